package com.belledex.kv.table.renderer;

import com.belledex.kv.widgets.AAJTextArea;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a legend cell holding the stitch name, a newline and its instructions: the text keeps
 * its lines and wraps at the column width, and the table row grows to fit it.
 */
public class StitchInstructionRenderer extends AAJTextArea implements TableCellRenderer {

	public StitchInstructionRenderer() {
		setLineWrap(true);
		setWrapStyleWord(true);
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		setText(value == null ? "" : value.toString());
		setFont(table.getFont());
		setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());

		// The row takes the height of the tallest wrapped text in it.
		setSize(table.getColumnModel().getColumn(column).getWidth(), Short.MAX_VALUE);
		int height = getPreferredSize().height;
		if (height > table.getRowHeight(row)) {
			table.setRowHeight(row, height);
		}
		return this;
	}
}
