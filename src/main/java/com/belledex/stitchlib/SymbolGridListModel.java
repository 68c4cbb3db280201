/*
 * Keeps glyph code points in display order in an ArrayList and fires list events after each edit
 * so the JList repaints. Clears and removals fire one event spanning 0 to the size, while appends
 * and swaps fire only over the indices they touch.
 */
package com.belledex.stitchlib;

import java.util.ArrayList;

import javax.swing.AbstractListModel;

@SuppressWarnings("rawtypes")
class SymbolGridListModel extends AbstractListModel {
	private ArrayList<Integer> dataList;

	public SymbolGridListModel() {
		super();
		dataList = new ArrayList<Integer>();
	}

	public void resetModel() {
		dataList.clear();
		fireContentsChanged(); 
	}

	public void addGlyph(int code) {
		dataList.add(code);
		fireContentsChanged(this, dataList.size() - 1, dataList.size() - 1);
	}

	public void removeGlyph(int index) {
		dataList.remove(index);

		fireContentsChanged();
	}

	public void shiftGlyph(int currentIndex, int shiftAmount) {
		Integer toBeMoved = dataList.get(currentIndex);
		// An out-of-range target, such as shifting index 0 by -1, throws IndexOutOfBoundsException
		// before either slot is changed.
		Integer toBeReplaced = dataList.get(currentIndex + shiftAmount);

		dataList.set(currentIndex, toBeReplaced);
		dataList.set(currentIndex + shiftAmount, toBeMoved);

		fireContentsChanged(this, currentIndex, currentIndex + shiftAmount);
	}

	public Object getElementAt(int index) {
		// Indexes at or past the end return null instead of throwing, but negative indexes still
		// throw.
		if (index < dataList.size()) {
			return dataList.get(index);
		} else {
			return null;
		}

	}

	public int getSize() {
		return dataList.size();
	}

	public void fireContentsChanged() {
		// The range ends at getSize, one past the last index, so after a clear it is 0 to 0.
		fireContentsChanged(this, 0, getSize());
	}

	public String[] getSymbols() {
		String[] symbols = new String[dataList.size()];
		int i = 0;
		for (Integer code : dataList) {
			char[] symbolText = new char[1];
			// Each code becomes a one-character string. That is the form SymbolGrid.setGylphs
			// accepts, though it adds the strings back in reverse order.
			symbolText[0] = (char) code.intValue();
			symbols[i++] = new String(symbolText);
		}
		return symbols;
	}
}
