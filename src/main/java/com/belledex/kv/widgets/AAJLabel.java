/*
 * Provides a JLabel that paints with antialiasing requested. Each constructor only forwards to the
 * matching JLabel constructor. paintComponent sets the general antialiasing hint on the supplied
 * Graphics and then lets JLabel paint as usual.
 */
package com.belledex.kv.widgets;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JLabel;

public class AAJLabel extends JLabel {

	public AAJLabel() {
		super();
	}

	public AAJLabel(String text) {
		super(text);
	}

	public AAJLabel(Icon image) {
		super(image);
	}

	public AAJLabel(String text, int horizontalAlignment) {
		super(text, horizontalAlignment);
	}

	public AAJLabel(Icon image, int horizontalAlignment) {
		super(image, horizontalAlignment);
	}

	public AAJLabel(String text, Icon icon, int horizontalAlignment) {
		super(text, icon, horizontalAlignment);
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		// Swing passes a Graphics2D to paint methods, so the cast holds. The hint has to be set
		// before super paints for it to apply to that drawing.
		Graphics2D g2 = (Graphics2D) graphics;
        g2.setRenderingHint
        (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		super.paintComponent(graphics);
	}

	

}
