/*
 * Checks that SaveFileReader.readFile turns chart XML into a ChartModel, and that
 * ChartModel.importChartModel joins two charts. Most tests build a small chart document from the
 * row and read helpers. They write it to a fresh file in the JUnit TemporaryFolder and read it
 * back by its path. Stitch checks go through StitchUtil, whose library is global: reading a chart
 * can add stitches to it that later tests still see.
 */
package com.belledex.kv.utility;

import static org.junit.Assert.*;

import com.belledex.kv.KVCFileFilter;
import com.belledex.kv.exception.InvalidFileContents;
import com.belledex.kv.model.ChartModel;
import com.belledex.obj.ChartRow;
import com.belledex.obj.StitchCell;

import java.awt.Color;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Reading chart files (*.kvc) and importing one chart into another.
 */
public class SaveFileReaderTest {

	/**
	 * JUnit creates this folder before each test and deletes it afterwards, so files made with
	 * newFile never clash between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The sample chart, read as File > Open reads it. */
	@Test
	public void opensTheSampleChart() throws Exception {
		// A freshly read model keeps the path exactly as it was given and reports no unsaved
		// changes.
		ChartModel m = SaveFileReader.readFile("charts/sample.kvc");
		assertEquals("charts/sample.kvc", m.getFilename());
		assertFalse(m.isUnsavedChanges());
		assertEquals(6, m.getRowCount());
		assertEquals(8, m.getStitchCount());
		// getStitchCellAt takes row, then column. A cell of a multi-cell stitch holds the stitch
		// key plus a part index, so row 1, column 2 holds part 3 of the c4b cable.
		StitchCell cable = m.getStitchCellAt(1, 2);
		assertEquals("c4b.3", cable.getStitchName());
		assertEquals(new Color(200, 220, 255), cable.getBackgroundColor());
		assertEquals("p1, k1, c4b, k1, p1", m.chartData.get(1).getInstructions());
		StitchCell plain = m.getStitchCellAt(0, 0);
		// A cell with no colour or border settings reads back as a null colour and a zero border
		// width.
		assertNull(plain.getBackgroundColor());
		assertEquals(0, plain.getBorderTop());
		assertNull(plain.getBorderTopColor());
		StitchCell corner = m.getStitchCellAt(0, 1);
		assertEquals(2, corner.getBorderTop());
		assertEquals(new Color(200, 0, 0), corner.getBorderLeftColor());
		assertEquals(0, corner.getBorderRight());
		// The last cell, row 5 and column 6, of the 6 × 8 sample carries borders on its bottom and
		// right sides.
		assertEquals(2, m.getStitchCellAt(5, 6).getBorderBottom());
		assertEquals(2, m.getStitchCellAt(5, 6).getBorderRight());
		assertEquals(new Color(200, 0, 0), m.getStitchCellAt(5, 3).getForegroundColor());
		// Reading the sample also registers the chart's own "bead" stitch in the global library,
		// marked as coming from a chart.
		assertTrue(StitchUtil.getStitch("bead").isFromChart());
	}

	/** The open dialog's name filter keeps folders and chart files only. */
	@Test
	public void chartFilterListsFoldersAndChartFilesOnly() throws Exception {
		folder.newFolder("sub");
		folder.newFile("a.kvc");
		folder.newFile("notes.txt");
		String[] listed = folder.getRoot().list(KVCFileFilter.getInstance());
		// File.list returns names in no set order, so they are sorted before comparing.
		Arrays.sort(listed);
		assertArrayEquals(new String[] { "a.kvc", "sub" }, listed);
	}

	@Test
	public void readsEveryChartField() throws Exception {
		// Each setting is read as text, booleans from true/false, the colour from "r,g,b" and the
		// justification by enum name. Some file tags differ from the field names, for example
		// allRowNumbersOnRight sets circModeAllRowNumsOnRight.
		ChartModel m = read("<title>T</title><source>S</source><notes>N1\nN2</notes>"
				+ "<showOnlyRightSideRows>true</showOnlyRightSideRows><firstRowIsRightSideRow>false</firstRowIsRightSideRow>"
				+ "<allRowNumbersOnRight>true</allRowNumbersOnRight><showGridLines>false</showGridLines>"
				+ "<gridLinesColor>1,2,3</gridLinesColor><showSymbolForEmptyCells>true</showSymbolForEmptyCells>"
				+ "<justification>RIGHT</justification><cellSize>30</cellSize><startRowNumber>5</startRowNumber>"
				+ "<aspectRatio>1.5</aspectRatio>",
				row("k"), "");
		assertEquals("T", m.chartTitle);
		assertEquals("S", m.chartSource);
		// The newline inside the notes survives the read.
		assertEquals("N1\nN2", m.chartNotes);
		assertTrue(m.showOnlyRightSideRows);
		assertFalse(m.firstRowisRightSideRow);
		assertTrue(m.circModeAllRowNumsOnRight);
		assertFalse(m.showGridLines);
		assertEquals(new Color(1, 2, 3), m.gridLinesColor);
		assertTrue(m.showSymbolForEmptyCells);
		assertEquals(KVConstants.JustifyMode.RIGHT, m.justification);
		assertEquals(30, m.cellSize);
		assertEquals(5, m.getStartingRowNumber());
		assertEquals(1.5, m.getAspectRatio(), 0.0001);
	}

