package com.belledex.kv.actions;

import com.belledex.kv.utility.KVConstants;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
* extends AbstractAction to prepare an action to do in response to the
* user clicking on UI such as menu or toolbar
**/
public class FileSaveAction extends AbstractAction {

	private static FileSaveAction	_action;
    /**
     * Static, so each construction replaces the actioner used by every instance.
     */
    private static FileSaveActionerI actioner = null;
    
    /*
     * The text that will show up on the menu is assigned when instantiating the action
     */
    
    /*
     * Actioner is null if no one wants to listen for the action performed on this action
     */
    public FileSaveAction(String text, Icon icon, FileSaveActionerI actioner) {
    	
        super(text, icon);
        FileSaveAction.actioner = actioner;
        
        // The last instance constructed becomes the one getAction() returns.
        _action = this;
        
        // Here are the properties of the AbstractAction
        _action.putValue(AbstractAction.SHORT_DESCRIPTION, "Save chart");
        
        // add an accelerator key
        _action.putValue(	ACCELERATOR_KEY, 
        KeyStroke.getKeyStroke(KeyEvent.VK_S,
         Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
        // Shows one letter of the full text in the menu as a mnemonic
        _action.putValue(	MNEMONIC_KEY, new Integer(KeyEvent.VK_S));    
        // Starts disabled. Both the Ctrl/Command+S accelerator and the S mnemonic stay inactive
        // until it is enabled.
        setEnabled(false);
    }//const

    
    /**
     * Returns the last constructed instance. If none exists yet, it builds one with a null
     * actioner, so firing it saves nothing.
     */
    public static FileSaveAction getAction() {
    	if ( _action == null ) {
    		// should never get here so make a default action so the app doesn't blow-up
    		_action = new FileSaveAction("Save", KVConstants.saveIcon, null);
    		System.err.println("WARNING Had to default create the Class " + FileSaveAction.class);
    	}
    	
    	return _action;
    }
    
    /**
     * Silently ignored when no actioner is set.
     */
    public void actionPerformed(ActionEvent e) {
    	if (actioner != null) {
    		actioner.actionerSave();
    	}
    }

}// class action
