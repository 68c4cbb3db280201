/*
 * Provides a JTextArea that paints with antialiasing requested. Each constructor only forwards to
 * the matching JTextArea constructor. paintComponent sets the general antialiasing hint on the
 * supplied Graphics before the normal text area painting runs.
 */
package com.belledex.kv.widgets;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JTextArea;
import javax.swing.text.Document;

public class AAJTextArea extends JTextArea {

	public AAJTextArea() {
		super();
	}

	public AAJTextArea(String text) {
		super(text);
	}

	public AAJTextArea(Document doc) {
		super(doc);
	}

	public AAJTextArea(int rows, int columns) {
		super(rows, columns);
	}

	public AAJTextArea(String text, int rows, int columns) {
		super(text, rows, columns);
	}

	public AAJTextArea(Document doc, String text, int rows, int columns) {
		super(doc, text, rows, columns);
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		// Swing passes a Graphics2D here, and the hint has to be in place before super paints.
		Graphics2D g2 = (Graphics2D) graphics;
        g2.setRenderingHint
        (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		super.paintComponent(graphics);
	}

	

}
