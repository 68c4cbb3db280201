/*
 * Adapts a Swing Action to EnableObjectInterface, so enabling or disabling the wrapper does the
 * same to the wrapped action.
 */
package com.belledex.kv.utility.widgetlist;

import javax.swing.Action;

public class ActionWrapper implements EnableObjectInterface
{
    private Action action;
    public ActionWrapper(Action action)
    {
        this.action = action;
    }
    public void setEnabled(boolean b)
    {
        action.setEnabled(b);
    }
}
