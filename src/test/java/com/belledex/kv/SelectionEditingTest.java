/*
 * Drives one ChartWidget's chart with synthetic mouse presses on its row header, column header and
 * cells, then runs copy, paste, cut, delete, insert, mirror, border and colour actions and checks
 * the stitch names the ChartModel then holds. Before each test, setUp builds a fresh widget with a
 * 4 by 5 chart of "k". It also records the latest selection the widget reports in lastType,
 * lastRows and lastCols. Most tests press a header or cells first, because the edit methods act on
 * the selection that the press leaves.
 */
package com.belledex.kv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.belledex.kv.SelectionManager.SelectionType;
import com.belledex.kv.model.ChartModel;
import com.belledex.kv.table.KCJTable;
import com.belledex.kv.table.renderer.StringWithBorderTableCellRenderer;
import com.belledex.kv.utility.KVConstants;
import com.belledex.obj.StitchCell;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

/**
 * Selecting and editing a chart as the program joins ChartWidget, KCJTable, SelectionManager and
 * ChartModel: presses on the headers and cells, then the edits on what they selected.
 */
public class SelectionEditingTest {

	private ChartWidget widget;
	private KCJTable table;
	private ChartModel model;
	private JTable rowHeader;
	/**
	 * These hold the last selection type and row and column counts from the widget's selection
	 * listener, and tests read them after each press.
	 */
	private SelectionType lastType;
	private int lastRows, lastCols;

	@Before
	public void setUp() {
		widget = new ChartWidget();
		table = widget.getChartTable();
		model = widget.getChartModel();
		model.clearAndFill(4, 5, "k"); // 4 rows of 5 stitches, plus the row number column (5)
		widget.doChangeFontSize(0);
		rowHeader = (JTable) widget.getRowHeader().getView();
		widget.addSelectionManagerListener((type, rows, cols) -> {
			lastType = type;
			lastRows = rows;
			lastCols = cols;
		});
	}

