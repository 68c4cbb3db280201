/*
 * Tests the stitch library held by StitchUtil and the Swing tools built on it. Covered are the
 * system stitch set and its aliases, user libraries written and read by StitchDefintionXMLUtil,
 * and the settling of key clashes on read. So are SymbolEditor, LibraryManager and
 * StitchReplacerDialog. The library is global and shared by every test in the run, so each test
 * uses keys of its own and removes none of what it adds. Components are made and changed inside
 * SwingUtilities.invokeAndWait or invokeLater, while waitFontLoaded and closingDialogs poll from
 * the test thread for background font loads and for message dialogs those calls open.
 */
package com.belledex.stitchlib;

import static org.junit.Assert.*;

import ca.odell.glazedlists.swing.EventListModel;

import com.belledex.kv.KnitVisualizer;
import com.belledex.kv.exception.InvalidFileContents;
import com.belledex.kv.model.ChartModel;
import com.belledex.kv.utility.StitchUtil;
import com.belledex.obj.StitchDefinition;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.Test;

/**
 * The stitch library: the system set, user libraries (*.kvl), conflicts, and a stitch made in the
 * SymbolEditor.
 */
public class StitchLibraryTest {

	@Test
	public void stitchSavedInEditorJoinsTheLibraryWithItsSymbolsInOrder() throws Exception {
		final List<StitchDefinition> created = new ArrayList<StitchDefinition>();
		// The listener is added to the shared manager and never removed, so it keeps collecting
		// stitchCreated events for the rest of the run.
		StitchLibraryListenerManager.getInstance().addListener(new StitchLibraryListener() {
			public void stitchCreated(StitchDefinition newStitch) { created.add(newStitch); }
			public void stitchModified(StitchDefinition oldStitch, StitchDefinition newStitch) { }
			public void stitchRemoved(StitchDefinition deletedStitch) { }
			public void librarySaved() { }
		});
		// invokeAndWait runs the editor steps on the event thread and returns only after the save
		// has finished.
		SwingUtilities.invokeAndWait(() -> {
			SymbolEditor ed = new SymbolEditor(new JDialog());
			ed.startCreateStitch();
			ed.nameField.setText("Editor Cable");
			ed.symbolList.setGylphs(new String[] {"a", "b"});
			ed.doSaveEditedStitch();
		});

		// The stitch is found under the name that was typed, and its glyphs keep the order they
		// were set in.
		StitchDefinition sd = StitchUtil.getStitchNullIsOk("Editor Cable");
		assertArrayEquals(new String[] {"a", "b"}, sd.getSymbols());
		assertEquals(1, created.size());
		// Exactly one created event is sent, and it carries the very object the library now holds.
		assertSame(sd, created.get(0));
	}

	@Test
	public void editorFontBoxReadsTypedFontNamesAndFillsGlyphsOnTheEventThread() throws Exception {
		// the font box's format turns a typed name back into a font
		Font typed = (Font) new FontFormat().parseObject("Dialog");
		assertEquals("Dialog", typed.getName());

		// One-element arrays let the lambdas hand values back to the test thread, since lambdas
		// can only capture effectively final locals.
		final SymbolEditor[] ed = new SymbolEditor[1];
		final String[] names = new String[2];
		SwingUtilities.invokeAndWait(() -> {
			ed[0] = new SymbolEditor(new JDialog());
			// Entry 0 of the font box is the font the editor loads first, which is the symbol
			// font.
			names[0] = ((Font) ed[0].fontBox.getItemAt(0)).getFontName();
		});
		waitFontLoaded(ed[0], names[0]);
		// another font, then back to the symbol font, whose glyphs the font cache lists itself
		SwingUtilities.invokeAndWait(() -> {
			ed[0].startCreateStitch();
			int other = 1;
			while (((Font) ed[0].fontBox.getItemAt(other)).getName().equals(((Font) ed[0].fontBox.getItemAt(0)).getName())) other++;
			names[1] = ((Font) ed[0].fontBox.getItemAt(other)).getFontName();
			ed[0].fontBox.setSelectedIndex(other);
		});
		waitFontLoaded(ed[0], names[1]);
		// Records, for each event on the glyph list's model, whether it fired on the event thread.
		// The list is synchronized because the events may come from any thread.
		final List<Boolean> onEventThread = Collections.synchronizedList(new ArrayList<Boolean>());
		SwingUtilities.invokeAndWait(() -> {
			// The listener goes on before the switch back, so it sees every change made while the
			// glyphs are filled.
			ed[0].sourceGrid.getList().getModel().addListDataListener(new ListDataListener() {
				public void intervalAdded(ListDataEvent e) { onEventThread.add(SwingUtilities.isEventDispatchThread()); }
				public void intervalRemoved(ListDataEvent e) { onEventThread.add(SwingUtilities.isEventDispatchThread()); }
				public void contentsChanged(ListDataEvent e) { onEventThread.add(SwingUtilities.isEventDispatchThread()); }
			});
			ed[0].fontBox.setSelectedIndex(0);
		});
		waitFontLoaded(ed[0], names[0]);
		assertTrue(ed[0].sourceGrid.getSymbolCount() > 0);
		assertTrue(onEventThread.size() > 1);
		// More than one event must arrive, and none may arrive off the event thread.
		assertFalse(onEventThread.contains(Boolean.FALSE));
	}

