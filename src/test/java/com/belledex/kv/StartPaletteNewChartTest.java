/*
 * Builds the whole KnitVisualizer frame, or single dialogs and palettes, and works them through
 * button clicks, synthetic mouse and key events, and library events fired through
 * StitchLibraryListenerManager, then checks the chart and palette models. Modal dialogs are opened
 * with invokeLater so the test thread stays free. They are found with waitShowing, driven inside
 * onEdt, and awaited with waitHidden before the model is read. Components are located by walking
 * the Swing tree with find and button, and tearDown disposes any frame a test built.
 */
package com.belledex.kv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belledex.kv.dialog.DialogAction;
import com.belledex.kv.model.ChartModel;
import com.belledex.kv.model.SymbolPaletteModel;
import com.belledex.kv.table.KCJTable;
import com.belledex.kv.table.KCJTable.DrawingMode;
import com.belledex.kv.utility.GridlineColor;
import com.belledex.kv.utility.StitchUtil;
import com.belledex.obj.StitchDefinition;
import com.belledex.stitchlib.StitchLibraryListenerManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The start of the program, File > New Chart, painting from the symbol palette, the Edit menu on
 * a row picked in the row header, and how the palette follows library events.
 */
public class StartPaletteNewChartTest {

	/**
	 * This stays null in tests that build no frame, and tearDown checks for that before disposing.
	 */
	private KnitVisualizer kv;

	@After
	public void tearDown() throws Exception {
		if (kv != null) onEdt(() -> kv.dispose());
	}

