package com.belledex.kv.utility;

import com.belledex.kv.exception.InvalidFileContents;
import com.belledex.kv.model.ChartModel;
import com.belledex.obj.BorderEdge;
import com.belledex.obj.StitchCell;
import com.belledex.obj.StitchDefinition;
import com.belledex.stitchlib.StitchDefintionXMLUtil;
import com.belledex.stitchlib.StitchLibraryListenerManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads a chart file (*.kvc). The file is XML:
 * <pre>
 * &lt;chart&gt;
 *   &lt;settings&gt; the chart fields, one element each (ChartTag) &lt;/settings&gt;
 *   &lt;rows&gt;
 *     &lt;row&gt;&lt;instructions&gt;..&lt;/instructions&gt;
 *       &lt;cell&gt;&lt;stitchKey&gt;k&lt;/stitchKey&gt;&lt;fg&gt;r,g,b&lt;/fg&gt;&lt;bg&gt;r,g,b&lt;/bg&gt;
 *         &lt;borderTop&gt;&lt;width&gt;2&lt;/width&gt;&lt;color&gt;r,g,b&lt;/color&gt;&lt;/borderTop&gt; (and Bottom, Left, Right)
 *       &lt;/cell&gt; ...
 *     &lt;/row&gt; ...
 *   &lt;/rows&gt;
 *   &lt;stitchLibrary&gt; the chart's custom stitches, as StitchDefintionXMLUtil reads them &lt;/stitchLibrary&gt;
 * &lt;/chart&gt;
 * </pre>
 * Rows are listed top row first, and the cells of a row in the order ChartRow keeps them, left to
 * right as shown. A missing element keeps the model's default (the start row number 1, as for a
 * new chart), and a missing colour or border is none.
 */
public class SaveFileReader extends XmlUtility {

	public static enum ChartTag implements XmlTag {
		CHART("chart"), SETTINGS("settings"), TITLE("title"), SOURCE("source"), NOTES("notes"),
		SHOW_ONLY_RS_ROWS("showOnlyRightSideRows"), FIRST_ROW_IS_RS("firstRowIsRightSideRow"),
		CIRCULAR("allRowNumbersOnRight"), SHOW_GRID_LINES("showGridLines"),
		GRID_LINES_COLOR("gridLinesColor"), SHOW_EMPTY_SYMBOL("showSymbolForEmptyCells"),
		JUSTIFICATION("justification"), CELL_SIZE("cellSize"), START_ROW("startRowNumber"),
		ASPECT_RATIO("aspectRatio"), ROWS("rows"), ROW("row"), INSTRUCTIONS("instructions"),
		CELL("cell"), STITCH("stitchKey"), FG("fg"), BG("bg"), BORDER_TOP("borderTop"),
		BORDER_BOTTOM("borderBottom"), BORDER_LEFT("borderLeft"), BORDER_RIGHT("borderRight"),
		WIDTH("width"), COLOR("color");

		private String tag;

		ChartTag(String tag) {
			this.tag = tag;
		}

		public String toString() {
			return tag;
		}
	}

