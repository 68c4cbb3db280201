package com.belledex.kv.table.renderer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JTable;

/**
 * The header renderer with a fixed cell size and font, set by the chart as its cell size
 * changes, so the column header is one cell high and the numbers follow the chart's font size.
 */
@SuppressWarnings("serial")
public class RowHeaderTableCellRenderer extends CustomizableHeaderRenderer {

	private Font cellFont = null;

	/**
	 * @param cellWidth width and height of a cell in pixels
	 */
	public RowHeaderTableCellRenderer(int cellWidth) {
		super();
		setPreferredSize(new Dimension(cellWidth, cellWidth));
	}

	public void setCellWidth(int cellWidth, Font font) {
		setPreferredSize(new Dimension(cellWidth, cellWidth));
		cellFont = font;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (cellFont != null) setFont(cellFont);
		return this;
	}
}
