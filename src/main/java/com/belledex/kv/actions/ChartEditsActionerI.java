package com.belledex.kv.actions;

/**
 * Implemented by whoever carries out the chart edits that the Edit actions
 * (undo, cut, copy, paste, inserts, font size) send.
 */
public interface ChartEditsActionerI {

	void actionerUndo();

	void actionerRedo();

	void actionerCut();

	void actionerCopy();

	void actionerPaste();

	void actionerDelete();

	void actionerDuplicate();

	/** inserts the copied rows or columns at the selection */
	void actionerInsert();

	void actionerIncreaseFont();

	void actionerDecreaseFont();

	void actionerNewColumnLeft();

	void actionerNewColumnRight();

	void actionerNewRowAbove();

	void actionerNewRowBelow();
}
