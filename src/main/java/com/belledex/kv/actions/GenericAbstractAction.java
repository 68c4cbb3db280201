/*
 * Abstract Swing action base whose constructors set the menu name and, optionally, a tooltip;
 * concrete subclasses must supply actionPerformed.
 */
package com.belledex.kv.actions;

import javax.swing.AbstractAction;
import javax.swing.Action;

public abstract class GenericAbstractAction extends AbstractAction {

	public GenericAbstractAction (String name) {
		super(name);
	}
	
	public GenericAbstractAction ( String name, String shortDesc) {
		// Chains to the name-only constructor, then adds the tooltip.
		this(name);
		
	    putValue(Action.SHORT_DESCRIPTION, shortDesc); // Tooltip
	}
}
