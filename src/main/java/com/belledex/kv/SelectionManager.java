package com.belledex.kv;

import com.belledex.kv.model.ChartModel;
import com.belledex.kv.table.KCJTable;
import com.belledex.kv.table.KCJTable.DrawingMode;
import com.belledex.kv.table.RowHeaderTable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

/**
 * Decides what a press on the chart selects: the column header selects whole columns, the row
 * header (and the chart's own row number column) whole rows, and any other cell single cells.
 * Every selection change of the chart table is passed on to the listeners.
 */
public class SelectionManager {

	/** what the chart table selects */
	public enum SelectionType { ROW, COLUMN, CELL, NONE }

	private KCJTable chartTable = null;
	private ChartModel chartModel = null;
	private ArrayList<SelectionManagerListener> listeners = new ArrayList<SelectionManagerListener>();

	public SelectionManager(KCJTable chartTable, ChartModel chartModel, final RowHeaderTable rowHeaderTable) {
		this.chartTable = chartTable;
		this.chartModel = chartModel;

		// column header: a press selects the column, shift extends from the last one; the header of
		// the chart's own row number column selects nothing
		chartTable.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				int col = SelectionManager.this.chartTable.getTableHeader().columnAtPoint(e.getPoint());
				if (col < 0 || SelectionManager.this.chartModel.isRowHeader(col)) return;
				selectColumns(col, e.isShiftDown() && isMode(SelectionType.COLUMN));
			}
		});

		// row header: a press selects the row, shift or a drag extends the rows
		MouseAdapter rowHeaderMouse = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				int row = rowHeaderTable.rowAtPoint(e.getPoint());
				if (row < 0) return;
				selectRows(row, e.isShiftDown() && isMode(SelectionType.ROW));
			}
			public void mouseDragged(MouseEvent e) {
				int row = rowHeaderTable.rowAtPoint(e.getPoint());
				if (row < 0 || !isMode(SelectionType.ROW)) return;
				selectRows(row, true);
			}
		};
		rowHeaderTable.addMouseListener(rowHeaderMouse);
		rowHeaderTable.addMouseMotionListener(rowHeaderMouse);

		// the chart itself: its row number column selects rows, the stitch cells select cells
		chartTable.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				KCJTable table = SelectionManager.this.chartTable;
				if (table.getDrawMode() != DrawingMode.SELECT) return;
				int row = table.rowAtPoint(e.getPoint());
				int col = table.columnAtPoint(e.getPoint());
				if (row < 0 || col < 0) return;
				if (SelectionManager.this.chartModel.isRowHeader(col)) {
					selectRows(row, e.isShiftDown() && isMode(SelectionType.ROW));
				} else if (!isMode(SelectionType.CELL)) {
					// the table has already handled this press under the old mode, and the swap
					// clears that selection, so the cell is selected again
					table.setDrawMode(DrawingMode.SELECT, SelectionType.CELL);
					table.swapSelectionMode(SelectionType.CELL);
					table.changeSelection(row, col, false, false);
				}
			}
		});
	}

	private boolean isMode(SelectionType type) {
		return chartTable.getCurrentSelectionMode() == type;
	}

	/** switches the chart to selecting with the given type, leaving any paint mode */
	private void useSelectionType(SelectionType type) {
		chartTable.setDrawMode(DrawingMode.SELECT, type);
		chartTable.swapSelectionMode(type);
	}

	/**
	 * Selects whole columns: all rows of the given column, or of every column from the anchor
	 * column to it when extending.
	 */
	private void selectColumns(int col, boolean extend) {
		if (chartModel.getRowCount() == 0) return;
		useSelectionType(SelectionType.COLUMN);
		if (!extend) chartTable.changeSelection(0, col, false, false);
		chartTable.changeSelection(chartModel.getRowCount() - 1, col, false, true);
	}

	/**
	 * Selects whole rows: all columns of the given row, or of every row from the anchor row to it
	 * when extending.
	 */
	private void selectRows(int row, boolean extend) {
		useSelectionType(SelectionType.ROW);
		if (!extend) chartTable.changeSelection(row, 0, false, false);
		chartTable.changeSelection(row, chartModel.getColumnCount() - 1, false, true);
	}

	public void addSelectionManagerListener(SelectionManagerListener listener) {
		listeners.add(listener);
	}

	public void replaceChartModel(ChartModel chartModel) {
		this.chartModel = chartModel;
	}

	/**
	 * Tells every listener the selection type and the number of rows and columns selected.
	 */
	public void notifySelectionManagerListeners(SelectionType type, int rows, int cols) {
		for (SelectionManagerListener listener : listeners) {
			listener.selectionChanged(type, rows, cols);
		}
	}
}
