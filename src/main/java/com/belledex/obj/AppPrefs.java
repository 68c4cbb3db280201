/*
 * Keeps a static list of preference listeners shared by the whole program, and notifyListeners
 * calls prefsModified on each one.
 */
package com.belledex.obj;

import com.belledex.kv.utility.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class AppPrefs implements Serializable {
  private static ArrayList listeners = new ArrayList();

  public static void addPrefListener(AppPrefListener listener) {
    listeners.add(listener);
  }

  public static void removePrefListener(AppPrefListener listener) {
    listeners.remove(listener);
  }

  // notify listeners
  public static void notifyListeners() {
    // Listeners are called in the order they were added, and a listener added twice is called
    // twice.
    for (int i = 0; i < listeners.size(); i++) {
      AppPrefListener listener = (AppPrefListener) listeners.get(i);
      Utils.debug("Pref Listener: " + listener);
      listener.prefsModified();
    }
  }


}
