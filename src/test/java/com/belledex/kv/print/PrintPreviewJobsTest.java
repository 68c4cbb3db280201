/*
 * Opens a PrintPreviewDialog on a small parsed chart and checks its contents, layouts, show and
 * hide settings and exports while the dialog is up. setUp clears the stored preview preferences
 * and builds a two-row chart from typed instructions. open schedules a one-shot timer that runs a
 * Check against the showing dialog and then closes it, because the dialog's constructor returns
 * only on close. Failures caught in the timer are rethrown on the test thread once open returns,
 * and parts gives the seven page parts that the layout and show checks walk.
 */
package com.belledex.kv.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belledex.kv.ChartWidget;
import com.belledex.kv.ScrollablePanel;
import com.belledex.kv.ShowHideCheckbox;
import com.belledex.kv.model.ChartModel;
import com.belledex.kv.utility.KVConstants;
import com.belledex.kv.utility.StitchUtil;
import com.belledex.kv.utility.Utils;
import com.belledex.obj.StitchDefinition;
import com.belledex.parser.KnittingParser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Before;
import org.junit.Test;

/**
 * The print preview dialog as File > Print opens it on a chart: its legend and pattern text, its
 * five layouts, the Show boxes with their stored choice, Ctrl+Shift+K and Copy to Clipboard.
 */
public class PrintPreviewJobsTest {

	/**
	 * These are the component names of five page parts; parts adds the title, found by its label
	 * text, and the legend panel to make seven.
	 */
	private static final String[] PART_NAMES = { "ChartWidgetPanel", "Tag Panel", "NotesPanel",
			"PatternPanel", "Source Label" };

	private ChartModel model;

	/** Runs against the dialog while it is shown (its constructor blocks until it closes). */
	private interface Check {
		void run(PrintPreviewDialog d) throws Exception;
	}

	@Before
	public void setUp() throws Exception {
		String[] keys = { "PreviewLayoutKey", "previewshownotes", "previewshowtitle", "previewshowchart",
				"previewshowsource", "previewshowlegend", "previewshowpattern", "previewhighres",
				"previewshowlegendtype", "previewpatternusers" };
		// Stored keys carry a "KV_" prefix, as the layout check reads back, and removing them
		// makes each test start from the defaults.
		for (String k : keys) KVConstants.getAppPrefs().remove("KV_" + k);
		ChartWidget widget = new ChartWidget();
		model = widget.getChartModel();
		model.clear();
		// Each typed line is sanitized, parsed and added to the chart, which gives two rows; the
		// first uses k, p and c4b, which the legend check looks for.
		for (String typed : new String[] { "k2, p2, c4b", "p2, k2, p4" }) {
			KnittingParser kp = new KnittingParser(new BufferedReader(new StringReader(Utils.sanitize(typed))));
			widget.addParsedStitches(kp.Start(), typed, true);
		}
		model.chartTitle = "Seed Cable Swatch";
		model.chartSource = "Test Source";
		model.chartNotes = "Cast on 8 stitches.";
	}