	/**
	 * A depth-first walk that adds every match to found; menu items sit in a JMenu's popup menu,
	 * so the popup is walked as well.
	 */
	private static <T> List<T> find(Container root, Class<T> type, List<T> found) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) found.add(type.cast(c));
			if (c instanceof JMenu) find(((JMenu) c).getPopupMenu(), type, found);
			if (c instanceof Container) find((Container) c, type, found);
		}
		return found;
	}

	private static AbstractButton button(Container root, String text) {
		for (AbstractButton b : find(root, AbstractButton.class, new ArrayList<AbstractButton>())) {
			if (text.equals(b.getText())) return b;
		}
		// This throws instead of returning null, so a bare call, as for "Add Row #11", checks that
		// the button exists.
		throw new AssertionError("no button " + text);
	}

	private static void onEdt(Runnable r) throws Exception {
		// Blocks until the event thread has run r; an assertion that fails inside it reaches the
		// test wrapped in the exception that invokeAndWait throws.
		SwingUtilities.invokeAndWait(r);
	}

	private static void press(Component c, Rectangle r) {
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON1_DOWN_MASK, r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
	}

	/** Waits for a showing window of the type (a modal dialog opened with invokeLater). */
	private static <T extends Window> T waitShowing(Class<T> type) throws Exception {
		// Polls up to 100 times at 50 ms, about 5 seconds, because the window is shown on the
		// event thread after the invokeLater that opens it.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) return type.cast(w);
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	private static void waitHidden(Window w) throws Exception {
		for (int i = 0; i < 100 && w.isShowing(); i++) Thread.sleep(50);
		assertTrue(!w.isShowing());
		// Waiting for an empty runnable lets the event thread finish the events already queued
		// before the test reads the model.
		onEdt(() -> { });
	}

	private static String cell(ChartModel model, int r, int c) {
		return model.getStitchCellAt(r, c).getStitchName();
	}

	@Test
	public void startBuildsFrameWithPaletteAndChart() throws Exception {
		kv = new KnitVisualizer();
		ChartModel model = kv.getChartWidget().getChartModel();
		// The start chart is 10 rows by 10 stitches of "k", and (9, 9) is its last cell.
		assertEquals(10, model.getRowCount());
		assertEquals(10, model.getStitchCount());
		assertEquals("k", cell(model, 9, 9));
		// rows are numbered from 1, so the next row is the eleventh
		button(kv.getContentPane(), "Add Row #11");

		List<HeaderButton> headers = find(kv.getContentPane(), HeaderButton.class, new ArrayList<HeaderButton>());
		assertEquals(StitchUtil.USER_STITCHES_GROUP_KEY_STRING, headers.get(0).getText());
		// There is one header button per header group, with the user stitches group first.
		assertEquals(StitchUtil.getHeaderGroups().size(), headers.size());
		// the first library stitch is picked at the start, so the pencil is ready to paint
		assertEquals(DrawingMode.PAINT, kv.getChartWidget().getChartTable().getDrawMode());
	}

	@Test
	public void newChartMakesRowsByColumnsOfTheFillStitchAndCancelKeepsIt() throws Exception {
		kv = new KnitVisualizer();
		final AbstractButton newChart = button(kv.getJMenuBar(), "New Chart...");
		// doClick opens the dialog and would block here, so it runs later on the event thread
		// while this thread waits for the dialog.
		SwingUtilities.invokeLater(() -> newChart.doClick());
		final NewChartDialog dialog = waitShowing(NewChartDialog.class);
		onEdt(() -> {
			List<JSpinner> spinners = find(dialog.getContentPane(), JSpinner.class, new ArrayList<JSpinner>());
			// Spinner 0 sets the rows and spinner 1 the stitches, as the 8 by 12 checks below
			// show, and combo box 0 picks the fill stitch.
			spinners.get(0).setValue(8);
			spinners.get(1).setValue(12);
			find(dialog.getContentPane(), JComboBox.class, new ArrayList<JComboBox>()).get(0)
					.setSelectedItem(StitchUtil.getStitch("p"));
			button(dialog.getContentPane(), "Ok").doClick();
		});
		waitHidden(dialog);
		ChartModel model = kv.getChartWidget().getChartModel();
		assertEquals(8, model.getRowCount());
		assertEquals(12, model.getStitchCount());
		for (int r = 0; r < 8; r++) for (int c = 0; c < 12; c++) assertEquals("p", cell(model, r, c));

		kv.getChartWidget().setUnsavedChanges(false);
		SwingUtilities.invokeLater(() -> newChart.doClick());
		// The same dialog object is shown again, so it still holds its earlier Ok when Escape is
		// pressed.
		assertTrue(waitShowing(NewChartDialog.class) == dialog);
		onEdt(() -> {
			JSpinner c = find(dialog.getContentPane(), JSpinner.class, new ArrayList<JSpinner>()).get(0);
			c.setValue(3);
			// Escape cancels even after an earlier Ok
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
					KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
		});
		waitHidden(dialog);
		// The row count stays 8, not the 3 typed before Escape.
		assertEquals(8, kv.getChartWidget().getChartModel().getRowCount());
	}

	@Test
	public void newChartDialogReportsCancelOnCancelAndOnClosingAfterAnOk() throws Exception {
		final NewChartDialog dialog = new NewChartDialog(null);
		// Runs twice: the first pass cancels with the Cancel button and the second with a window
		// closing event, each after an Ok in the same dialog.
		for (final boolean close : new boolean[] { false, true }) {
			SwingUtilities.invokeLater(() -> dialog.setVisible(true));
			waitShowing(NewChartDialog.class);
			onEdt(() -> button(dialog.getContentPane(), "Ok").doClick());
			waitHidden(dialog);
			assertEquals(DialogAction.OK, dialog.getButtonPressed());
			SwingUtilities.invokeLater(() -> dialog.setVisible(true));
			waitShowing(NewChartDialog.class);
			onEdt(() -> {
				if (close) dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
				else button(dialog.getContentPane(), "Cancel").doClick();
			});
			waitHidden(dialog);
			assertEquals(DialogAction.CANCEL, dialog.getButtonPressed());
		}
	}

	@Test
	public void chartPropertiesOkKeepsHiddenGridLinesHidden() throws Exception {
		final ChartPropertiesDialog dialog = new ChartPropertiesDialog(null);
		final ChartModel model = new ChartWidget().getChartModel();
		// as stored when None is picked: hidden, with None's color, which Light Gray shares
		model.showGridLines = false;
		model.setGridLineColor(GridlineColor.NONE.color());
		// fetchUserPrefs shows the dialog, so it is called later on the event thread, and the
		// dialog is found with waitShowing.
		SwingUtilities.invokeLater(() -> dialog.fetchUserPrefs(model));
		waitShowing(ChartPropertiesDialog.class);
		onEdt(() -> {
			assertEquals(GridlineColor.NONE, find(dialog.getContentPane(), JComboBox.class, new ArrayList<JComboBox>()).get(0).getSelectedItem());
			button(dialog.getContentPane(), "Ok").doClick();
		});
		waitHidden(dialog);
		assertTrue(!model.showGridLines);
	}

	@Test
	public void paletteClickPaintsEveryCellOfACable() throws Exception {
		kv = new KnitVisualizer();
		SymbolPalettePanel palette = find(kv.getContentPane(), SymbolPalettePanel.class,
				new ArrayList<SymbolPalettePanel>()).get(0);
		final JTable cables = palette.getGroupTable("Cables");
		final SymbolPaletteModel cableModel = (SymbolPaletteModel) cables.getModel();
		// This is the row of the c4f cable in the Cables group table; pressing it in column 0
		// picks the cable.
		final int row = cableModel.getIndexOfStitch(StitchUtil.getStitch("c4f"));
		final KCJTable chart = kv.getChartWidget().getChartTable();
		onEdt(() -> {
			press(cables, cables.getCellRect(row, 0, true));
			// Pressing chart cell (4, 3) paints the cable over its 4 cells, columns 3 to 6.
			press(chart, chart.getCellRect(4, 3, true));
		});
		ChartModel model = kv.getChartWidget().getChartModel();
		HashSet<String> painted = new HashSet<String>();
		for (int c = 3; c < 7; c++) painted.add(cell(model, 4, c));
		// The cells are compared as sets, so the order of the symbol keys across them is not
		// checked.
		assertEquals(new HashSet<String>(java.util.Arrays.asList(StitchUtil.getStitch("c4f").getRSSymbolKeys())), painted);
		// Columns 2 and 7, on either side of the cable, keep the start stitch.
		assertEquals("k", cell(model, 4, 2));
		assertEquals("k", cell(model, 4, 7));
	}

	@Test
	public void editMenuActsOnTheRowPickedInTheRowHeader() throws Exception {
		kv = new KnitVisualizer();
		final ChartModel model = kv.getChartWidget().getChartModel();
		final JTable rowHeader = (JTable) kv.getChartWidget().getRowHeader().getView();
		onEdt(() -> {
			model.chartData.get(1).setStitch(0, "p");
			press(rowHeader, rowHeader.getCellRect(1, 0, true));
			// Duplicate and New Rows Above both act on row 1, which was picked in the row header
			// just before.
			button(kv.getJMenuBar(), "Duplicate").doClick();
			button(kv.getJMenuBar(), "New Rows Above").doClick();
		});
		// the copy goes to the top, the new row of the preference stitch above the original
		assertEquals(12, model.getRowCount());
		// Trace: Duplicate puts the copy of row 1 at row 0 and pushes the original to row 2. The
		// new row then goes above the original, which moves it to row 3, and the 10 rows plus 2
		// make 12.
		assertEquals("p", cell(model, 0, 0));
		assertEquals("k", cell(model, 2, 0));
		assertEquals("p", cell(model, 3, 0));
	}

	@Test
	public void paletteFollowsLibraryEvents() throws Exception {
		SymbolPalettePanel palette = new SymbolPalettePanel();
		JTable custom = palette.getGroupTable(StitchUtil.USER_STITCHES_GROUP_KEY_STRING);
		SymbolPaletteModel model = (SymbolPaletteModel) custom.getModel();
		// other tests in this JVM may have left custom stitches in the library
		int before = model.getRowCount();
		StitchDefinition sd = new StitchDefinition("a test stitch", "zzpalette", new String[] {"a"}, true);
		sd.setName("Palette Test");
		// The manager's single listener list carries this event to the palette built above, and to
		// any palette still registered from earlier tests.
		StitchLibraryListenerManager.getInstance().fireStitchCreated(sd);
		int row = model.getIndexOfStitch(sd);
		assertTrue(row >= 0);

		StitchDefinition changed = new StitchDefinition("changed", "zzpalette", new String[] {"b", "c"}, true);
		changed.setName("Palette Test 2");
		// A modification replaces the stitch in its own row and adds no row, so the count is
		// before plus 1 and that row holds the new object.
		StitchLibraryListenerManager.getInstance().fireStitchModified(sd, changed);
		assertEquals(before + 1, model.getRowCount());
		assertTrue(model.getStitchAt(row) == changed);

		// a stitch with a group goes under that group's header
		StitchDefinition grouped = new StitchDefinition("grouped", "zzgrouped", new String[] {"d"}, true);
		grouped.setName("Grouped");
		grouped.setGroupName("Cables");
		StitchLibraryListenerManager.getInstance().fireStitchCreated(grouped);
		assertTrue(((SymbolPaletteModel) palette.getGroupTable("Cables").getModel()).containsStitch(grouped));

		// Import Library fires a new stitch as a modification of itself
		StitchDefinition imported = new StitchDefinition("imported", "zzimported", new String[] {"e"}, true);
		imported.setName("Imported");
		StitchLibraryListenerManager.getInstance().fireStitchModified(imported, imported);
		assertTrue(model.containsStitch(imported));

		// Removing the two custom stitches brings the count back to before; grouped sits in the
		// Cables table and does not count here.
		StitchLibraryListenerManager.getInstance().fireStitchRemoved(changed);
		StitchLibraryListenerManager.getInstance().fireStitchRemoved(imported);
		assertEquals(before, model.getRowCount());
	}
}