	/**
	 * Reads the chart; its custom stitches that the library lacks are added to the library, marked
	 * from-chart. The model comes back named after the file, with no undo steps and no unsaved
	 * changes.
	 *
	 * @throws InvalidFileContents with a message for the user when the file can't be read or isn't a
	 *         chart
	 */
	public static ChartModel readFile(String filename) throws InvalidFileContents {
		Element root;
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(filename))
					.getDocumentElement();
		} catch (SAXException e) {
			throw new InvalidFileContents(notAChart(filename), e);
		} catch (IOException e) {
			throw new InvalidFileContents("Unable to read " + filename + ":\n" + e.getMessage(), e);
		} catch (ParserConfigurationException e) {
			throw new InvalidFileContents("Unable to read " + filename + ":\n" + e.getMessage(), e);
		}
		Element settings = child(root, ChartTag.SETTINGS);
		Element rows = child(root, ChartTag.ROWS);
		if (!ChartTag.CHART.toString().equals(root.getTagName()) || settings == null || rows == null) {
			throw new InvalidFileContents(notAChart(filename));
		}

		NodeList library = root.getElementsByTagName(StitchDefintionXMLUtil.StitchTag.stitchLibrary.name());
		if (library.getLength() > 0) {
			addStitchesToLibrary((Element) library.item(0));
		}

		ChartModel model = new ChartModel();
		// addRow puts each row on top, so the rows go in from the bottom one up. It also reverses
		// the cells it is given, so they are handed over reversed.
		NodeList rowList = rows.getElementsByTagName(ChartTag.ROW.toString());
		for (int r = rowList.getLength() - 1; r >= 0; r--) {
			Element row = (Element) rowList.item(r);
			ArrayList<StitchCell> cells = new ArrayList<StitchCell>();
			NodeList cellList = row.getElementsByTagName(ChartTag.CELL.toString());
			for (int c = 0; c < cellList.getLength(); c++) {
				cells.add(0, readCell((Element) cellList.item(c)));
			}
			model.addRow(cells, value(row, ChartTag.INSTRUCTIONS));
		}

		model.chartTitle = value(settings, ChartTag.TITLE);
		model.chartSource = value(settings, ChartTag.SOURCE);
		model.chartNotes = value(settings, ChartTag.NOTES);
		model.showOnlyRightSideRows = flag(settings, ChartTag.SHOW_ONLY_RS_ROWS, model.showOnlyRightSideRows);
		model.firstRowisRightSideRow = flag(settings, ChartTag.FIRST_ROW_IS_RS, model.firstRowisRightSideRow);
		model.circModeAllRowNumsOnRight = flag(settings, ChartTag.CIRCULAR, model.circModeAllRowNumsOnRight);
		model.showGridLines = flag(settings, ChartTag.SHOW_GRID_LINES, model.showGridLines);
		model.setGridLineColor(parseColor(value(settings, ChartTag.GRID_LINES_COLOR), model.gridLinesColor));
		model.showSymbolForEmptyCells = flag(settings, ChartTag.SHOW_EMPTY_SYMBOL, model.showSymbolForEmptyCells);
		// set directly: setJustification would move the cells of the rows just read
		model.justification = parseJustification(value(settings, ChartTag.JUSTIFICATION));
		model.cellSize = parseInt(value(settings, ChartTag.CELL_SIZE), model.cellSize);
		model.setStartRowNumber(parseInt(value(settings, ChartTag.START_ROW), 1));
		model.setAspectRatio(parseDouble(value(settings, ChartTag.ASPECT_RATIO), model.getAspectRatio()));

		model.setFilename(filename);
		model.clearUndoBuffer();
		model.setUnsavedChanges(false);
		return model;
	}

	private static String notAChart(String filename) {
		return filename + "\nis not a chart file (*.kvc).";
	}

	/**
	 * Stitches already in the library, under their key, are left as the library has them. The others
	 * go in their header group (Custom Stitches when they name none), and the library's listeners
	 * are told.
	 */
	private static void addStitchesToLibrary(Element library) {
		for (StitchDefinition sd : StitchDefintionXMLUtil.readStitches(library)) {
			if (!StitchUtil.exists(sd.getKey())) {
				sd.setFromChart(true);
				StitchUtil.setStitchInLibrary(sd);
				StitchUtil.addStitchToHeaderGroupEvenIfGroupDoesntExist(sd, (sd.getGroupName() != null
						? sd.getGroupName() : StitchUtil.USER_STITCHES_GROUP_KEY_STRING));
				StitchLibraryListenerManager.getInstance().fireStitchCreated(sd);
			}
		}
	}

	private static StitchCell readCell(Element cell) {
		BorderEdge top = readBorder(cell, ChartTag.BORDER_TOP);
		BorderEdge bottom = readBorder(cell, ChartTag.BORDER_BOTTOM);
		BorderEdge left = readBorder(cell, ChartTag.BORDER_LEFT);
		BorderEdge right = readBorder(cell, ChartTag.BORDER_RIGHT);
		return new StitchCell(value(cell, ChartTag.STITCH),
				parseColor(value(cell, ChartTag.BG), null), parseColor(value(cell, ChartTag.FG), null),
				top.getThickness(), top.getColor(),
				bottom.getThickness(), bottom.getColor(),
				left.getThickness(), left.getColor(),
				right.getThickness(), right.getColor());
	}

	/**
	 * A missing border gives width 0 and no colour.
	 */
	private static BorderEdge readBorder(Element cell, ChartTag tag) {
		Element border = child(cell, tag);
		if (border == null) return new BorderEdge(0, null);
		return new BorderEdge(parseInt(value(border, ChartTag.WIDTH)),
				parseColor(value(border, ChartTag.COLOR), null));
	}

	/**
	 * The first element of that name under the given one, or null.
	 */
	private static Element child(Element parent, ChartTag tag) {
		NodeList nl = parent.getElementsByTagName(tag.toString());
		return (nl.getLength() > 0 ? (Element) nl.item(0) : null);
	}

	private static String value(Element node, ChartTag tag) {
		return getValueFromNode(node, tag.toString());
	}

	/**
	 * Missing or empty gives ifEmpty.
	 */
	private static boolean flag(Element node, ChartTag tag, boolean ifEmpty) {
		String value = value(node, tag);
		return (value.length() == 0 ? ifEmpty : parseBoolean(value));
	}
}
