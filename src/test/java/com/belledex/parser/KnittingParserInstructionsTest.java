/*
 * Tests KnittingParser on typed row instructions, checking the list of stitch keys, one key per
 * chart cell, that Start returns. Covered are plain stitches, repeats that expand to a count or
 * fill the wanted stitch count, and multi-cell cables. So are joined slip stitches, the positions
 * given in errors, and repeats of stitches that use up nothing. The last test checks the written
 * form and row prefix that ChartRow produces.
 */
package com.belledex.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.belledex.kv.utility.Utils;
import com.belledex.obj.ChartRow;

/**
 * Parses typed knitting instructions the way KnitVisualizer.addKnittingInstructions does:
 * lower case, Utils.sanitize, setNumberOfStitchesWanted, Start.
 */
public class KnittingParserInstructionsTest {

	/**
	 * Input is lower-cased before sanitising. The wanted count is what open-ended repeats fill;
	 * tests without such repeats pass 0.
	 */
	private static ArrayList parse(String typed, int wanted) throws ParseException {
		String s = Utils.sanitize(typed.toLowerCase());
		KnittingParser kp = new KnittingParser(new BufferedReader(new StringReader(s)));
		kp.setNumberOfStitchesWanted(wanted);
		return kp.Start();
	}

	/**
	 * Gives the keys repeated the given number of times in order, for example 2 of k, p gives k,
	 * p, k, p.
	 */
	private static List repeat(int times, String... keys) {
		ArrayList o = new ArrayList();
		for (int i = 0; i < times; i++) {
			o.addAll(Arrays.asList(keys));
		}
		return o;
	}

	@Test
	public void typedRowGivesOneKeyPerCell() throws Exception {
		assertEquals(Arrays.asList("k", "k", "p", "p", "k2tog", "yo", "ssk"),
				parse("K2, P2, K2tog, YO, SSK", 0));
	}

	@Test
	public void repeatsExpandToCountOrWantedStitches() throws Exception {
		// With 20 stitches wanted, the two-stitch repeat runs 10 times.
		assertEquals(repeat(10, "k", "p"), parse("*k1, p1; rep from *", 20));
		assertEquals(repeat(3, "k", "p"), parse("[k1, p1] 3 times", 0));
		List row = new ArrayList(Arrays.asList("k", "k"));
		row.addAll(repeat(8, "k", "p"));
		row.addAll(Arrays.asList("k", "k"));
		// The edge stitches use 2 + 2 of the 20, which leaves 16 for the repeat, or 8 pairs.
		assertEquals(row, parse("k2, *k1, p1; rep from * to last 2 sts, k2", 20));
	}

	@Test
	public void multiCellStitchesGetOneKeyPerCell() throws Exception {
		// A cable expands to one numbered key per cell, and the typed space inside "2/1 rpc" does
		// not stay in the key.
		assertEquals(Arrays.asList("c4b.0", "c4b.1", "c4b.2", "c4b.3"), parse("c4b", 0));
		assertEquals(Arrays.asList("2/1rpc.0", "2/1rpc.1", "2/1rpc.2"), parse("2/1 rpc", 0));
	}

	@Test
	public void slipPassOverJoinsIntoOneKey() throws Exception {
		assertEquals(Arrays.asList("sl1kpsso", "k"), parse("sl1 k1 psso, k1", 0));
	}

	@Test
	public void badInstructionsReportTheirColumn() throws Exception {
		try {
			parse("k2 zz", 0);
			fail("lexical error expected");
		} catch (TokenMgrError e) {
			assertTrue(e.toString(), e.toString().contains("line 1, column 4."));
		}
		try {
			parse("k2 lc", 0);
			fail("parse error expected");
		} catch (ParseException e) {
			assertTrue(e.toString(), e.toString().contains("line 1, column 4."));
		}
	}

	/**
	 * The timeout makes a repeat that never ends fail the test rather than hang it. Each case here
	 * must end with the given keys, even though "yo" uses up no stitches.
	 */
	@Test(timeout = 10000)
	public void repeatsOfWhatUsesNoStitchesEnd() throws Exception {
		assertEquals(Arrays.asList("k", "yo", "yo", "k", "k"), parse("k1, yo to last 2 sts, k2", 20));
		assertEquals(Arrays.asList("yo", "k", "k"), parse("*yo; rep from * to last 2 sts, k2", 20));
		assertEquals(Arrays.asList("yo"), parse("[yo] end", 20));
	}

	@Test
	public void repeatWithNothingBeforeItIsAParseError() throws Exception {
		for (String typed : new String[] { "to last 2 sts, k2", "[to last 2 sts] twice" }) {
			try {
				parse(typed, 20);
				fail("parse error expected for " + typed);
			} catch (ParseException e) {
				// The expected column is where "to" starts, counted from 1: column 1 in the first
				// input, column 2 in the bracketed one.
				assertTrue(e.toString(), e.toString().contains("column " + (typed.indexOf("to") + 1) + "."));
			}
		}
	}

	@Test
	public void writtenRowNamesWrongSideRowsAndKeepsCablePartsAfterWholeCables() {
		// Read from right to left, the cells give c4b.0 to .3, which is a whole C4B. Then come
		// c4b.0 and .1, the first 2 stitches of C4B, and last the k.
		ChartRow row = new ChartRow("", new ArrayList(Arrays.asList("k", "c4b.1", "c4b.0", "c4b.3", "c4b.2",
				"c4b.1", "c4b.0"))); // a right side row, stored left to right
		assertEquals("C4B, first 2 sts of C4B, k1", row.instructions(true, false));
		String ws = Utils.getPreviewString("KV.PrintPreviewDialog.PatternWrongSideTag");
		// Row 2 gets the wrong-side tag and row 3 does not.
		assertEquals("Row2(" + ws + "): ", row.getRowPrefix(2));
		assertTrue(row.getRowPrefix(3), !row.getRowPrefix(3).contains(ws));
	}
}
