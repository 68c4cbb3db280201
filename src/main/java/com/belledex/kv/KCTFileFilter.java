/*
 * Limits a Swing file chooser to directories and to files whose lowercased name ends with the
 * version-1.2 extension constant; one shared instance is created on the first getInstance call and
 * then reused.
 */
package com.belledex.kv;

import com.belledex.kv.utility.KVConstants;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class KCTFileFilter extends FileFilter {

  private static KCTFileFilter instance;
  
  public static KCTFileFilter getInstance() {
    if (instance == null) {
      instance = new KCTFileFilter();
    }
    return instance;
  }
  
  private KCTFileFilter() {
    
  }
  
	@Override
	public boolean accept(File pathname) {
		// Directories pass so the user can still browse into them.
		if (pathname.isDirectory()) return true;
		if (pathname.getName() == null) return false;
		if (pathname.getName().toLowerCase().endsWith(KVConstants.FILENAME_EXTENSION_V1_2)) return true;
		return false;
	}

	@Override
	public String getDescription() {
		return "Knitting Chart Files (*.kct)";
	}

}
