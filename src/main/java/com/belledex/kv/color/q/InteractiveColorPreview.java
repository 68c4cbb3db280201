package com.belledex.kv.color.q;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Small color chip whose color is its foreground. A click fires an ActionEvent with the chip as
 * its source. A chip whose foreground was never set is empty: it paints only its outline and
 * ignores clicks.
 */
public class InteractiveColorPreview extends JComponent {
	private static final Color previewBorderColor = Color.GRAY;

	private Dimension d = new Dimension(20, 20);

	public InteractiveColorPreview() {
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				if (isForegroundSet())
					fireActionPerformed();
			}
		});
	}

	@Override
	public Dimension getPreferredSize() {
		return d;
	}

	/**
	 * Registers ActionListener to receive events.
	 */
	public void addActionListener(ActionListener listener) {
		listenerList.add(ActionListener.class, listener);
	}

	private void fireActionPerformed() {
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "colorChipClicked");
		for (ActionListener listener : listenerList.getListeners(ActionListener.class)) {
			listener.actionPerformed(event);
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		int w = getWidth();
		int h = getHeight();

		if (isForegroundSet()) {
			g.setColor(getForeground());
			g.fillRect(0, 0, w, h);
		}
		g.setColor(previewBorderColor);
		g.drawRect(0, 0, w - 1, h - 1);
	}
}
