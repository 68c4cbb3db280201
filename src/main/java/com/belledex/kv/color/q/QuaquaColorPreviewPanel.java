package com.belledex.kv.color.q;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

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

	@Override
	public Dimension getPreferredSize() {
		return d;
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(getForeground());
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(previewBorderColor);
		g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
	}
}
