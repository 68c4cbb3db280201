/*
 * Provides a JTextField that paints with antialiasing requested. The constructors forward to
 * JTextField, and the no-argument one relies on the implicit super call. paintComponent sets the
 * antialiasing hint before normal painting.
 */
package com.belledex.kv.widgets;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class AAJTextField extends JTextField {

	public AAJTextField() {
	}

	public AAJTextField(Document doc, String text, int columns) {
		super(doc, text, columns);
	}

	public AAJTextField(int columns) {
		super(columns);
	}

	public AAJTextField(String text, int columns) {
		super(text, columns);
	}

	public AAJTextField(String text) {
		super(text);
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