	/** A stitch the library lacks is added, marked from-chart; one it has stays as it is. */
	@Test
	public void addsTheChartsCustomStitchesTheLibraryLacks() throws Exception {
		// The name of "k" is taken before the read because the chart's library also defines "k"
		// under another name, and the library is global.
		String k = StitchUtil.getStitch("k").getName();
		read("", row("zzcustom", "k"), "<stitchLibrary>"
				+ "<stitch><key>zzcustom</key><name>My stitch</name><symbol>Z</symbol><wsSymbol>zzcustom</wsSymbol></stitch>"
				+ "<stitch><key>k</key><name>Other knit</name><symbol>Z</symbol><wsSymbol>p</wsSymbol></stitch>"
				+ "</stitchLibrary>");
		assertEquals("My stitch", StitchUtil.getStitch("zzcustom").getName());
		assertTrue(StitchUtil.getStitch("zzcustom").isFromChart());
		assertEquals(k, StitchUtil.getStitch("k").getName());
		assertFalse(StitchUtil.getStitch("k").isFromChart());
	}

	@Test
	public void refusesAFileThatIsNotAChart() throws Exception {
		// Plain text and a file whose root is a stitch library must both be refused, and the
		// message must name the file.
		for (String content : new String[] {"k2, p2\n", "<stitchLibrary/>"}) {
			File f = write(content);
			try {
				SaveFileReader.readFile(f.getPath());
				fail(content);
			} catch (InvalidFileContents e) {
				assertTrue(e.getMessage(), e.getMessage().contains(f.getPath()));
			}
		}
	}

	/** Top and bottom: the narrower chart is widened to the other's stitch count, no more. */
	@Test
	public void importsOnTopAndAtTheBottom() throws Exception {
		// The start is 2 rows of 3 stitches. The one-row, 5-stitch import goes in as row 0, and
		// every row becomes 5 wide.
		ChartModel m = read("", row("k", "k", "k") + row("k", "k", "k"), "");
		m.importChartModel(KVConstants.ImportDirection.TOP, read("", row("p", "p", "p", "p", "p"), ""));
		assertEquals(3, m.getRowCount());
		assertEquals(5, m.getStitchCount());
		assertEquals("p", m.getStitchCellAt(0, 4).getStitchName());
		// The 2-stitch row is widened to 5 and becomes row 3. The loop below shows that no row is
		// wider than 5.
		m.importChartModel(KVConstants.ImportDirection.BOTTOM, read("", row("yo", "yo"), ""));
		assertEquals(4, m.getRowCount());
		assertEquals(5, m.getStitchCount());
		assertEquals("yo", m.getStitchCellAt(3, 0).getStitchName());
		for (ChartRow r : m.chartData) {
			assertEquals(r.toString(), 5, r.getNumStitches());
		}
	}

	/** Right and left: the chart with fewer rows gets rows on top, then the cells go on that side. */
	@Test
	public void importsOnTheRightAndLeft() throws Exception {
		ChartModel m = read("", row("k", "k") + row("k", "k"), "");
		// The 2-row chart gets one row on top to match the 3-row import, and the import's column
		// is added on the right: 2 + 1 = 3 stitches.
		m.importChartModel(KVConstants.ImportDirection.RIGHT, read("", row("p") + row("p") + row("p"), ""));
		assertEquals(3, m.getRowCount());
		assertEquals(3, m.getStitchCount());
		// The one-row import gets 2 rows on top, so its "yo" cells land in row 2 at columns 0 and
		// 1. The width becomes 2 + 3 = 5.
		m.importChartModel(KVConstants.ImportDirection.LEFT, read("", row("yo", "yo"), ""));
		assertEquals(3, m.getRowCount());
		assertEquals(5, m.getStitchCount());
		for (int r = 0; r < 3; r++) {
			assertEquals(5, m.chartData.get(r).getNumStitches());
			assertEquals("p", m.getStitchCellAt(r, 4).getStitchName());
		}
		assertEquals("yo", m.getStitchCellAt(2, 0).getStitchName());
		// The first chart's rows sit at rows 1 and 2 after its added top row, and are now shifted
		// right by the 2 "yo" columns.
		assertEquals("k", m.getStitchCellAt(2, 2).getStitchName());
	}

	/**
	 * Builds one row element with one cell per key and instructions "row " plus the first key, so
	 * it needs at least one key.
	 */
	private static String row(String... keys) {
		StringBuilder sb = new StringBuilder("<row><instructions>row " + keys[0] + "</instructions>");
		for (String k : keys) {
			sb.append("<cell><stitchKey>" + k + "</stitchKey></cell>");
		}
		return sb.append("</row>").toString();
	}

	/**
	 * Wraps the fragments as a complete chart document: settings first, then rows, then any stitch
	 * library fragment.
	 */
	private ChartModel read(String settings, String rows, String library) throws Exception {
		return SaveFileReader.readFile(write("<chart><settings>" + settings + "</settings><rows>" + rows
				+ "</rows>" + library + "</chart>").getPath());
	}

	private File write(String content) throws IOException {
		// newFile with no name makes a new, empty, uniquely named file inside the temporary
		// folder.
		File f = folder.newFile();
		FileWriter w = new FileWriter(f);
		w.write(content);
		w.close();
		return f;
	}
}
