package com.belledex.kv.actions;

/**
 * Implemented by whoever wants to receive the File Save Action
 * through actionerSave()
 *
 */
public interface FileSaveActionerI {
	/**
	 * Called by FileSaveAction each time it fires while its actioner is non-null.
	 */
	void actionerSave();

	
}
