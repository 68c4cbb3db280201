/*
 * Table model listing stitch definitions for a palette, one row each, with column 0 showing the
 * name and other columns the definition itself for a symbol renderer. Rows are matched by key:
 * adding a known key replaces that row, and removal finds it by key. Adding or replacing tracks
 * the widest name in pixels using the font metrics given at construction. When sorting is enabled
 * it also re-sorts by lower-case name, before telling listeners the data changed.
 */
package com.belledex.kv.model;

import com.belledex.kv.table.renderer.SymbolLabelRenderer;
import com.belledex.kv.utility.Utils;
import com.belledex.obj.StitchDefinition;
import com.belledex.stitchlib.LowerCaseStitchNameComparator;

import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.table.AbstractTableModel;

public class SymbolPaletteModel extends AbstractTableModel {

    /**
     * Off by default; when on, addRow and replaceRow re-sort after each change, but turning it on
     * does not sort rows already present.
     */
    private boolean allowSorting = false;

    private ArrayList<StitchDefinition> data;

    private int columnCount = 2;

    /**
     * Largest pixel width of any name added or replaced so far; it only grows, since removals do
     * not lower it.
     */
    private int widestString = 0;

    private FontMetrics fontMetrics = null;

    private static final Comparator<StitchDefinition> lowerCaseStitchNameComparator =
                                            new LowerCaseStitchNameComparator();

    //Constructor
    public SymbolPaletteModel(FontMetrics metrics) {
        data = new ArrayList<StitchDefinition>();
        this.fontMetrics = metrics;
    }

    public int getRowCount() {
        return data.size();
    }

    public int getColumnCount() {
        return columnCount;
    }

    public Class getColumnClass(int column) {
        if (column == 0 || column == 2) return String.class;
        else return SymbolLabelRenderer.class;
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public String getKeyAt(int rowIndex) {
        return data.get(rowIndex).getKey();
    }

    public StitchDefinition getStitchAt(int rowIndex)
    {
        return data.get(rowIndex);
    }

    public Object getValueAt(int row, int column) {
        //column 0 = the stitch name, other columns = the symbol
            if (row >= data.size()) return null;

            // Rows past the end give null; for a row holding a stitch named X, column 0 gives X
            // and any other column the whole definition.
            StitchDefinition sd = data.get(row);
            if (column == 0) return sd.getName();

            //Other columns are for the symbol
            return sd;
    }

    /**
     * Add a row
     *
     * @param sd the StitchDefinition to add
     */
    public void addRow(StitchDefinition sd) {
        Utils.debug("Add Row: "+sd+" sort? "+allowSorting);
        // A stitch whose key is already present goes to replaceRow, so keys stay unique through
        // this path.
        if (containsStitch(sd)) {
            replaceRow(sd);
        } else {
            data.add(sd);
            widestString = Math.max(widestString,
                    fontMetrics.stringWidth(sd.getName()));
            if (allowSorting) sort();//if sorting do it
            fireTableDataChanged();
        }
    }

    /**
     * Replace a row in the table
     *
     * @param sd the StitchDefinition to replace row data with
     */
    public void replaceRow(StitchDefinition sd) {
        // idx starts at -1 and is bumped before each check, so on a match it equals that element's
        // position: a match at the third element gives 2.
        int idx = -1;
        boolean found = false;
        for (StitchDefinition oldSD : data) {
            idx += 1;

            //Find the existing stitch to replace
            if (oldSD.getKey().equals(sd.getKey())) {
                found = true;
                break;
            }
        }

        if (found && idx != -1) {
            data.set(idx, sd);
        } else data.add(sd);//we really should not add it as we said it was there

        widestString = Math.max(widestString,
                    fontMetrics.stringWidth(sd.getName()));
        if (allowSorting) sort();
        fireTableDataChanged();
    }

    /**
     * Remove a row from the table
     *
     * @param sd the StitchDefinition to remove by finding its key
     */
    public void removeRow(StitchDefinition sd) {
        // Unknown keys leave the data unchanged and fire no event.
        int idx = getIndexOfStitch(sd); //key equals
        if (idx != -1) {
            data.remove(idx);
            fireTableDataChanged();
        }
    }

    public boolean containsStitch(StitchDefinition sd) {
        Utils.debug("@@@@@@@@@@@@@@@@@@@@ContainsStitch");
        boolean found = false;
        for (StitchDefinition tmp : data) {
            if (tmp.getKey().equals(sd.getKey())) {
                found = true;
                break;
            }
        }

        return found;
    }

    public int getIndexOfStitch(StitchDefinition sd) {
        Utils.debug("@@@@@@@@@@@@@@@@@@@@getIndexOfStitch");
        int idx = -1;
        boolean found = false;
        for (StitchDefinition tmp : data) {
            idx += 1;
            if (tmp.getKey().equals(sd.getKey())) {
                found = true;
                break;
            }
        }

        // Returns the position of the first key match, or -1 when no element's key matches sd's
        // key.
        if (found) return idx;
        else return -1;
    }

    public int getWidestStringValue() {
        return widestString;
    }

    public void setAllowSorting(boolean should) {
        allowSorting = should;
    }

    public boolean allowsSorting() {
        return allowSorting;
    }

	/**
	 * Sorts in place with the comparator shared by all instances; callers fire the change event
	 * afterwards.
	 */
	private void sort() {
        Utils.debug("^^^^^SORTING ^^^^^^^");
		Collections.sort(data, lowerCaseStitchNameComparator);
	}

}
