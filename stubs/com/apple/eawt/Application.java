package com.apple.eawt;

/**
 * Stand-in for Apple's com.apple.eawt.Application (macOS application menu hooks), which is not
 * available here. It does nothing; the project uses it only on macOS.
 */
public class Application {

	public void setEnabledPreferencesMenu(boolean enable) {
	}

	public void addApplicationListener(ApplicationListener listener) {
	}
}
