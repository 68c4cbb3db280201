/*
 * Checked exception for an existing system stitch key; each constructor forwards its message or
 * cause to Exception.
 */
package com.belledex.kv.exception;

public class SystemStitchKeyExists extends Exception {

	public SystemStitchKeyExists() {
		super();
	}

	public SystemStitchKeyExists(String msg, Throwable t) {
		super(msg, t);
	}

	public SystemStitchKeyExists(String msg) {
		super(msg);
	}

	public SystemStitchKeyExists(Throwable t) {
		super(t);
	}

}
