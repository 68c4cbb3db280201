/*
 * Callback for objects that must react when preferences change.
 */
package com.belledex.obj;

public interface AppPrefListener {
  public void prefsModified();
}
