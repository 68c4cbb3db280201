/*
 * Checked exception signalling that data already exists; its four constructors pass message and
 * cause straight to Exception.
 */
package com.belledex.kv.exception;

public class DataAlreadyExistsException extends Exception {

	public DataAlreadyExistsException() {
		super();
	}

	public DataAlreadyExistsException(String msg, Throwable t) {
		super(msg, t);
	}

	public DataAlreadyExistsException(String msg) {
		super(msg);
	}

	public DataAlreadyExistsException(Throwable t) {
		super(t);
	}

}
