/*
 * Shows glyph code points as a wrapping grid of fixed-size cells, stored in a SymbolGridListModel
 * and drawn by a SymbolGridCellRenderer. The add, remove, set and clear methods update the model
 * and then compare its empty-or-not state with the stored one. A VALIDATION_VALUE_CHANGED property
 * change fires only when that state flips. Font changes go straight to the inner list, and
 * setModelFont ignores a font that matches the current one by name and size.
 */
package com.belledex.stitchlib;

import com.belledex.kv.utility.Utils;
import com.belledex.kv.utility.widgetlist.EnableObjectInterface;
import com.belledex.kv.widgets.ValidationI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

@SuppressWarnings("rawtypes")
public class SymbolGrid extends JPanel implements EnableObjectInterface,
		ValidationI {

	// Shows a wrapping grid of glyphs, one per cell.
	private JList list = new JList();
	private JScrollPane pane;
	private Font symbolFont = null;
	int adjustmentAmount = 0; 
	int startNumber = 0; 
	SymbolGridListModel model = new SymbolGridListModel();
	/**
	 * Holds the last validity that was reported. It starts false, so the first glyph added to an
	 * empty grid fires a change from false to true.
	 */
	boolean currentValueValid = false; 

	public SymbolGrid(Font thisFont) {
		this(thisFont, 0);
	}

	public SymbolGrid(Font thisFont, int adjustment) {
		this(thisFont, adjustment, false);
	}

	public SymbolGrid(Font thisFont, boolean drawBorder) {
		// The border variant makes cells 3 pixels smaller than the symbol font size.
		this(thisFont, -3, drawBorder);
	}

	public SymbolGrid(Font thisFont, int adjustment, boolean drawBorder) {
		this.setLayout(new BorderLayout());

		list.setModel(model);
		list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		SymbolGridCellRenderer renderer = new SymbolGridCellRenderer();
		renderer.setDrawBorder(drawBorder);
		list.setCellRenderer(renderer);

		// With horizontal wrap, a visible row count of zero lets the list fill the viewport width
		// and wrap into as many rows as it needs.
		list.setVisibleRowCount(0);
		
		// Cell size follows the symbol font size plus the adjustment
		list.setFixedCellWidth(Utils.getSymbolFont().getSize() + adjustment);
		// Cell size comes from Utils.getSymbolFont, not the font passed in. For example, a
		// 20-point symbol font with adjustment -3 gives 17 by 17 cells whatever thisFont's size
		// is.
		list.setFixedCellHeight(Utils.getSymbolFont().getSize() + adjustment);
		pane = new JScrollPane(list);
		add(pane, BorderLayout.CENTER);

		Utils.debug("Calling set font from the consstructor"); 
		setModelFont(thisFont);
	}

	public boolean setModelFont(Font currentStitchesFont) {
		Utils.debug("---> SYMBOLGRID: Setting font to: " + currentStitchesFont.getName() + " size " + currentStitchesFont.getSize());
		// Returns false when a font with the same name and size is already set, so callers can
		// tell whether anything changed. The first call always sets the font, because symbolFont
		// starts null.
		if (this.symbolFont != null && currentStitchesFont.getName().equals(this.symbolFont.getName()) && 
				currentStitchesFont.getSize() == this.symbolFont.getSize()) {
			Utils.debug("Font already set to this one. Ignoring!"); 
			return false; 
		}
		this.symbolFont = currentStitchesFont;
		
		if (list != null) {
			list.setFont(this.symbolFont);
		}
		return true; 
	}

	public void adjustCurrentFontTo(Font font) {
		this.symbolFont = font;

		list.setFont(this.symbolFont);
	}

	public JList getList() {
		return list;
	}

	/**
	 * Swaps the selected glyph with the one shiftAmount places away and moves the selection with
	 * it. There must be a selection and the target index must be in range, because the model reads
	 * both positions.
	 */
	public void shiftSelectedGlyph(int shiftAmount) {
		int currentIndex = getList().getSelectedIndex();

		model.shiftGlyph(currentIndex, shiftAmount);

		getList().setSelectedIndex(currentIndex + shiftAmount);
	}

	public void removeSelectedGlyph() {
		int currentIndex = getList().getSelectedIndex();
		if (currentIndex != -1) {
			model.removeGlyph(currentIndex);
		}
		
		updateWidgetState(); 
	}

	private void updateWidgetState() {
		// if currently selected element index is >= size then clear the list
		int currentIndex = getList().getSelectedIndex();
		// After the last glyph is removed, the old index points past the end, so the selection is
		// cleared here.
		if ((currentIndex < 0) || (currentIndex >= this.getSymbolCount()) ){
			getList().clearSelection();
		}

		fireUpdateValidness();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setEnabled(boolean flag) {
		list.setEnabled(flag);

	}

	public void setGylphs(String[] sampleSymbols) {
		
		clearList(); 
		
		// Walks the array from the end, so glyphs go in reversed and only the first char of each
		// string is kept. For example, {"ab","c"} adds the code for c, then the code for a.
		for (int i = sampleSymbols.length-1; i >= 0; i--) {
			addGlyph( (int) sampleSymbols[i].charAt(0)); 
		}
		fireUpdateValidness(); 
	}

	public void changeFontSize(float newSize) {
		Font currentFont = getList().getFont();
		currentFont = currentFont.deriveFont(newSize);

		getList().setFont(currentFont);
	}

	/**
	 * Changing the height and setting it back forces the list to lay out again. Setting the same
	 * value alone would fire no property change.
	 */
	public void fixSizing() {
		int cellHeight = getList().getFixedCellHeight();
		Utils.debug("Height previously: " + cellHeight);
		getList().setFixedCellHeight(cellHeight + 1);
		getList().setFixedCellHeight(cellHeight);
	}

	public boolean isValueValid() {
		if (this.model != null) {
			return ( this.model.getSize() > 0);
		}
		else {
			return false; 
		}
	}
	
	private void fireUpdateValidness() {
		// Fire a message when empty state changes
		boolean isValueValid = isValueValid(); 
		
		if (isValueValid != this.currentValueValid) {
			firePropertyChange("VALIDATION_VALUE_CHANGED", currentValueValid, isValueValid); 
			currentValueValid = isValueValid; 
		}
	}

	public Font getSymbolFont() {
		return symbolFont;
	}

	public void addGlyph(Integer code) {
		model.addGlyph(code); 
		
		fireUpdateValidness(); 
	}

	public String[] getSymbols() {
		return model.getSymbols();
	}

	public int getSymbolCount() {
		return model.getSize();
	}

	public void clearList() {
		model.resetModel();
		
		fireUpdateValidness(); 
	}

	public void setSymbolForeground(Color color) {
		list.setForeground(color); 
	}
	
	public void setSymbolBackground(Color color) {
		list.setBackground(color); 
	}

	}
