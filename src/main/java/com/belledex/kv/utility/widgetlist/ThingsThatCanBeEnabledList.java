/*
 * Keeps an ordered group of enableable items and switches them all with one setEnabled call.
 * Components and Actions are wrapped in their adapters when added, so the list holds only
 * EnableObjectInterface entries, and duplicates are kept.
 */
package com.belledex.kv.utility.widgetlist;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.JComponent;

public class ThingsThatCanBeEnabledList
{
	ArrayList<EnableObjectInterface> list = new ArrayList<EnableObjectInterface>();
	
	/**
	 * Applies the same flag to every entry in insertion order.
	 */
	public void setEnabled(boolean enabled)
	{
		Iterator<EnableObjectInterface> iter = list.iterator();
		while (iter.hasNext())
		{
			EnableObjectInterface eoi = iter.next();
			eoi.setEnabled(enabled);
		}
	}
	
	public void add(JComponent component)
	{
		add(new JComponentWrapper (component));
	}
	public void add(Action action)
	{
		add(new ActionWrapper (action));
	}
	public void add(EnableObjectInterface eoi)
	{
		addIt(eoi);
	}
	/**
	 * Removes the first entry equal to the given object, and does nothing if it is absent.
	 */
	public void remove(EnableObjectInterface eoi)
	{
		removeIt(eoi);
	}
	
	private void removeIt(Object o)
	{
		list.remove(o);
	}
	
	private void addIt(EnableObjectInterface eoi)
	{
		list.add(eoi);
	}
	
}
