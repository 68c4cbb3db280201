package com.belledex.kv.actions;

import com.belledex.kv.utility.KVConstants;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
* extends AbstractAction to prepare an action to do in response to the
* user clicking on UI such as menu or toolbar
**/
public class FormatJustifyCenterAction extends AbstractAction {

	private static FormatJustifyCenterAction	_action;
    /**
     * Static, so each construction replaces the actioner for every instance of this class.
     */
    private static ChartFormatActionerI actioner = null;

    /*
     * The text that will show up on the menu is assigned when instantiating the action
     */
    
    /*
     * Actioner is null if no one wants to listen for the action performed on this action
     */
    public FormatJustifyCenterAction(String text, Icon icon, ChartFormatActionerI actioner) {
    	
        super(text, icon);
        FormatJustifyCenterAction.actioner = actioner;
        
        _action = this;
        
        // Here are the properties of the AbstractAction
        _action.putValue(AbstractAction.SHORT_DESCRIPTION, "Justify Chart Center (only affects empty cells).");
        
        // Unlike the edit and file actions, this starts enabled and responds as soon as it is
        // placed on a menu.
        setEnabled(true);
    }//const

    /**
     * Returns the last constructed instance. If none exists yet, it builds one with a null
     * actioner that does nothing.
     */
    public static FormatJustifyCenterAction getAction() {
    	if ( _action == null ) {
    		// should never get here so make a default action so the app doesn't blow-up
    		_action = new FormatJustifyCenterAction("Justify Center", KVConstants.justifyCenterIcon, null);
    		System.err.println("WARNING Had to default create the Class " + FormatJustifyCenterAction.class);
    	}
    	
    	return _action;
    }
    
    /**
     * Skipped when no actioner is set.
     */
    public void actionPerformed(ActionEvent e) {
    	if (actioner != null) {
    		actioner.actionerJustifyCenter();
    	}
    }

}// class action
