package com.belledex.kv.actions;

import com.belledex.kv.utility.KVConstants;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
* extends AbstractAction to prepare an action to do in response to the
* user clicking on UI such as menu or toolbar
**/
public class FormatJustifyNoneAction extends AbstractAction {

	private static FormatJustifyNoneAction	_action;
    /**
     * Static, so the actioner from the most recent construction serves every instance.
     */
    private static ChartFormatActionerI actioner = null;

    /*
     * The text that will show up on the menu is assigned when instantiating the action
     */
    
    /*
     * Actioner is null if no one wants to listen for the action performed on this action
     */
    public FormatJustifyNoneAction(String text, Icon icon, ChartFormatActionerI actioner) {
    	
        super(text, icon);
        FormatJustifyNoneAction.actioner = actioner;
        
        _action = this;
        
        // Here are the properties of the AbstractAction
        _action.putValue(AbstractAction.SHORT_DESCRIPTION, "No Justification Performed. Empty Cells are left where they are placed.");
        
        // Enabled from the start, like the other justify actions.
        setEnabled(true);
    }//const

    /**
     * Returns the last constructed instance. If none exists yet, it creates one with no actioner,
     * so firing it has no effect.
     */
    public static FormatJustifyNoneAction getAction() {
    	if ( _action == null ) {
    		// should never get here so make a default action so the app doesn't blow-up
    		_action = new FormatJustifyNoneAction("Justify None", KVConstants.justifyNoneIcon, null);
    		System.err.println("WARNING Had to default create the Class " + FormatJustifyNoneAction.class);
    	}
    	
    	return _action;
    }
    
    /**
     * Ignored while no actioner is set.
     */
    public void actionPerformed(ActionEvent e) {
    	if (actioner != null) {
    		actioner.actionerJustifyNone();
    	}
    }

}// class action
