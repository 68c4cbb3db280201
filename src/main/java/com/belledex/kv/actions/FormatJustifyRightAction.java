package com.belledex.kv.actions;

import com.belledex.kv.utility.KVConstants;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
* extends AbstractAction to prepare an action to do in response to the
* user clicking on UI such as menu or toolbar
**/
public class FormatJustifyRightAction extends AbstractAction {

	private static FormatJustifyRightAction	_action;
    /**
     * Static, so each new instance replaces the actioner that all instances share.
     */
    private static ChartFormatActionerI actioner = null;

    /*
     * The text that will show up on the menu is assigned when instantiating the action
     */
    
    /*
     * Actioner is null if no one wants to listen for the action performed on this action
     */
    public FormatJustifyRightAction(String text, Icon icon, ChartFormatActionerI actioner) {
    	
        super(text, icon);
        FormatJustifyRightAction.actioner = actioner;
        
        _action = this;
        
        // Here are the properties of the AbstractAction
        _action.putValue(AbstractAction.SHORT_DESCRIPTION, "Justify Chart Right (only affects empty cells).");
        
        // Enabled from the start, so it responds without outside code enabling it.
        setEnabled(true);
    }//const

    /**
     * Returns the last constructed instance. If none exists yet, it builds one with no actioner
     * that does nothing when fired.
     */
    public static FormatJustifyRightAction getAction() {
    	if ( _action == null ) {
    		// should never get here so make a default action so the app doesn't blow-up
    		_action = new FormatJustifyRightAction("Justify Right", KVConstants.justifyRightIcon, null);
    		System.err.println("WARNING Had to default create the Class " + FormatJustifyRightAction.class);
    	}
    	
    	return _action;
    }
    
    /**
     * No effect when the shared actioner is null.
     */
    public void actionPerformed(ActionEvent e) {
    	if (actioner != null) {
    		actioner.actionerJustifyRight();
    	}
    }

}// class action
