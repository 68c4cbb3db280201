package com.belledex.kv.table.renderer;

import com.belledex.kv.utility.StitchUtil;
import com.belledex.obj.BorderEdge;
import com.belledex.obj.StitchCell;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.AbstractBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws a chart cell: the symbol of the cell's stitch and, on each edge, the cell's border in that
 * edge's own width and colour (a null colour is black). The table sets the font and colours in
 * KCJTable.prepareRenderer; a selected cell keeps its colours and is shaded over.
 */
@SuppressWarnings("serial")
public class StringWithBorderTableCellRenderer extends DefaultTableCellRenderer {

	private boolean selected = false;
	private Color selectionColor = null;

	public StringWithBorderTableCellRenderer() {
		super();
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		selected = isSelected;
		selectionColor = table.getSelectionBackground();

		if (value instanceof StitchCell) {
			StitchCell sc = (StitchCell) value;
			setText(StitchUtil.getSymbol(sc.getStitchName()));
			if (sc.getBorderTop() > 0 || sc.getBorderBottom() > 0 || sc.getBorderLeft() > 0 || sc.getBorderRight() > 0) {
				setBorder(new CellBorder(
						new BorderEdge(sc.getBorderTop(), sc.getBorderTopColor()),
						new BorderEdge(sc.getBorderLeft(), sc.getBorderLeftColor()),
						new BorderEdge(sc.getBorderBottom(), sc.getBorderBottomColor()),
						new BorderEdge(sc.getBorderRight(), sc.getBorderRightColor())));
			}
		}
		return this;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (selected && selectionColor != null) {
			g.setColor(new Color(selectionColor.getRed(), selectionColor.getGreen(), selectionColor.getBlue(), 110));
			g.fillRect(0, 0, getWidth(), getHeight());
		}
	}

	/**
	 * A border whose four edges each have their own thickness and colour.
	 */
	private static class CellBorder extends AbstractBorder {
		private final BorderEdge top, left, bottom, right;

		CellBorder(BorderEdge top, BorderEdge left, BorderEdge bottom, BorderEdge right) {
			this.top = top;
			this.left = left;
			this.bottom = bottom;
			this.right = right;
		}

		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			fill(g, top, x, y, width, top.getThickness());
			fill(g, bottom, x, y + height - bottom.getThickness(), width, bottom.getThickness());
			fill(g, left, x, y, left.getThickness(), height);
			fill(g, right, x + width - right.getThickness(), y, right.getThickness(), height);
		}

		private void fill(Graphics g, BorderEdge edge, int x, int y, int w, int h) {
			if (edge.getThickness() <= 0) return;
			g.setColor(edge.getColor() == null ? Color.BLACK : edge.getColor());
			g.fillRect(x, y, w, h);
		}

		public Insets getBorderInsets(Component c) {
			return new Insets(top.getThickness(), left.getThickness(), bottom.getThickness(), right.getThickness());
		}
	}
}
