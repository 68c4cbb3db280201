package com.belledex.kv.mac;

import com.apple.eawt.Application;
import com.belledex.kv.AboutDialog;
import com.belledex.kv.KnitVisualizer;
import com.belledex.kv.utility.KVConstants;

public class MacOSAboutHandler extends Application {

	/**
	 * Listen for OS/X Events
	 * 
	 * @param app 
	 */
	public MacOSAboutHandler(final KnitVisualizer app) {
		//Only run when on MacOS
		if (KVConstants.isMacOS) {
			// The Preferences menu item is enabled only on macOS, but the listener below is
			// registered either way.
			setEnabledPreferencesMenu(true);
		}

		addApplicationListener(new com.apple.eawt.ApplicationAdapter() {

			public void handleAbout(com.apple.eawt.ApplicationEvent event) {
				new AboutDialog(null);
				// Marking the event handled stops the system's default About box from also
				// appearing.
				event.setHandled(true);
			}

			public void handleQuit(com.apple.eawt.ApplicationEvent event) {
				// When doExit returns false the event stays unhandled, which cancels the quit.
				if (app.doExit()) {
					event.setHandled(true);
				}//Don't handle if anything goes wrong on exit
			}

			public void handlePreferences(com.apple.eawt.ApplicationEvent event) {
				app.showApplicationPreferences();
				event.setHandled(true);
			}
		});
	}
}
