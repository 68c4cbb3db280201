/*
 * Adapts a Swing JComponent to EnableObjectInterface by forwarding each setEnabled call straight
 * to the wrapped component.
 */
package com.belledex.kv.utility.widgetlist;

import javax.swing.JComponent;

public class JComponentWrapper implements EnableObjectInterface
{
	private JComponent component;
	public JComponentWrapper (JComponent component)
	{
		this.component = component;
	}
	public void setEnabled(boolean b)
	{
		component.setEnabled(b);
	}
}
