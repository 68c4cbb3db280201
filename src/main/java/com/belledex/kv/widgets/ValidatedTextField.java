/*
 * Provides a text field that tracks whether its contents are valid and fires a
 * VALIDATION_CHANGED_PROP_KEY property change when that answer flips. Validity is re-checked after
 * every key release and every setText call. Subclasses change the rule by overriding isValueValid,
 * which by default accepts any non-empty text in an editable field.
 */
package com.belledex.kv.widgets;

import com.belledex.kv.utility.widgetlist.EnableObjectInterface;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class ValidatedTextField extends JTextField implements ValidationI, EnableObjectInterface
{
	/**
	 * Last reported validity. Fresh checks are compared against it so that events fire only on a
	 * change.
	 */
	private boolean valueValid = true;

	public ValidatedTextField()
	{
		super();
		init();
	}

	public ValidatedTextField(Document doc, String text, int columns)
	{
		super(doc, text, columns);
		init();
	}

	public ValidatedTextField(int columns)
	{
		super(columns);
		init();
	}

	public ValidatedTextField(String text, int columns)
	{
		super(text, columns);
		init();
	}

	public ValidatedTextField(String text)
	{
		super(text);
		init();
	}

	private void init()
	{
		addKeyListener(new KeyListener()
		{
			public void keyTyped (KeyEvent e) {}
			public void keyPressed(KeyEvent e) {}
			public void keyReleased(KeyEvent e)
			{
				updateValidness();
			}
		});
		// Seeds the cached value from the current text, so only a later change fires an event.
		valueValid = isValueValid();

	}

	protected void updateValidness() {

		boolean validity = isValueValid();
		if (validity != valueValid)
		{
			// Old and new values are boxed to Boolean, which is the form FeedbackPanel's handler
			// reads.
			firePropertyChange(VALIDATION_CHANGED_PROP_KEY, valueValid
					, validity);
			valueValid = validity;
		}
	}


	public void setText(String text) {
		super.setText(text);
		updateValidness();
	}

	public boolean isValueValid()
	{
		// Non-editable fields always count as valid.
		if (!isEditable())
			return true;

    	String text = getText();
        if (text != null && text.length() > 0)
        {
           	return true;
        }
        return false;
    }

	@Override
	protected void paintComponent(Graphics graphics) {
		Graphics2D g2 = (Graphics2D) graphics;
        g2.setRenderingHint
        (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		super.paintComponent(graphics);
	}
}