	@Test
	public void stitchInUseIsKeptWhenTheDeleteQuestionIsClosed() throws Exception {
		// custom only builds the definition, and createStitch then adds it to the global library.
		final StitchDefinition used = custom("in_use_keep", "In Use Keep", new String[] {"U"});
		StitchUtil.createStitch(used, false);
		KnitVisualizer kv = new KnitVisualizer();
		try {
			ChartModel chart = kv.getChartWidget().getChartModel();
			// Putting the key into the first cell of the first row makes the stitch in use by the
			// chart.
			chart.chartData.get(0).setStitch(0, "in_use_keep");
			assertTrue(chart.containsStitch(used));
			final LibraryManager[] lm = new LibraryManager[1];
			SwingUtilities.invokeAndWait(() -> {
				lm[0] = new LibraryManager(kv);
				lm[0].stitchList.setSelectedValue(used, false);
			});
			// The delete runs on the event thread while closingDialogs closes its question without
			// an answer. A modal dialog keeps serving the event queue, so the closer's own
			// invokeAndWait calls still run.
			List<String> shown = closingDialogs(() -> SwingUtilities.invokeAndWait(() -> lm[0].doDeleteSelectedStitch()));
			assertEquals(1, shown.size());
			assertTrue(shown.get(0), shown.get(0).contains("In Use Keep"));
			assertSame(used, StitchUtil.getStitchNullIsOk("in_use_keep"));
			// Closing the question counts as no, so both the library and the manager's list keep
			// the stitch.
			assertTrue(lm[0].eventList.contains(used));
			// the manager's library listener stays registered; its list model is let go so later
			// library events off the event thread do not reach it
			SwingUtilities.invokeAndWait(() -> {
				((EventListModel) lm[0].stitchList.getModel()).dispose();
				lm[0].dispose();
			});
		} finally {
			// The window is disposed on the event thread even when an assertion above fails.
			SwingUtilities.invokeAndWait(() -> kv.dispose());
		}
	}

