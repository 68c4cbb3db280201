package com.install4j.api.launcher;

/**
 * Stand-in for install4j's launcher API, which no registry serves. The install4j launcher is not
 * here, so a registered listener is never called back.
 */
public class StartupNotification {

	/**
	 * Receives the parameters the launcher passes on a repeated start.
	 */
	public interface Listener {
		void startupPerformed(String parameters);
	}

	public static void registerStartupListener(Listener listener) {
	}
}
