/*
 * Lists the two user outcomes, OK or CANCEL, for closing dialogs.
 */
package com.belledex.kv.dialog;

public enum DialogAction {
	OK,
	CANCEL;
}
