package com.belledex.kv.color.q;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;

/**
 * Wide swatch of the foreground color, shown along the top of the color dialogs. The dialog sets
 * the foreground on every change of the chooser's color.
 */
public class QuaquaColorPreviewPanel extends JComponent {
	private static final Color previewBorderColor = Color.GRAY;

	/**
	 * Only the height counts; the dialog's BorderLayout stretches the width.
	 */
	private Dimension d = new Dimension(60, 32);

	public QuaquaColorPreviewPanel() {
	}

	@Override
	public Dimension getPreferredSize() {
		return d;
	}

	@Override
	public Dimension getMinimumSize() {
		return d;
	}

	@Override
	protected void paintComponent(Graphics g) {
		Insets insets = getInsets();
		int w = getWidth() - insets.left - insets.right;
		int h = getHeight() - insets.top - insets.bottom;

		g.setColor(getForeground());
		g.fillRect(insets.left, insets.top, w, h);
		g.setColor(previewBorderColor);
		g.drawRect(insets.left, insets.top, w - 1, h - 1);
	}
}
