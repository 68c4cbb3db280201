package com.apple.eawt;

/**
 * Stand-in for Apple's com.apple.eawt.ApplicationListener (About, Quit and Preferences menu
 * events on macOS), which is not available here.
 */
public interface ApplicationListener {

	void handleAbout(ApplicationEvent event);

	void handleQuit(ApplicationEvent event);

	void handlePreferences(ApplicationEvent event);
}
