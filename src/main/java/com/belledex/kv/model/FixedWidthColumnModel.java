/*
 * Column model that pins every column added through addColumn to one width, given at construction,
 * with zero margin between columns.
 */
package com.belledex.kv.model;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class FixedWidthColumnModel extends DefaultTableColumnModel {

	public int[] widths = null;

	public int width = 23;

	public FixedWidthColumnModel(int newWidth) {
		super();
		setColumnMargin(0);
		width = newWidth;
	}

	public void setWidths(int[] newWidths) {
		widths = newWidths;
	}

	public void addColumn(TableColumn column) {
		super.addColumn(column);
		// Equal min, max and preferred widths keep the column from being resized.
		column.setMinWidth(width);
		column.setMaxWidth(width);
		column.setPreferredWidth(width);
	}
}
