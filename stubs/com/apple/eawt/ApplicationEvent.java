package com.apple.eawt;

/**
 * Stand-in for Apple's com.apple.eawt.ApplicationEvent, which is not available here. It does
 * nothing.
 */
public class ApplicationEvent {

	public void setHandled(boolean handled) {
	}
}