	@Test
	public void replaceStitchOpensOnAChartWithNoStitches() throws Exception {
		// invokeLater keeps the test thread free while the dialog is built and shown. The loop
		// then checks all windows every 50 ms, for up to 100 rounds or about 5 s.
		SwingUtilities.invokeLater(() -> new StitchReplacerDialog(null, new ChartModel()));
		StitchReplacerDialog dialog = null;
		for (int i = 0; i < 100 && dialog == null; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof StitchReplacerDialog && w.isShowing()) dialog = (StitchReplacerDialog) w;
			}
			Thread.sleep(50);
		}
		assertNotNull("the replace dialog did not open", dialog);
		final StitchReplacerDialog shown = dialog;
		SwingUtilities.invokeAndWait(() -> {
			// With no stitches in the chart there is nothing to replace, so OK starts out
			// disabled.
			assertFalse(shown.okButton.isEnabled());
			// the empty stitch box draws
			Graphics g = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB).getGraphics();
			// Painting into an off-screen image runs the empty stitch box's drawing. An exception
			// here fails the test through invokeAndWait.
			shown.getRootPane().paint(g);
			g.dispose();
			shown.doClose(null);
			shown.dispose();
		});
	}

	@Test
	public void customStitchesWrittenToAKvlReadBackTheSame() throws Exception {
		StitchDefinition one = custom("rt_one", "Round Trip One", new String[] {"1", "2"});
		// The wrong-side keys name the stitch's own cells in reverse order.
		one.setWsSymbols(new String[] {"rt_one.1", "rt_one.0"});
		one.setBackgroundColor(new Color(10, 20, 30));
		one.setAliases("rtA,rtB");
		one.setFontAdjustmentAmount(2);
		StitchDefinition two = custom("rt_two", "Round Trip Two", new String[] {"&"});
		// The description holds characters that are special in XML, so the written file must
		// escape them.
		two.setDescription("knit <twice> ]] & more");
		StitchUtil.createStitch(one, false);
		StitchUtil.createStitch(two, false);

		File f = File.createTempFile("lib", ".kvl");
		StitchDefintionXMLUtil.writeSet(f.getPath(), false);

		// every stitch read back clashes with the one written; the library keeps its own
		final List<String> same = new ArrayList<String>();
		// Every stitch read back clashes with the one in the library, so the handler is called for
		// it. The handler returns the original, which keeps the library's own objects, and records
		// the keys whose read copy matches in every checked field.
		StitchDefintionXMLUtil.readUserLibrary(f.getPath(), (orig, read) -> {
			if (read.isSameAs(orig) && read.isUserDefined() && read.getAliases().equals(orig.getAliases())
					&& Objects.equals(read.getGroupName(), orig.getGroupName())) same.add(read.getKey());
			return orig;
		});
		assertTrue(same.contains("rt_one"));
		assertTrue(same.contains("rt_two"));
		// The alias "rtB" still leads to the object made before writing.
		assertSame(one, StitchUtil.getStitch("rtB"));
	}

	@Test
	public void systemSetDefinesTheParserKeysAndItsAliasesFindTheirStitch() {
		String[] keys = {"k", "p", "x", "ktbl", "ptbl", "kinstbelow", "pinstbelow", "kelongated", "m", "yo",
				"kfb", "pfb", "kfbf1", "k2tog", "k3tog", "p2tog", "p3tog", "k2togtbl", "p2togtbl", "ssk", "ssp",
				"skp", "sk2p", "sl2kwkp2sso", "sl", "slkw", "slwyib", "slwyif", "mb", "cluster2", "cluster3",
				"cluster4", "lt", "rt", "ltp", "rtp", "c4b", "c4f", "c6b", "c6f", "c8b", "c8f", "c2over1r",
				"c2over1l", "c2over2r", "c2over2l", "c2over1rpb", "c2over1lpb", "c2over2rpb", "c2over2lpb",
				"1/1rc", "1/1lc", "1/1rpc", "1/1lpc", "2/1rc", "2/1lc", "2/1rpc", "2/1lpc", "2/2rc", "2/2lc",
				"2/2rpc", "2/2lpc", "3/3rc", "3/3lc", "unknown"};
		// Each key must exist as a system stitch and have one wrong-side key per symbol, and every
		// wrong-side key must itself resolve.
		for (String key : keys) {
			StitchDefinition sd = StitchUtil.getStitchNullIsOk(key);
			assertNotNull(key, sd);
			assertFalse(key, sd.isUserDefined());
			assertEquals(key, sd.getSymbolCount(), sd.getWsSymbols().length);
			for (String ws : sd.getWsSymbols()) {
				assertNotNull(key + " ws " + ws, StitchUtil.getStitchNullIsOk(ws));
			}
		}
		String[][] aliases = {{"kb", "ktbl"}, {"k-b", "ktbl"}, {"kthroughbackloop", "ktbl"}, {"pb", "ptbl"},
				{"p-b", "ptbl"}, {"pthroughbackloop", "ptbl"}, {"kinstitchbelow", "kinstbelow"},
				{"pinstitchbelow", "pinstbelow"}, {"kpk", "kfbf1"}, {"sl1kpsso", "skp"}, {"sl1k2togpsso", "sk2p"},
				{"sl2kp2sso", "sl2kwkp2sso"}, {"slknitwise", "slkw"}, {"slyb", "slwyib"}, {"slyf", "slwyif"},
				{"left twist", "lt"}, {"right twist", "rt"}, {"c4back", "c4b"}, {"c4r", "c4b"}, {"c4right", "c4b"},
				{"c4front", "c4f"}, {"c4l", "c4f"}, {"c4left", "c4f"}, {"c6r", "c6b"}, {"c8left", "c8f"}};
		for (String[] a : aliases) {
			// Each alias must resolve to the stitch whose key it names, and spaced names such as
			// "left twist" count too.
			assertEquals(a[0], a[1], StitchUtil.getStitch(a[0]).getKey());
		}
		assertEquals(8, StitchUtil.getStitch("c8f").getSymbolCount());
		assertEquals("p", StitchUtil.getWSSymbol("k"));
		// The first header group, in iteration order, is the user stitches group.
		assertEquals(StitchUtil.USER_STITCHES_GROUP_KEY_STRING, StitchUtil.getHeaderGroups().keySet().iterator().next());
		// different stitches look different
		HashSet<String> looks = new HashSet<String>();
		for (StitchDefinition sd : StitchUtil.getSystemStitchSet()) {
			// HashSet.add returns false on a duplicate, so two system stitches with equal symbol
			// arrays fail here.
			assertTrue(sd.getKey(), looks.add(java.util.Arrays.toString(sd.getSymbols())));
		}
	}

	@Test
	public void multiCellKeysGiveTheirCellsSymbolAndWrongSideKey() {
		// A part key resolves to the whole cable, whose right-side keys run from part 0 to the
		// last part.
		StitchDefinition cable = StitchUtil.getStitch("2/1rpc.1");
		assertEquals("2/1rpc", cable.getKey());
		assertArrayEquals(new String[] {"2/1rpc.0", "2/1rpc.1", "2/1rpc.2"}, cable.getRSSymbolKeys());
		assertEquals(cable.getSymbols()[2], StitchUtil.getSymbol("2/1rpc.2"));
		// A part index past the end, here 3 of a 3-cell cable, gives the symbol "_".
		assertEquals("_", StitchUtil.getSymbol("2/1rpc.3"));
		// worked from the wrong side the cells run the other way
		assertEquals("2/1rpc.2", StitchUtil.getWSSymbol("2/1rpc.0"));
	}

	@Test
	public void unknownKeyIsDrawnAsTheUnknownStitch() {
		StitchDefinition sd = StitchUtil.getStitch("no such stitch");
		assertEquals("no such stitch", sd.getKey());
		assertArrayEquals(StitchUtil.getStitchNullIsOk("unknown").getSymbols(), sd.getSymbols());
		assertEquals("_", StitchUtil.getSymbol("no such stitch"));
		assertEquals(StitchUtil.getStitchNullIsOk("unknown").getWsSymbols()[0], StitchUtil.getWSSymbol("nosuch"));
	}

	@Test
	public void libraryStitchClashingWithSystemStitchIsReportedAndDropped() throws Exception {
		final StitchDefinition systemP = StitchUtil.getStitch("p");
		final File f = kvl("<stitch><key>p</key><name>My Purl</name><symbol>Z</symbol></stitch>"
				+ "<stitch><key>sysclash_new</key><name>New One</name><symbol>Y</symbol></stitch>");
		final ArrayList<StitchDefinition> read = new ArrayList<StitchDefinition>();
		// failOnConflict makes any call to the handler fail the test, so the clash with system "p"
		// is settled without it: it is reported in one dialog and dropped.
		List<String> shown = closingDialogs(() -> read.addAll(StitchDefintionXMLUtil.readUserLibrary(f.getPath(), failOnConflict())));
		assertEquals(1, shown.size());
		assertTrue(shown.get(0), shown.get(0).contains("<b>p</b>"));
		assertSame(systemP, StitchUtil.getStitch("p"));
		// Only the new stitch comes back from the read. It is the object now in the library and is
		// filed in the user group.
		assertEquals(1, read.size());
		assertSame(read.get(0), StitchUtil.getStitch("sysclash_new"));
		assertTrue(StitchUtil.getHeaderGroup(StitchUtil.USER_STITCHES_GROUP_KEY_STRING).contains("sysclash_new"));
	}

	@Test
	public void libraryStitchClashingWithCustomStitchIsDecidedByTheConflictHandler() throws Exception {
		final StitchDefinition mine = custom("clash_me", "Clash Me", new String[] {"C"});
		StitchUtil.createStitch(mine, false);
		final List<StitchDefinition[]> asked = new ArrayList<StitchDefinition[]>();
		File f = kvl("<stitch><key>clash_me</key><name>Clash Other</name><symbol>D</symbol></stitch>");
		// The handler receives the library's stitch first and the read one second. Returning the
		// first keeps the library's stitch, and that stitch is what the read returns.
		ArrayList<StitchDefinition> read = StitchDefintionXMLUtil.readUserLibrary(f.getPath(), (orig, other) -> {
			asked.add(new StitchDefinition[] {orig, other});
			return orig;
		});
		assertEquals(1, asked.size());
		assertSame(mine, asked.get(0)[0]);
		assertEquals("Clash Other", asked.get(0)[1].getName());
		assertEquals(1, read.size());
		assertSame(mine, read.get(0));
		assertSame(mine, StitchUtil.getStitch("clash_me"));

		// the program's own handler lets an identical stitch pass without asking
		final File same = kvl("<stitch><key>clash_me</key><name>Clash Me</name><symbol>C</symbol></stitch>");
		final ArrayList<StitchDefinition> again = new ArrayList<StitchDefinition>();
		// The one-argument read uses the program's own handler. An identical stitch raises no
		// dialog and adds nothing, so the returned list is empty.
		List<String> shown = closingDialogs(() -> again.addAll(StitchDefintionXMLUtil.readUserLibrary(same.getPath())));
		assertEquals(0, shown.size());
		assertEquals(0, again.size());
		assertSame(mine, StitchUtil.getStitch("clash_me"));
	}

	@Test
	public void fileThatIsNotALibraryIsRefused() throws Exception {
		File chart = File.createTempFile("chart", ".kvl");
		// The document's root is chart rather than stitchLibrary, so the file must be refused
		// before any stitch in it is added.
		write(chart, "<?xml version=\"1.0\"?><chart><stitch><key>zz</key></stitch></chart>");
		try {
			StitchDefintionXMLUtil.readUserLibrary(chart.getPath(), failOnConflict());
			fail("read a chart as a library");
		} catch (InvalidFileContents e) {
		}
		assertNull(StitchUtil.getStitchNullIsOk("zz"));
		try {
			// A missing file surfaces as FileNotFoundException rather than as InvalidFileContents.
			StitchDefintionXMLUtil.readUserLibrary(chart.getPath() + ".missing", failOnConflict());
			fail("read a missing file");
		} catch (FileNotFoundException e) {
		}
	}

	// ---- helpers

	interface Callable {
		/**
		 * Lets test code passed to closingDialogs throw checked exceptions, which Runnable does
		 * not allow.
		 */
		void call() throws Exception;
	}

	/**
	 * Builds a user-defined stitch in the user group. It stays out of the library until
	 * createStitch is called.
	 */
	private static StitchDefinition custom(String key, String name, String[] symbols) {
		StitchDefinition sd = new StitchDefinition(key);
		sd.setName(name);
		sd.setSymbols(symbols);
		sd.setUserDefined(true);
		sd.setGroupName(StitchUtil.USER_STITCHES_GROUP_KEY_STRING);
		return sd;
	}

	/**
	 * Waits until the editor has shown and then hidden its progress bar for a load of the named font.
	 */
	private static void waitFontLoaded(final SymbolEditor ed, String fontName) throws Exception {
		// The editor is taken to have finished loading when the bar shows this text and is hidden.
		// The check runs on the event thread every 50 ms, for up to 200 rounds or about 10 s.
		final String loading = "Loading " + fontName + "...";
		final boolean[] done = {false};
		for (int i = 0; i < 200 && !done[0]; i++) {
			Thread.sleep(50);
			SwingUtilities.invokeAndWait(() -> done[0] = loading.equals(ed.fontProgressBar.getString()) && !ed.fontProgressBar.isVisible());
		}
		assertTrue("font not loaded: " + fontName, done[0]);
	}

	private static StitchConflictHandler failOnConflict() {
		// The AssertionError leaves readUserLibrary as well, so an unexpected clash ends the test.
		return (orig, other) -> {
			throw new AssertionError("unexpected conflict on " + other.getKey());
		};
	}

	private static File kvl(String stitches) throws Exception {
		File f = File.createTempFile("lib", ".kvl");
		// Wraps the stitch elements in a stitchLibrary root that declares UTF-8, and write below
		// encodes the text to match.
		write(f, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><stitchLibrary>" + stitches + "</stitchLibrary>");
		return f;
	}

	private static void write(File f, String text) throws Exception {
		Writer w = new OutputStreamWriter(new FileOutputStream(f), "UTF-8");
		w.write(text);
		w.close();
	}

	/**
	 * Runs the code while closing every option-pane dialog it shows; gives the messages shown.
	 */
	private static List<String> closingDialogs(Callable code) throws Exception {
		final List<String> shown = new ArrayList<String>();
		final boolean[] done = {false};
		// Every 100 ms the closer checks, on the event thread, each showing JDialog whose content
		// pane holds a JOptionPane. It records that pane's message and disposes the dialog.
		Thread closer = new Thread(() -> {
			try {
				while (!done[0]) {
					SwingUtilities.invokeAndWait(() -> {
						for (Window w : Window.getWindows()) {
							for (Component c : w instanceof JDialog && w.isShowing() ? ((JDialog) w).getContentPane().getComponents() : new Component[0]) {
								if (c instanceof JOptionPane) {
									shown.add(String.valueOf(((JOptionPane) c).getMessage()));
									w.dispose();
								}
							}
						}
					});
					Thread.sleep(100);
				}
			} catch (Exception e) {
			}
		});
		// As a daemon thread, the closer cannot keep the JVM alive if the join below is never
		// reached.
		closer.setDaemon(true);
		closer.start();
		try {
			code.call();
		} finally {
			// The flag is set in finally, so the closer stops even when the code throws, and join
			// guarantees it has added its last message before the list is returned.
			done[0] = true;
			closer.join();
		}
		return shown;
	}
}
