/*
 * Fans library events out through one shared instance: each fire method walks the list in
 * registration order and calls the matching listener method with the same arguments.
 */
package com.belledex.stitchlib;

import com.belledex.obj.StitchDefinition;

import java.util.ArrayList;

/**
 * The one place library listeners register. Listeners are held until the program ends and are
 * called in registration order.
 */
public class StitchLibraryListenerManager {
	private static final StitchLibraryListenerManager instance = new StitchLibraryListenerManager();

	private ArrayList<StitchLibraryListener> listeners = new ArrayList<StitchLibraryListener>();

	private StitchLibraryListenerManager() {
	}

	public static StitchLibraryListenerManager getInstance() {
		return instance;
	}

	/**
	 * There is no duplicate check, so a listener added twice is called twice for each event.
	 */
	public void addListener(StitchLibraryListener listener) {
		listeners.add(listener);
	}

	/**
	 * A listener that throws ends the loop, so the listeners after it miss the event.
	 */
	public void fireStitchCreated(StitchDefinition newStitch) {
		for (StitchLibraryListener l : listeners) {
			l.stitchCreated(newStitch);
		}
	}

	public void fireStitchModified(StitchDefinition oldStitch, StitchDefinition newStitch) {
		for (StitchLibraryListener l : listeners) {
			l.stitchModified(oldStitch, newStitch);
		}
	}

	public void fireStitchRemoved(StitchDefinition deletedStitch) {
		for (StitchLibraryListener l : listeners) {
			l.stitchRemoved(deletedStitch);
		}
	}
}
