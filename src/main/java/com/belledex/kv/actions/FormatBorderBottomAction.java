package com.belledex.kv.actions;

import javax.swing.Icon;

/**
* extends AbstractAction to prepare an action to do in response to the
* user clicking on UI such as menu or toolbar
**/
public class FormatBorderBottomAction extends FormatBorderBaseAction {

    /*
     * The text that will show up on the menu is assigned when instantiating the action
     */
    public FormatBorderBottomAction(String text, Icon icon, ChartFormatActionerI actioner, String ttText) {
    	// do what parent would do
    	super(text, icon, actioner, ttText);
    	
    }//const

}// class action
