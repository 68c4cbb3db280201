/*
 * Contract for a value source that reports whether its value is valid and lets listeners
 * subscribe, including to events under VALIDATION_CHANGED_PROP_KEY.
 */
package com.belledex.kv.widgets;

import java.beans.PropertyChangeListener;

public interface ValidationI {
	public static final String VALIDATION_CHANGED_PROP_KEY = "VALIDATION_VALUE_CHANGED";

	public boolean isValueValid();

	public void addPropertyChangeListener(PropertyChangeListener listener);

	public void addPropertyChangeListener(String name,
			PropertyChangeListener listener);

	public void removePropertyChangeListener(PropertyChangeListener listener);
}
