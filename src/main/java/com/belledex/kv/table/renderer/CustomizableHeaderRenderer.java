package com.belledex.kv.table.renderer;

import com.belledex.kv.utility.Utils;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws row and column numbers in the look of a table header, in the font of the table's header.
 * A selected row number is drawn in the table's selection colour.
 */
@SuppressWarnings("serial")
public class CustomizableHeaderRenderer extends DefaultTableCellRenderer {

	/** when true, every value drawn is written to the debug output */
	public boolean printDebug = false;

	public CustomizableHeaderRenderer() {
		super();
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// no focus border on a number
		super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
		setFont(table.getTableHeader().getFont());
		setForeground(UIManager.getColor("TableHeader.foreground"));
		setBackground(UIManager.getColor(isSelected ? "Table.selectionBackground" : "TableHeader.background"));
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		if (printDebug) {
			Utils.debug("Header cell r" + row + " c" + column + " = " + value + " font " + getFont());
		}
		return this;
	}
}
