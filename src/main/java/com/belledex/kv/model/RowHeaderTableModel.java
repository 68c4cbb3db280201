package com.belledex.kv.model;

import com.belledex.kv.table.KCJTable;

import javax.swing.table.AbstractTableModel;

/**
 * Single-column row-number header; setLinkedTable must be called before the table asks for rows,
 * since getRowCount dereferences linkedTable.
 */
public class RowHeaderTableModel extends AbstractTableModel {

	private KCJTable linkedTable = null;

	public int getColumnCount() {
		return 1;
	}

	public int getRowCount() {
		return linkedTable.getRowCount();
	}

	public Class getColumnClass(int column) {
		return Number.class;
	}

	/**
	 * Return the row number to show the user for this row of the linked table.
	 */
	public Object getValueAt(int r, int c) {
		return linkedTable.chartModel.getRowNumberToShowUser(r, c, false);
	}

	public void setLinkedTable(KCJTable table) {
		linkedTable = table;
	}

	/**
	 * A null event makes the table redraw every row number.
	 */
	public void chartPrefsModified() {
		//Just reapplies what is already in the model
		fireTableChanged(null);
	}

}
