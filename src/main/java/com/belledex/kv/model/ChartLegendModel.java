package com.belledex.kv.model;

import com.belledex.kv.table.renderer.StitchInstructionRenderer;
import com.belledex.kv.utility.StitchUtil;
import com.belledex.obj.StitchDefinition;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.table.AbstractTableModel;

public class ChartLegendModel extends AbstractTableModel {

	/** Row data */
	private ArrayList data = null;

	/* Fixed to 2 colummn stitch legend table */
	private int columnCount = 2;

	/** Column Names */
	private String[] columnNames = new String[] {" ", "Name/Instructions", "Instructions"};

	/**
	 * When true, column 1 shows only the text before the first newline, which is the stitch name.
	 */
	private boolean useShortForm = false;


	/**
	 * Maxima over every row built by this model; they only grow and are never reset.
	 */
	private int widestSymbolCount = 0;
	private int longestStitchNameChars = 0;
	private int longestStitchDescChars = 0;

	//Constructor
	public ChartLegendModel() {
		data = new ArrayList();
	}

	/**
	 * Returns the chart data table row count
	 *
	 * @return int the table row count
	 */
	public int getRowCount() {
		return data.size();
	}

	/**
	 * Returns the chart data table column count
	 *
	 * @return int the table column count
	 */
	public int getColumnCount() {
		return columnCount;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	public String getColumnName(int index) {
		return columnNames[index];
	}

	/**
	 * Return the class type of the column.  This information is used to
	 * associate a cell renderer with the column.
	 *
	 * @return the class type of the column
	 */
	public Class getColumnClass(int column) {
		// Column 0 holds the symbol array. The class returned for column 1 only selects its
		// renderer; the value itself is a String.
		if (column == 0) return String[].class;
		else if (column == 1) return StitchInstructionRenderer.class;//the row descriptions
		return String.class;
	}

	/**
	 * Cells of the legend are never editable
	 *
	 * @param row the row of the cell
	 * @param column the column of the cell
	 * @return boolean always false
	 */
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	/**
	 * Set whether the instructions are shown in short form
	 *
	 * @param useShortForm if true then only the first line of the instructions is shown
	 */
	public void setUseShortForm(boolean useShortForm) {
		// A full table change fires only when the value actually changes.
		if (this.useShortForm != useShortForm) {
			this.useShortForm = useShortForm;
			fireTableChanged(null);
		}
	}

	public Object getValueAt(int row, int column) {
		if (row >= data.size()) return null;

		ArrayList rowData = (ArrayList) data.get(row);
		if (column >= rowData.size()) return null;

		if ((column == 1) && useShortForm) { //short form
			String shortVal = (String) rowData.get(column);
			// Every row built in buildData puts a newline after the name, so indexOf finds one for
			// these rows.
			return shortVal.substring(0, shortVal.indexOf("\n"));
		}

		return rowData.get(column);
	}

	/**
	 * Appends one legend row per distinct stitch in the chart; rows already in data are kept.
	 */
	public void buildData(ChartModel cm) {
		HashMap stitchMap = new HashMap();

		// Scans from the last row and last column backwards, so legend order follows first
		// appearance in that scan.
		for (int row = cm.getRowCount() - 1; row >= 0; row--) {
			for (int col = cm.getColumnCount() - 1; col >= 0; col--) {
				String stitch = (String) cm.getNonSymbolValueAt(row, col);

				int idx = -1;
				// Only the part before the first '.' is the stitch key, e.g. "a.2" is looked up as
				// "a".
				if ((idx = stitch.indexOf(".")) != -1) stitch = stitch.substring(0, idx);

				StitchDefinition sd = StitchUtil.getStitch(stitch);

				// Skips a key already listed, and a definition already listed under another key.
				if (!stitchMap.containsKey(stitch) && !stitchMap.containsValue(sd)) {
					ArrayList rowData = new ArrayList();

					//lame we could make a SD which is not in the standard stitch config and we will get null
					// and that would puke when trying to generate the row data for the extra info, so if
					// we get one we can't deal with simply skip it ;-)
					if (sd == null) {
						// Keys with no definition never enter stitchMap, so each later cell with
						// that key is looked up and skipped again.
						continue;
					}


					stitchMap.put(stitch, sd);

					rowData.add(sd.getSymbols());

					widestSymbolCount = Math.max(widestSymbolCount, sd.getSymbolCount());

					longestStitchNameChars = Math.max(longestStitchNameChars, sd.getName().length());

					longestStitchDescChars = Math.max(longestStitchDescChars, sd.getDescription().length());

					// Only right-side rows are shown in these modes, so the wrong-side wording is
					// left out.
					if (cm.circModeAllRowNumsOnRight || cm.showOnlyRightSideRows) {
						//If on the right side then no need to alter anything
						rowData.add(sd.getName() + "\n" + sd.getDescription());
					} else {
						//Add the RS: and the WS: info
						rowData.add(sd.getName() + "\n" + "RS: " + sd.getDescription() +
							"\n" + "WS: " + sd.getWsDescription());
					}
					data.add(rowData);
				}
			}
		}

		// JTable treats a null event as a full structure change.
		fireTableChanged(null);
	}

	public int getWidestSymbolCount() {
		return widestSymbolCount;
	}

	public int getLongestStitchNameChars() {
		return longestStitchNameChars;
	}

	public int getLongestStitchDescChars() {
		return longestStitchDescChars;
	}

}
