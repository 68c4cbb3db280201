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
public class EditInsertAction extends AbstractAction {

	private static EditInsertAction	_action;
    /**
     * Static, so the actioner from the most recent construction serves every instance of this
     * class.
     */
    private static ChartEditsActionerI actioner = null;
    
    /*
     * The text that will show up on the menu is assigned when instantiating the action
     */
    
    /*
     * Actioner is null if no one wants to listen for the action performed on this action
     */
    public EditInsertAction(String text, Icon icon, ChartEditsActionerI actioner) {
    	
        super(text, icon);
        EditInsertAction.actioner = actioner;
        
        // The last instance constructed becomes the one getAction() returns.
        _action = this;
        
        // Here are the properties of the AbstractAction
        _action.putValue(AbstractAction.SHORT_DESCRIPTION, "Insert the copied rows or columns at the selection");
        
        // add an accelerator key
        _action.putValue(	ACCELERATOR_KEY, 
        KeyStroke.getKeyStroke(KeyEvent.VK_I,
         Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
        // Starts disabled until something is selected.
        setEnabled(false);
    }//const

    
    /**
     * Returns the last constructed instance. If none exists yet, it builds one with no actioner,
     * which does nothing when fired.
     */
    public static EditInsertAction getAction() {
    	if ( _action == null ) {
    		// should never get here so make a default action so the app doesn't blow-up
    		_action = new EditInsertAction("Insert Copied Rows/Columns", null, null);
    		System.err.println("WARNING Had to default create the Class " + EditInsertAction.class);
    	}
    	
    	return _action;
    }
    
    public void actionPerformed(ActionEvent e) {
    	if (actioner != null) {
    		actioner.actionerInsert();
    	}
    }

}// class action
