package com.belledex.kv.table;

import com.belledex.kv.model.FixedWidthColumnModel;
import com.belledex.kv.table.renderer.CustomizableHeaderRenderer;
import com.belledex.kv.table.renderer.RowHeaderTableCellRenderer;
import com.belledex.kv.utility.KVConstants;
import com.belledex.kv.utility.Utils;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

/**
 * The column of row numbers left of the chart. The rows selected in the chart show as selected
 * here too; presses on it are handled by the SelectionManager, which selects the rows in the
 * chart table.
 */
@SuppressWarnings("serial")
public class RowHeaderTable extends JTable {

	private KCJTable linkedTable = null;
	private TableCellRenderer numberRenderer = null;

	public RowHeaderTable(KCJTable linkedTable) {
		super();
		this.linkedTable = linkedTable;
		// repaint to follow the rows selected in the chart
		linkedTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				repaint();
			}
		});
		setFocusable(false);

		getTableHeader().setReorderingAllowed(false);
		getTableHeader().setResizingAllowed(false);
		setColumnModel(new FixedWidthColumnModel(Utils.getDefaultRowAndColSize()));

		// the same look as the chart's own row number column and column header
		if (KVConstants.isMacOS) {
			numberRenderer = new CustomizableHeaderRenderer();
		} else {
			numberRenderer = new RowHeaderTableCellRenderer(Utils.getDefaultRowAndColSize());
		}
		setDefaultRenderer(Number.class, numberRenderer);
		getTableHeader().setDefaultRenderer(numberRenderer);

		setRowHeight(linkedTable.getRowHeight());
		setIntercellSpacing(new Dimension(1, 1));
		setGridColor(KVConstants.DEFAULT_GRID_LINES_COLOR);
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}

	/** the corner above the row numbers stays blank */
	public void createDefaultColumnsFromModel() {
		super.createDefaultColumnsFromModel();
		if (getColumnCount() > 0) getColumnModel().getColumn(0).setHeaderValue(" ");
	}

	/** a row number shows as selected while its chart row is selected */
	public boolean isCellSelected(int row, int column) {
		return linkedTable.isRowSelected(row);
	}

	/** the SelectionManager selects the rows in the linked table instead */
	public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
	}

	/**
	 * Keeps the rows level with the chart rows and the numbers in the chart header's font.
	 * @param cellSize width of the row number column in pixels
	 * @param headerFont font for the row numbers
	 */
	public void updateFontAndCellSize(int cellSize, Font headerFont) {
		setRowHeight(linkedTable.getRowHeight());
		// applied to the column when the model change that follows re-creates it
		((FixedWidthColumnModel) getColumnModel()).width = cellSize;
		getTableHeader().setFont(headerFont);
		if (numberRenderer instanceof RowHeaderTableCellRenderer) {
			((RowHeaderTableCellRenderer) numberRenderer).setCellWidth(cellSize, headerFont);
		}
	}
}
