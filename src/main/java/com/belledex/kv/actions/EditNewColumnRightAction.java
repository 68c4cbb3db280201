package com.belledex.kv.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
* extends AbstractAction to prepare an action to do in response to the
* user clicking on UI such as menu or toolbar
**/
public class EditNewColumnRightAction extends AbstractAction {

	private EditNewColumnRightAction		_action;
    private ChartEditsActionerI actioner = null;
    
    /*
     * The text that will show up on the menu is assigned when instantiating the action
     */
    
    /*
     * Actioner is null if no one wants to listen for the action performed on this action
     */
    public EditNewColumnRightAction(String text, Icon icon, ChartEditsActionerI actioner, String ttText) {
    	
        super(text, icon);
        this.actioner = actioner;
        
        this._action = this;
        
        // Here are the properties of the AbstractAction
        this._action.putValue(AbstractAction.SHORT_DESCRIPTION, ttText);
        
        // Starts disabled; menu and toolbar items bound to this action stay inactive until
        // something enables it.
        setEnabled(false);
    }//const

    /**
     * Does nothing when no actioner was given. The actioner belongs to this instance, not to the
     * class.
     */
    public void actionPerformed(ActionEvent e) {
    	if (actioner != null) {
    		actioner.actionerNewColumnRight();
    	}
    }

}// class action
