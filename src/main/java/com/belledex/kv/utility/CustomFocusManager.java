/*
 * Selects the whole text of any text component that is flagged through a client property when it
 * gains keyboard focus. A single instance is built when the class is initialised, for example on
 * the first call to setAutoselectOnFocusTransfer, and it registers a listener with the current
 * KeyboardFocusManager. The listener reacts only to focusOwner changes and skips a repeat event
 * for the same component. A flagged JFormattedTextField gets posted Home and Shift-End key
 * presses, while other flagged JTextComponents get selectAll.
 */
package com.belledex.kv.utility;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFormattedTextField;
import javax.swing.text.JTextComponent;

public class CustomFocusManager
{
	/**
	 * A compile-time constant, so using it alone does not initialise the class or register the
	 * listener.
	 */
	public static final String AUTOSELECT_ON_FOCUS_TRANSFER = "AUTOSELECT_ON_FOCUS_TRANSFER";

    /**
     * The hash of the last component that took focus, compared to drop a second focusOwner event
     * for the same component; it is updated for every focused component, text or not.
     */
    private int hashOfPreviousComponent = 0;
    private static CustomFocusManager self = new CustomFocusManager();


    /*
     *  Listens to all focus PropertyChangeEvents and selects the text of
     *  components flagged for auto-select
     */
    private CustomFocusManager()
    {

        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener( new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                Object newValue = e.getNewValue();

                // When focus is lost the new value is null, which fails this instanceof test and
                // ends the handler here.
                if (!(newValue instanceof Component))
                {
                    return;
                }
                Component newComponent = (Component)e.getNewValue();

                if (newComponent == null || !"focusOwner".equals(e.getPropertyName()))
				{
					return;
				}

                // Sometimes there will be two focus events for the same component
                // so the focus wouldn't be selected properly
                int hashCode = newValue.hashCode();
                if (hashOfPreviousComponent == hashCode)
                {
					return;
				}

                hashOfPreviousComponent = hashCode;

				// JFormattedTextField is tested first because it is also a JTextComponent and
				// would otherwise fall through to selectAll.
				if (newComponent instanceof JFormattedTextField){
					if(isAutoSelectOnFocusTransfer((JFormattedTextField)newComponent)){
						forceSelectAll(newComponent);
					}
				}
                else if (newComponent instanceof JTextComponent)
                {
                    if (isAutoSelectOnFocusTransfer( (JTextComponent)newComponent )){
                    	((JTextComponent)newComponent).selectAll();
					}
              }
            }
        } );
    }

    /*
     *  Simple to tell you if a select is necessary
     */
    public static boolean isAutoSelectOnFocusTransfer(JTextComponent component){
        // Only Boolean.TRUE counts; a missing property or any other value gives false.
        return Boolean.TRUE.equals(component.getClientProperty(AUTOSELECT_ON_FOCUS_TRANSFER));
    }

    public static void setAutoselectOnFocusTransfer(JTextComponent t){
    	t.putClientProperty(AUTOSELECT_ON_FOCUS_TRANSFER,Boolean.TRUE);
	}


    /*
     *  This will drive the textfield/textarea to select everything
     */
	public void forceSelectAll(Component comp){
	  // The two presses are queued on the system event queue and run in order after the current
	  // event, moving the caret to the start and then extending the selection to the end under the
	  // default key bindings.
	  EventQueue eventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();

	  //  simulate Home
	  eventQueue.postEvent(new KeyEvent(comp, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_HOME, KeyEvent.CHAR_UNDEFINED));
	  // simulate Shift-End
	  eventQueue.postEvent(new KeyEvent(comp, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), KeyEvent.SHIFT_DOWN_MASK,KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED));
	}
}