	private void open(final Check check) throws Exception {
		final Exception[] failure = new Exception[1];
		final Error[] error = new Error[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The timer is started before the dialog is built; it fires on the event thread
				// 300 ms later while the dialog's constructor is still blocked.
				Timer t = new Timer(300, new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						PrintPreviewDialog d = null;
						for (java.awt.Window w : java.awt.Window.getWindows()) {
							// The last showing preview dialog in the window list is taken; if none
							// is showing, d stays null and the Check gets null.
							if (w instanceof PrintPreviewDialog && w.isShowing()) d = (PrintPreviewDialog) w;
						}
						try {
							check.run(d);
						} catch (Exception ex) {
							failure[0] = ex;
						} catch (Error er) {
							error[0] = er;
						}
						// Closing here lets the constructor return and invokeAndWait finish, which
						// open needs before it can report a failure.
						if (d != null && d.isShowing()) d.doClose();
					}
				});
				t.setRepeats(false);
				t.start();
				new PrintPreviewDialog(null, model);
			}
		});
		if (error[0] != null) throw error[0];
		if (failure[0] != null) throw failure[0];
	}

	private static <T> List<T> find(Container c, Class<T> type, List<T> found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) found.add(type.cast(child));
			if (child instanceof Container) find((Container) child, type, found);
		}
		return found;
	}

	/**
	 * Matches the component's name, or the text of a button or label, and throws if nothing
	 * matches, so a lookup also asserts presence.
	 */
	private static <T extends Component> T find(Container c, Class<T> type, String nameOrText) {
		for (T t : find(c, type, new ArrayList<T>())) {
			String text = t instanceof AbstractButton ? ((AbstractButton) t).getText()
					: t instanceof JLabel ? ((JLabel) t).getText() : null;
			if (nameOrText.equals(t.getName()) || nameOrText.equals(text)) return t;
		}
		throw new AssertionError("no " + type.getSimpleName() + " " + nameOrText);
	}

	/**
	 * Joins all label texts first, then all text area texts, one per line, so a contains check
	 * ignores where the text came from.
	 */
	private static String text(Container c) {
		StringBuilder sb = new StringBuilder();
		for (JLabel l : find(c, JLabel.class, new ArrayList<JLabel>())) sb.append(l.getText()).append('\n');
		for (JTextArea a : find(c, JTextArea.class, new ArrayList<JTextArea>())) sb.append(a.getText()).append('\n');
		return sb.toString();
	}

	private static ScrollablePanel page(PrintPreviewDialog d) {
		return find(d, ScrollablePanel.class, new ArrayList<ScrollablePanel>()).get(0);
	}

	/** The page's seven parts, in the order chart, tag, notes, pattern, source, title, legend. */
	private static List<Component> parts(PrintPreviewDialog d) {
		List<Component> parts = new ArrayList<Component>();
		for (String name : PART_NAMES) parts.add(find(d, Component.class, name));
		parts.add(find(d, JLabel.class, "Seed Cable Swatch"));
		parts.add(d.lp);
		return parts;
	}

	@Test
	public void previewHoldsTheLegendEntriesAndPatternTextOfTheChart() throws Exception {
		open(new Check() {
			public void run(PrintPreviewDialog d) {
				String legend = text(d.lp);
				for (String key : new String[] { "k", "p", "c4b" }) {
					StitchDefinition sd = StitchUtil.getStitch(key);
					assertTrue(legend, legend.contains(sd.getName()));
					// Each legend entry shows the stitch name and the RS and WS descriptions, with
					// the prefixes "RS: " and "WS: ".
					assertTrue(legend, legend.contains("RS: " + sd.getDescription()));
					assertTrue(legend, legend.contains("WS: " + sd.getWsDescription()));
				}
				String pattern = text((Container) find(d, Component.class, "PatternPanel"));
				for (int i = 0; i < model.getRowCount(); i++) {
					// The instructions for every chart row, from getChartRowInstructions(i,
					// false), must appear in the pattern panel.
					assertTrue(pattern, pattern.contains(model.getChartRowInstructions(i, false)));
				}
				assertTrue(text(page(d)).contains("Cast on 8 stitches."));
				assertTrue(text(page(d)).contains("Test Source"));
			}
		});
	}

	@Test
	public void everyLayoutPlacesEveryPartApartAndIsRemembered() throws Exception {
		open(new Check() {
			public void run(PrintPreviewDialog d) {
				JComboBox layouts = find(d, JComboBox.class, new ArrayList<JComboBox>()).get(0);
				assertEquals(5, layouts.getItemCount());
				for (int i = 0; i < layouts.getItemCount(); i++) {
					layouts.setSelectedIndex(i);
					ScrollablePanel page = page(d);
					// The page is never shown, so it is sized to its preferred size and validated
					// to give the parts real bounds.
					page.setSize(page.getPreferredSize());
					page.validate();
					List<Component> parts = parts(d);
					for (int a = 0; a < parts.size(); a++) {
						Component p = parts.get(a);
						String where = layouts.getItemAt(i) + " part " + a;
						// Each of the seven parts must sit directly on the page, be visible with a
						// nonzero size, fit inside the page and overlap no later part; with 7
						// parts that is 21 pair checks.
						assertSame(where, page, p.getParent());
						assertTrue(where, p.isVisible() && p.getWidth() > 0 && p.getHeight() > 0);
						assertTrue(where, new Rectangle(page.getSize()).contains(p.getBounds()));
						for (int b = a + 1; b < parts.size(); b++) {
							assertFalse(where + " overlaps " + b, p.getBounds().intersects(parts.get(b).getBounds()));
						}
					}
					// Choosing a layout stores its name under KV_PreviewLayoutKey at once.
					assertEquals(layouts.getItemAt(i), KVConstants.getAppPrefs().get("KV_PreviewLayoutKey", null));
				}
			}
		});
	}

	@Test
	public void showBoxesHideAndShowTheirPartAndTheChoiceIsKept() throws Exception {
		open(new Check() {
			public void run(PrintPreviewDialog d) {
				String[] boxes = { "Chart", "Notes", "Pattern", "Source", "Title", "Legend" };
				// Each entry is the index of the part that box controls; part 1, the tag line, has
				// no box and is toggled by the removeTagPanel action below.
				int[] partIndex = { 0, 2, 3, 4, 5, 6 };
				List<Component> parts = parts(d);
				for (int i = 0; i < boxes.length; i++) {
					ShowHideCheckbox box = find(d, ShowHideCheckbox.class, boxes[i]);
					box.doClick();
					assertFalse(boxes[i], parts.get(partIndex[i]).isVisible());
					box.doClick();
					assertTrue(boxes[i], parts.get(partIndex[i]).isVisible());
				}
				// Ctrl+Shift+K hides the tag line and shows it again
				Component tag = parts.get(1);
				// The action is called with a null event and toggles: the first call hides the tag
				// and the second shows it again.
				page(d).getActionMap().get("removeTagPanel").actionPerformed(null);
				assertFalse(tag.isVisible());
				page(d).getActionMap().get("removeTagPanel").actionPerformed(null);
				assertTrue(tag.isVisible());

				find(d, ShowHideCheckbox.class, "Notes").doClick();
				find(d, JComboBox.class, new ArrayList<JComboBox>()).get(0).setSelectedItem("Horizontal");
				// Notes stays hidden after the layout change, so the new layout keeps the box's
				// choice.
				assertFalse(parts.get(2).isVisible());
			}
		});
		// A second dialog starts from the stored choice, with Notes unchecked and hidden and
		// Pattern still shown.
		open(new Check() {
			public void run(PrintPreviewDialog d) {
				assertFalse(find(d, ShowHideCheckbox.class, "Notes").isSelected());
				assertFalse(find(d, Component.class, "NotesPanel").isVisible());
				assertTrue(find(d, Component.class, "PatternPanel").isVisible());
			}
		});
	}

	@Test
	public void copyToClipboardPutsThePageImageScaledOnlyWhenHighResolution() throws Exception {
		for (final boolean hiRes : new boolean[] { false, true }) {
			final int[] size = new int[2];
			open(new Check() {
				public void run(PrintPreviewDialog d) {
					find(d, AbstractButton.class, "Export w/High Resolution").setSelected(hiRes);
					// The page size is read before the copy, because the image is compared against
					// it.
					size[0] = page(d).getWidth();
					size[1] = page(d).getHeight();
					find(d, AbstractButton.class, "Copy to Clipboard").doClick();
				}
			});
			BufferedImage image = (BufferedImage) Toolkit.getDefaultToolkit().getSystemClipboard()
					.getData(DataFlavor.imageFlavor);
			// With high resolution the image is twice the page in each direction, so a 600 by 800
			// page gives 1200 by 1600; without it the image keeps the page size.
			int factor = hiRes ? 2 : 1;
			assertTrue(size[0] > 0);
			assertEquals(size[0] * factor, image.getWidth());
			assertEquals(size[1] * factor, image.getHeight());
		}
	}

	/** The paged preview the Print Preview button opens on the dialog's page, built but not shown. */
	private PagedPrintPreview pagedPreview(final java.awt.Frame owner) throws Exception {
		final PagedPrintPreview[] pp = new PagedPrintPreview[1];
		open(new Check() {
			public void run(PrintPreviewDialog d) {
				// Built inside the Check from the dialog's page at scale 1.0, and returned after
				// the dialog has closed without being shown.
				pp[0] = new PagedPrintPreview(owner, new ComponentPrintable(page(d), 1.0d), "Print Preview",
						Utils.getKvPageFormat());
			}
		});
		return pp[0];
	}

	/** A new print scale removes and adds the pages on the event thread only. */
	@Test
	public void pagedPreviewRebuildsItsPagesOnTheEventThreadWhenThePrintScaleChanges() throws Exception {
		final PagedPrintPreview pp = pagedPreview(new JFrame());
		final List<Boolean> onEventThread = new ArrayList<Boolean>();
		final int[] added = new int[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				assertTrue(pp.m_preview.getComponentCount() > 0);
				// Records, for each page removed or added, whether it happened on the event
				// thread; the shared values are locked because the rebuild may run on another
				// thread.
				pp.m_preview.addContainerListener(new ContainerListener() {
					public void componentAdded(ContainerEvent e) {
						record();
						synchronized (added) { added[0]++; }
					}
					public void componentRemoved(ContainerEvent e) {
						record();
					}
					private void record() {
						synchronized (onEventThread) { onEventThread.add(SwingUtilities.isEventDispatchThread()); }
					}
				});
				// Choosing 50 % starts the rebuild, and the test thread then waits for the first
				// page to be added.
				pp.m_cbScale.setSelectedItem("50 %");
			}
		});
		// waits up to 10 s for the rebuild to add its first page, then for the event thread to finish it
		for (int i = 0; i < 200; i++) {
			synchronized (added) { if (added[0] > 0) break; }
			Thread.sleep(50);
		}
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The chosen percentage reaches the printable as a scale of 0.5.
				assertEquals(0.5d, pp.m_target.getScale(), 0.0d);
				pp.dispose();
			}
		});
		synchronized (onEventThread) {
			assertTrue(added[0] > 0);
			// Every recorded add and remove must have run on the event thread.
			assertFalse(onEventThread + "", onEventThread.contains(Boolean.FALSE));
		}
	}

	/** Closing the paged preview and then its owner frame disposes it twice without error. */
	@Test
	public void pagedPreviewClosedFirstIsDisposedAgainWithItsOwnerFrame() throws Exception {
		final JFrame owner = new JFrame();
		final PagedPrintPreview pp = pagedPreview(owner);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Both disposals run in one event-thread task, so no other event runs between
				// them.
				pp.closeButton.doClick();
				owner.dispose();
				assertFalse(pp.isDisplayable());
			}
		});
	}
}
