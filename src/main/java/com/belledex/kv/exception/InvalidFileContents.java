package com.belledex.kv.exception;

/**
 * This is an exception when the contents of a user file are known to be 
 * incorrect or invalid.
 *
 */
public class InvalidFileContents extends Exception {

	/**
	 * Checked, so callers reading user files must catch or declare it.
	 */
	public InvalidFileContents() {
		super();
	}

	public InvalidFileContents(String msg) {
		super(msg);
	}

	public InvalidFileContents(Throwable t) {
		super(t);
	}

	public InvalidFileContents(String msg, Throwable t) {
		super(msg, t);
	}

}
