package com.belledex.kv.actions;

import com.belledex.kv.utility.KVConstants;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
* extends AbstractAction to prepare an action to do in response to the
* user clicking on UI such as menu or toolbar
**/
public class FormatJustifyLeftAction extends AbstractAction {

	private static FormatJustifyLeftAction	_action;
    /**
     * Static and shared, so the most recent construction decides who receives justify-left.
     */
    private static ChartFormatActionerI actioner = null;

    /*
     * The text that will show up on the menu is assigned when instantiating the action
     */
    
    /*
     * Actioner is null if no one wants to listen for the action performed on this action
     */
    public FormatJustifyLeftAction(String text, Icon icon, ChartFormatActionerI actioner) {
    	
        super(text, icon);
        FormatJustifyLeftAction.actioner = actioner;
        
        _action = this;
        
        // Here are the properties of the AbstractAction
        _action.putValue(AbstractAction.SHORT_DESCRIPTION, "Justify Chart Left (only affects empty cells).");

        // Enabled from the start, so no outside code has to switch it on.
        setEnabled(true);
    }//const

    /**
     * Returns the last constructed instance, or a fallback with no actioner if none exists yet.
     */
    public static FormatJustifyLeftAction getAction() {
    	if ( _action == null ) {
    		// should never get here so make a default action so the app doesn't blow-up
    		_action = new FormatJustifyLeftAction("Justify Left", KVConstants.justifyLeftIcon, null);
    		System.err.println("WARNING Had to default create the Class " + FormatJustifyLeftAction.class);
    	}
    	
    	return _action;
    }
    
    /**
     * Fires nothing when the shared actioner is null.
     */
    public void actionPerformed(ActionEvent e) {
    	if (actioner != null) {
    		actioner.actionerJustifyLeft();
    	}
    }

}// class action
