package com.belledex.kv.utility.filefilter;

import java.io.File;
import java.io.FilenameFilter;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts directories and files of one extension; serves both as a Swing chooser filter and as a
 * java.io.FilenameFilter, like KVCFileFilter.
 */
public class SingleTypeFileFilter extends FileFilter implements FilenameFilter {

	private String extension;

	/**
	 * @param extension the bare extension in lower case, without a dot, e.g. "png"
	 */
	public SingleTypeFileFilter(String extension) {
		this.extension = extension;
	}

	@Override
	public boolean accept(File pathname) {
		return pathname.isDirectory() || accept(null, pathname.getName());
	}

	@Override
	public String getDescription() {
		return extension.toUpperCase() + " Files (*." + extension + ")";
	}

	/*
	 * A name ending in "." plus the extension, in any case, is accepted, and so is a directory.
	 */
	public boolean accept(File dir, String name) {
		if (name.toLowerCase().endsWith("." + extension)) return true;
		return dir != null && new File(dir, name).isDirectory();
	}

	/**
	 * Returns the bare extension, without a dot.
	 */
	public String toString() {
		return extension;
	}

}
