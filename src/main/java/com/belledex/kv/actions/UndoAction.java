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
public class UndoAction extends AbstractAction {

	private static UndoAction	_action;
    /**
     * Static, so the most recent construction decides which actioner handles undo for all
     * instances.
     */
    private static ChartEditsActionerI actioner = null;
    
    /*
     * The text that will show up on the menu is assigned when instantiating the action
     */
    
    /*
     * Actioner is null if no one wants to listen for the action performed on this action
     */
    public UndoAction(String text, Icon icon, ChartEditsActionerI actioner) {
    	
        super(text, icon);
        UndoAction.actioner = actioner;
        
        // The last instance constructed becomes the one getAction() returns.
        _action = this;
        
        // Here are the properties of the AbstractAction
        _action.putValue(AbstractAction.SHORT_DESCRIPTION, "Undo the last action");
        
        // add an accelerator key
        _action.putValue(	ACCELERATOR_KEY, 
        KeyStroke.getKeyStroke(KeyEvent.VK_Z,
         Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
        // Starts disabled. The Ctrl/Command+Z accelerator is inactive until something enables it.
        setEnabled(false);
    }//const

    
    /**
     * Returns the last constructed instance. If none exists yet, it builds one with a null
     * actioner, so firing it does nothing.
     */
    public static UndoAction getAction() {
    	if ( _action == null ) {
    		// should never get here so make a default action so the app doesn't blow-up
    		_action = new UndoAction("Undo", KVConstants.undoIcon, null);
    		System.err.println("WARNING Had to default create the Class " + UndoAction.class);
    	}
    	
    	return _action;
    }
    
    /**
     * Does nothing without an actioner.
     */
    public void actionPerformed(ActionEvent e) {
    	if (actioner != null) {
    		actioner.actionerUndo();
    	}
    }

}// class action