	/**
	 * Sends one left-button MOUSE_PRESSED straight to the component at the centre of r, optionally
	 * with Shift held, so the component's own mouse listeners react as to a click.
	 */
	private void press(Component c, Rectangle r, boolean shift) {
		int mods = InputEvent.BUTTON1_DOWN_MASK | (shift ? InputEvent.SHIFT_DOWN_MASK : 0);
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), mods,
				r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
	}

	private void pressRowHeader(int row, boolean shift) {
		press(rowHeader, rowHeader.getCellRect(row, 0, true), shift);
	}

	private void pressColumnHeader(int col, boolean shift) {
		press(table.getTableHeader(), table.getTableHeader().getHeaderRect(col), shift);
	}

	/** selects the cells from (r1, c1) to (r2, c2) */
	private void selectCells(int r1, int c1, int r2, int c2) {
		press(table, table.getCellRect(r1, c1, true), false);
		// With toggle false and extend true, the selection is extended from the cell pressed at
		// (r1, c1), as a Shift-click would.
		table.changeSelection(r2, c2, false, true);
	}

	private void setRow(int r, String... keys) {
		// Sets only the first keys.length stitches and leaves the rest, so setRow(0, "p") on
		// "kkkkk" gives "pkkkk".
		for (int c = 0; c < keys.length; c++) model.chartData.get(r).setStitch(c, keys[c]);
	}

	private String row(int r) {
		StringBuilder sb = new StringBuilder();
		// Reads up to getStitchCount only, so the row number column is left out; a fresh row reads
		// "kkkkk".
		for (int c = 0; c < model.getStitchCount(); c++) sb.append(model.getStitchCellAt(r, c).getStitchName());
		return sb.toString();
	}

	@Test
	public void copiedRowPastesOverTheRowsSelectedInTheRowHeader() {
		setRow(0, "p", "p", "p", "p", "p");
		pressRowHeader(0, false);
		// A press on the row header selects all 5 stitch columns of that row.
		assertEquals(5, lastCols);
		widget.doCopy();

		pressRowHeader(2, false);
		// Shift extends the row selection from row 2 to row 3, so the paste target is two rows.
		pressRowHeader(3, true);
		assertEquals(2, lastRows);
		widget.doPaste();

		assertEquals("kkkkk", row(1));
		assertEquals("ppppp", row(2));
		assertEquals("ppppp", row(3));
	}

	@Test
	public void deleteAndPasteWithNothingSelectedChangeNothing() {
		selectCells(1, 1, 1, 2);
		// The mode stays CELL, so the delete below meets an empty cell selection.
		table.clearSelection();
		assertEquals(SelectionType.CELL, table.getCurrentSelectionMode());
		widget.doDelete();
		assertEquals("kkkkk", row(1));

		setRow(0, "p", "p", "p", "p", "p");
		pressRowHeader(0, false);
		widget.doCopy();
		// deleting the last row leaves no row selected
		pressRowHeader(3, false);
		widget.doDelete();
		assertEquals(0, table.getSelectedRowCount());
		// With nothing selected, the paste adds no row: 4 rows less the deleted one is 3, and rows
		// 0 and 2 keep their stitches.
		widget.doPaste();
		assertEquals(3, model.getRowCount());
		assertEquals("ppppp", row(0));
		assertEquals("kkkkk", row(2));
	}

	@Test
	public void listenerHearsTypeAndCountsOfEachKindOfSelection() {
		pressColumnHeader(1, false);
		// Shift from column 1 to column 3 selects columns 1, 2 and 3, which gives the count of 3.
		pressColumnHeader(3, true);
		assertEquals(SelectionType.COLUMN, lastType);
		assertEquals(3, lastCols);
		assertEquals(SelectionType.COLUMN, table.getCurrentSelectionMode());

		// the header of the row number column selects no column
		pressColumnHeader(model.getRightRowNumColumnIndex(), false);
		assertEquals(3, lastCols);
		assertEquals(3, table.getSelectedColumnCount());

		// Rows 1 to 2 by columns 1 to 3 give 2 rows and 3 columns.
		selectCells(1, 1, 2, 3);
		assertEquals(SelectionType.CELL, lastType);
		assertEquals(2, lastRows);
		assertEquals(3, lastCols);

		// the chart's own row number column selects the row
		press(table, table.getCellRect(2, model.getRightRowNumColumnIndex(), true), false);
		assertEquals(SelectionType.ROW, lastType);
		assertEquals(1, lastRows);
		assertEquals(2, table.getSelectedRow());
	}

	@Test
	public void copiedCellsRepeatAcrossAPastedRowAndRowsReplaceRows() {
		setRow(0, "p", "x");
		selectCells(0, 0, 0, 1);
		widget.doCopy();
		pressRowHeader(2, false);
		widget.doPaste();
		// two whole repeats fit in 5 stitches; the last stitch stays
		assertEquals("pxpxk", row(2));

		pressRowHeader(2, false);
		widget.doCopy();
		// Only one cell is selected in row 3, yet the copied row replaces the whole row.
		selectCells(3, 0, 3, 0);
		widget.doPaste();
		assertEquals("pxpxk", row(3));
	}

	@Test
	public void newRowsAndColumnsGoBeforeOrAfterTheSelection() {
		pressRowHeader(1, false);
		table.doInsertBlankRows(false, "x"); // below
		assertEquals("xxxxx", row(2));

		pressColumnHeader(2, false);
		// The new "p" column lands at index 3, right of column 2: kkk, then p, then kk.
		table.doInsertBlankColumns(true, "p"); // to the right
		assertEquals("kkkpkk", row(0));
		pressColumnHeader(0, false);
		table.doInsertBlankColumns(false, "x"); // to the left
		assertEquals("xkkkpkk", row(0));
	}

	@Test
	public void undoAndRedoRestoreRowsAndColumnCount() {
		setRow(0, "p");
		pressColumnHeader(0, false);
		// Column counts include the row number column: 5 stitch columns plus 1 make 6, so deleting
		// column 0 leaves 5 and row 0 loses its "p".
		widget.doDelete();
		assertEquals(5, model.getColumnCount());
		assertEquals("kkkk", row(0));

		model.undo();
		assertEquals(6, model.getColumnCount());
		assertEquals("pkkkk", row(0));
		model.redo();
		assertEquals(5, model.getColumnCount());

		setRow(0, "x");
		pressRowHeader(0, false);
		widget.doCut();
		assertEquals(3, model.getRowCount());
		final int[] rowHeaderChanges = { 0 };
		// Counting starts here, so the check below sees only the change that the undo of the cut
		// makes.
		rowHeader.getModel().addTableModelListener(e -> rowHeaderChanges[0]++);
		model.undo();
		assertEquals(4, model.getRowCount());
		assertEquals("the row numbers follow", 1, rowHeaderChanges[0]);
		assertEquals("xkkk", row(0));
	}

	@Test
	public void bordersGoOnTheChosenEdgeInItsOwnColour() {
		selectCells(1, 1, 2, 2);
		// The selection is rows 1 to 2 by columns 1 to 2; the top border goes only on its top row
		// and the left border only on its left column, as the zero checks on (2, 1) and (1, 2)
		// show.
		table.setBorderOnSelection("BorderTop", Color.RED);
		table.setBorderOnSelection("BorderLeft", Color.BLUE);
		StitchCell topLeft = model.getStitchCellAt(1, 1);
		assertEquals(2, topLeft.getBorderTop());
		assertEquals(Color.RED, topLeft.getBorderTopColor());
		assertEquals(Color.BLUE, topLeft.getBorderLeftColor());
		assertEquals(0, model.getStitchCellAt(2, 1).getBorderTop());
		assertEquals(0, model.getStitchCellAt(1, 2).getBorderLeft());
		assertEquals(0, topLeft.getBorderBottom());

		// each edge is drawn in its own colour
		JComponent c = (JComponent) new StringWithBorderTableCellRenderer().getTableCellRendererComponent(
				table, topLeft, false, false, 1, 1);
		c.setBackground(Color.WHITE);
		c.setSize(20, 20);
		// The renderer is painted off screen at 20 by 20, so (10, 1) lies on the top edge and (1,
		// 10) on the left edge, while (10, 18) and (18, 10) sit by the bottom and right edges,
		// which have no border.
		BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		c.paint(img.getGraphics());
		assertEquals(Color.RED.getRGB(), img.getRGB(10, 1));
		assertEquals(Color.BLUE.getRGB(), img.getRGB(1, 10));
		assertNotEquals(Color.RED.getRGB(), img.getRGB(10, 18));
		assertNotEquals(Color.BLUE.getRGB(), img.getRGB(18, 10));

		table.setBorderOnSelection("BorderNone", Color.RED);
		assertEquals(0, model.getStitchCellAt(1, 1).getBorderTop());
	}

	@Test
	public void forcingSelectedRowsToBlackAndWhiteClearsTheirWholeWidth() {
		model.paintBackgroundColor(1, 4, true, null, Color.RED, KCJTable.ColorToDraw.BACKGROUND);
		pressRowHeader(1, false);
		widget.forceColorBlackOnWhiteOnSelection();
		// Column 4 is the last of the 5 stitch columns, so a null background there shows the reset
		// covers the row's whole width.
		assertNull(model.getStitchCellAt(1, 4).getBackgroundColor());
	}

	@Test
	public void mirrorReversesTheSelectedRowsOrStitches() {
		setRow(0, "p", "x", "k", "k", "k");
		pressRowHeader(0, false);
		// HORIZONTAL reverses the stitch order inside each selected row: pxkkk becomes kkkxp.
		table.mirror(KVConstants.Mirror.HORIZONTAL);
		assertEquals("kkkxp", row(0));

		// Shift adds row 1, and VERTICAL then swaps the two selected rows from top to bottom.
		pressRowHeader(1, true);
		table.mirror(KVConstants.Mirror.VERTICAL);
		assertEquals("kkkkk", row(0));
		assertEquals("kkkxp", row(1));
	}

	@Test
	public void insertingColumnsOverTheRowNumberColumnAddsOnlyStitchColumns() {
		int rowNum = model.getRightRowNumColumnIndex();
		// The rowNum index adds nothing, so two columns go in at 3 and 4: kkk, pp, kk is 7
		// stitches, plus the row number column makes 8.
		model.insertColumns(false, new int[] { 3, 4, rowNum }, "p");
		assertEquals("kkkppkk", row(0));
		assertEquals(8, model.getColumnCount());
		// With true, the new column goes right of column 6, the last stitch, so every row ends in
		// "x".
		model.insertColumns(true, new int[] { 6, model.getRightRowNumColumnIndex() }, "x");
		assertEquals("kkkppkkx", row(3));
		assertEquals(9, model.getColumnCount());
	}
}
