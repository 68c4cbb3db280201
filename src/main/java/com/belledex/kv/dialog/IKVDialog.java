package com.belledex.kv.dialog;

/**
 * Implemented by dialogs that close through one method taking the user's DialogAction.
 */
public interface IKVDialog {

	/**
	 * Handle all details to close this dialog
	 * @param action user action
	 */
	public void doClose(DialogAction action);
}
