package com.belledex.kv.actions;

import javax.swing.Icon;

/**
* extends AbstractAction to prepare an action to do in response to the
* user clicking on UI such as menu or toolbar
**/
public class FormatBorderTopAction extends FormatBorderBaseAction {

	/**
	 * This is separate from the constructor's actioner, which the base class keeps and calls when
	 * the action fires.
	 */
	public static ChartFormatActionerI myActioner;
    
    /*
     * The text that will show up on the menu is assigned when instantiating the action
     */
    public FormatBorderTopAction(String text, Icon icon, ChartFormatActionerI actioner, String ttText) {
    	// do what parent would do
    	super(text, icon, actioner, ttText);
    }//const

}// class action
