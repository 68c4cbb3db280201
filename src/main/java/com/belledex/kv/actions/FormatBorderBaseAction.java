package com.belledex.kv.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
* extends AbstractAction to prepare an action to do in response to the
* user clicking on UI such as menu or toolbar
**/
public class FormatBorderBaseAction extends AbstractAction {

	private FormatBorderBaseAction	_action;

	/**
	 * Held per instance, so each border action can report to its own actioner.
	 */
	private ChartFormatActionerI actioner;
	private String name = "";

    
    /*
     * The text that will show up on the menu is assigned when instantiating the action
     */
    
    /*
     * Actioner is null if no one wants to listen for the action performed on this action
     */
    public FormatBorderBaseAction(String text, Icon icon, ChartFormatActionerI actioner, String ttText) {
    	
        super(text, icon);
        this.actioner = actioner;
        
        // border name passed to the actioner, e.g. "BorderTop"
        name="Border" + text;
        
        _action = this;
        
        // Starts disabled until something enables it.
        setEnabled(false);
        _action.putValue(AbstractAction.SHORT_DESCRIPTION, ttText);
    }//const

    /**
     * Sends "Border" plus the menu text, so "Top" gives "BorderTop". Changing the menu text
     * changes what the actioner receives.
     */
    public void actionPerformed(ActionEvent e) {
    	if (actioner != null) {
    		actioner.actionerBorder(name);
    	}
    }

}// class action
