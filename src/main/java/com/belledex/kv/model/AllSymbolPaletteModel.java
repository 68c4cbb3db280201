package com.belledex.kv.model;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class AllSymbolPaletteModel extends AbstractTableModel {

    private ArrayList data = null;

    private int columnCount = 8;

    public AllSymbolPaletteModel() {
        data = new ArrayList();
    }

    public int getRowCount() {
        // Rounds up so a partial last row is shown: with 20 symbols and 8 columns this gives 3
        // rows, the last holding 4 symbols.
        return (data.size() + columnCount - 1) / columnCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public Class getColumnClass(int column) {
        return String.class;
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public Object getValueAt(int row, int column) {
        // Row-major index; with 8 columns, row 2 column 3 is index 19.
        int index = (getColumnCount() * row) + column;
        if (index >= data.size()) return null;

        return data.get(index);
    }

    /**
     * Add a symbol
     *
     * @param symbolHex the character code of the symbol
     */
    public void addSymbol(int symbolHex) {
        // The hex round trip gives the same char as (char) symbolHex, so only the low 16 bits
        // survive; negative codes make parseInt throw.
        String hexVal = Integer.toHexString(symbolHex);

        StringBuffer b = new StringBuffer();
        b.append((char)Integer.parseInt(hexVal, 16));

        data.add(b.toString());
    }

    /**
     * Must be positive, since getRowCount divides by it. JTable treats a null event as a full
     * structure change and rebuilds its columns.
     */
    public void setColumnCount(int count) {
        columnCount = count;
        fireTableChanged(null);
    }
}
