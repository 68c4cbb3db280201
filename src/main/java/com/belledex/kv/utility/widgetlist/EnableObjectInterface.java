/*
 * Common contract for anything whose enabled state can be switched on or off.
 */
package com.belledex.kv.utility.widgetlist;

public interface EnableObjectInterface
{
	public void setEnabled(boolean b);
}
