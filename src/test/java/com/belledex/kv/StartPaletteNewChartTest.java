package com.belledex.kv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belledex.kv.dialog.DialogAction;
import com.belledex.kv.model.ChartModel;
import com.belledex.kv.model.SymbolPaletteModel;
import com.belledex.kv.table.KCJTable;
import com.belledex.kv.table.KCJTable.DrawingMode;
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
 * The start of the program, File > New Chart, painting from the symbol palette, and the rules
 * under them: how NewChartDialog reports a cancel and how the palette follows library events.
 */
public class StartPaletteNewChartTest {

	private KnitVisualizer kv;

	@After
	public void tearDown() throws Exception {
		if (kv != null) {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					kv.dispose();
				}
			});
		}
	}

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
		throw new AssertionError("no button " + text);
	}

	private static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	private static void click(final AbstractButton b) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	private static void press(Component c, Rectangle r, int button, int mask) {
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), mask,
				r.x + r.width / 2, r.y + r.height / 2, 1, false, button));
	}

	/** Waits for a showing window of the type (a modal dialog opened with invokeLater). */
	private static <T extends Window> T waitShowing(Class<T> type) throws Exception {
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
		onEdt(new Runnable() {
			public void run() {
			}
		});
	}

	private static String cell(ChartModel model, int r, int c) {
		return model.getStitchCellAt(r, c).getStitchName();
	}

	@Test
	public void startBuildsFrameWithPaletteChartAndMenus() throws Exception {
		kv = new KnitVisualizer();
		List<String> menus = new ArrayList<String>();
		for (JMenu m : find(kv.getJMenuBar(), JMenu.class, new ArrayList<JMenu>())) menus.add(m.getText());
		assertTrue(menus.toString(), menus.containsAll(java.util.Arrays.asList("File", "Edit", "View", "Help")));

		ChartModel model = kv.getChartWidget().getChartModel();
		assertEquals(10, model.getRowCount());
		assertEquals(10, model.getStitchCount());
		assertEquals("k", cell(model, 9, 9));

		List<SymbolPalettePanel> palettes = find(kv.getContentPane(), SymbolPalettePanel.class,
				new ArrayList<SymbolPalettePanel>());
		assertEquals(1, palettes.size());
		List<HeaderButton> headers = find(palettes.get(0), HeaderButton.class, new ArrayList<HeaderButton>());
		assertEquals(StitchUtil.USER_STITCHES_GROUP_KEY_STRING, headers.get(0).getText());
		assertEquals(StitchUtil.getHeaderGroups().size(), headers.size());
		// the first library stitch is picked at the start, so the pencil is ready to paint
		assertEquals(DrawingMode.PAINT, kv.getChartWidget().getChartTable().getDrawMode());
	}

	@Test
	public void newChartMakesRowsByColumnsOfTheFillStitchAndCancelKeepsIt() throws Exception {
		kv = new KnitVisualizer();
		final AbstractButton newChart = button(kv.getJMenuBar(), "New Chart...");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				newChart.doClick();
			}
		});
		final NewChartDialog dialog = waitShowing(NewChartDialog.class);
		onEdt(new Runnable() {
			public void run() {
				List<JSpinner> spinners = find(dialog.getContentPane(), JSpinner.class, new ArrayList<JSpinner>());
				spinners.get(0).setValue(8);
				spinners.get(1).setValue(12);
				find(dialog.getContentPane(), JComboBox.class, new ArrayList<JComboBox>()).get(0)
						.setSelectedItem(StitchUtil.getStitch("p"));
				button(dialog.getContentPane(), "Ok").doClick();
			}
		});
		waitHidden(dialog);
		ChartModel model = kv.getChartWidget().getChartModel();
		assertEquals(8, model.getRowCount());
		assertEquals(12, model.getStitchCount());
		for (int r = 0; r < 8; r++) for (int c = 0; c < 12; c++) assertEquals("p", cell(model, r, c));

		kv.getChartWidget().setUnsavedChanges(false);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				newChart.doClick();
			}
		});
		assertTrue(waitShowing(NewChartDialog.class) == dialog);
		onEdt(new Runnable() {
			public void run() {
				find(dialog.getContentPane(), JSpinner.class, new ArrayList<JSpinner>()).get(0).setValue(3);
				button(dialog.getContentPane(), "Cancel").doClick();
			}
		});
		waitHidden(dialog);
		assertEquals(8, kv.getChartWidget().getChartModel().getRowCount());
	}

	@Test
	public void paletteClickPaintsEveryCellOfACable() throws Exception {
		kv = new KnitVisualizer();
		SymbolPalettePanel palette = find(kv.getContentPane(), SymbolPalettePanel.class,
				new ArrayList<SymbolPalettePanel>()).get(0);
		final JTable cables = palette.getGroupTable("Cables");
		final SymbolPaletteModel cableModel = (SymbolPaletteModel) cables.getModel();
		final int row = cableModel.getIndexOfStitch(StitchUtil.getStitch("c4f"));
		final KCJTable chart = kv.getChartWidget().getChartTable();
		onEdt(new Runnable() {
			public void run() {
				press(cables, cables.getCellRect(row, 0, true), MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK);
				press(chart, chart.getCellRect(4, 3, true), MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK);
			}
		});
		assertEquals(DrawingMode.PAINT, chart.getDrawMode());
		ChartModel model = kv.getChartWidget().getChartModel();
		HashSet<String> painted = new HashSet<String>();
		for (int c = 3; c < 7; c++) painted.add(cell(model, 4, c));
		assertEquals(new HashSet<String>(java.util.Arrays.asList(StitchUtil.getStitch("c4f").getRSSymbolKeys())), painted);
		assertEquals("k", cell(model, 4, 2));
		assertEquals("k", cell(model, 4, 7));
	}

	@Test
	public void newChartDialogReportsCancelUnlessOkWasPressed() throws Exception {
		final NewChartDialog dialog = new NewChartDialog(null);
		final Runnable show = new Runnable() {
			public void run() {
				dialog.setVisible(true);
			}
		};
		SwingUtilities.invokeLater(show);
		waitShowing(NewChartDialog.class);
		click(button(dialog.getContentPane(), "Ok"));
		waitHidden(dialog);
		assertEquals(DialogAction.OK, dialog.getButtonPressed());
		assertEquals("k", dialog.getFillStitch());

		// Escape after an earlier Ok
		SwingUtilities.invokeLater(show);
		waitShowing(NewChartDialog.class);
		onEdt(new Runnable() {
			public void run() {
				Component c = find(dialog.getContentPane(), JSpinner.class, new ArrayList<JSpinner>()).get(0);
				c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
						KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
			}
		});
		waitHidden(dialog);
		assertEquals(DialogAction.CANCEL, dialog.getButtonPressed());

		// closing the window after an Ok
		SwingUtilities.invokeLater(show);
		waitShowing(NewChartDialog.class);
		click(button(dialog.getContentPane(), "Ok"));
		waitHidden(dialog);
		SwingUtilities.invokeLater(show);
		waitShowing(NewChartDialog.class);
		onEdt(new Runnable() {
			public void run() {
				dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
			}
		});
		waitHidden(dialog);
		assertEquals(DialogAction.CANCEL, dialog.getButtonPressed());
		dialog.dispose();
	}

	@Test
	public void paletteFollowsLibraryEvents() throws Exception {
		SymbolPalettePanel palette = new SymbolPalettePanel();
		final List<String> picked = new ArrayList<String>();
		palette.addStitchSelectorListener(new StitchSelectorListener() {
			public void stitchSelected(String key) {
				picked.add(key);
			}
		});
		JTable custom = palette.getGroupTable(StitchUtil.USER_STITCHES_GROUP_KEY_STRING);
		SymbolPaletteModel model = (SymbolPaletteModel) custom.getModel();
		// other tests in this JVM may have left custom stitches in the library
		int before = model.getRowCount();
		StitchDefinition sd = new StitchDefinition("a test stitch", "zzpalette", new String[] {"a"}, true);
		sd.setName("Palette Test");
		StitchLibraryListenerManager.getInstance().fireStitchCreated(sd);
		int row = model.getIndexOfStitch(sd);
		assertTrue(row >= 0);

		StitchDefinition changed = new StitchDefinition("changed", "zzpalette", new String[] {"b", "c"}, true);
		changed.setName("Palette Test 2");
		StitchLibraryListenerManager.getInstance().fireStitchModified(sd, changed);
		assertEquals(before + 1, model.getRowCount());
		assertTrue(model.getStitchAt(row) == changed);

		// a stitch with a group goes under that group's header
		StitchDefinition grouped = new StitchDefinition("grouped", "zzgrouped", new String[] {"d"}, true);
		grouped.setName("Grouped");
		grouped.setGroupName("Cables");
		StitchLibraryListenerManager.getInstance().fireStitchCreated(grouped);
		assertTrue(((SymbolPaletteModel) palette.getGroupTable("Cables").getModel()).containsStitch(grouped));

		custom.changeSelection(row, 0, false, false);
		assertEquals("zzpalette", picked.get(picked.size() - 1));

		StitchLibraryListenerManager.getInstance().fireStitchRemoved(changed);
		assertEquals(before, model.getRowCount());
		assertNotNull(palette.getGroupTable("Cables"));
	}
}
