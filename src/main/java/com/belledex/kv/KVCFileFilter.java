/*
 * Accepts directories and files whose lowercased name ends with the extension constant, and serves
 * both a Swing file chooser (as a FileFilter) and java.io directory listing (as a FilenameFilter);
 * one instance is created lazily and shared.
 */
package com.belledex.kv;

import com.belledex.kv.utility.KVConstants;

import java.io.File;
import java.io.FilenameFilter;

import javax.swing.filechooser.FileFilter;

public class KVCFileFilter extends FileFilter implements FilenameFilter {

  private static KVCFileFilter instance;
  
  public static KVCFileFilter getInstance() {
    if (instance == null) {
      instance = new KVCFileFilter();
    }
    return instance;
  }
  
  private KVCFileFilter() {
    
  }
  
	@Override
	public boolean accept(File pathname) {
		if (pathname.isDirectory()) return true;
		if (pathname.getName() == null) return false;
		// The name is lowercased before the comparison, so upper-case and mixed-case names match a
		// lowercase constant.
		if (pathname.getName().toLowerCase().endsWith(KVConstants.FILENAME_EXTENSION)) return true;
		return false;
	}

	@Override
	public String getDescription() {
		return "Knitting Chart Files (*.kvc)";
	}

	/*
	 * An entry that is a directory is always accepted; otherwise the given name must end in "kvc".
	 */
	public boolean accept(File dir, String name) {
    // The directory check uses the full path built from dir and name, because the bare name alone
    // cannot show whether the entry is a directory.
    if (new File(dir, name).isDirectory()) return true;
    if (name == null) return false;
    if (name.toLowerCase().endsWith(KVConstants.FILENAME_EXTENSION)) return true;
    return false;
	}

	/**
	 * Returns only the bare extension constant, not the description text.
	 */
	public String toString() {
		return KVConstants.FILENAME_EXTENSION;
	}

}
