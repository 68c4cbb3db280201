package com.apple.eawt;

/**
 * Stand-in for Apple's com.apple.eawt.ApplicationAdapter, which is not available here: an
 * ApplicationListener whose handlers do nothing.
 */
public class ApplicationAdapter implements ApplicationListener {

	public void handleAbout(ApplicationEvent event) {
	}

	public void handleQuit(ApplicationEvent event) {
	}

	public void handlePreferences(ApplicationEvent event) {
	}
}
