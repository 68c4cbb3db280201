package com.apple.eawt;

/**
 * Stand-in for Apple's com.apple.eawt.ApplicationEvent, which is not available here. A handler
 * marks the event handled to stop the system's default action.
 */
public class ApplicationEvent {

	private boolean handled;

	public void setHandled(boolean handled) {
		this.handled = handled;
	}
}
