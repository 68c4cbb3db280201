package com.belledex.kv;

/**
 * Told by the SelectionManager each time the chart selection changes.
 */
public interface SelectionManagerListener {

	/**
	 * @param type what is selected (rows, columns or cells)
	 * @param rows number of rows selected
	 * @param cols number of stitch columns selected (the row number column is not counted)
	 */
	public void selectionChanged(SelectionManager.SelectionType type, int rows, int cols);
}
