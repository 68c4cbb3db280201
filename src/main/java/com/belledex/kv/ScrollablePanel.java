package com.belledex.kv;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * A panel for a scroll pane: it keeps its preferred size, so the scroll pane scrolls it rather
 * than squeezing it, and it scrolls by a few pixels per unit and by one visible page per block.
 */
public class ScrollablePanel extends JPanel implements Scrollable {

	private static final int UNIT_INCREMENT = 16;

	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		return UNIT_INCREMENT;
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		return (orientation == SwingConstants.VERTICAL) ? visibleRect.height : visibleRect.width;
	}

	public boolean getScrollableTracksViewportWidth() {
		return false;
	}

	public boolean getScrollableTracksViewportHeight() {
		return false;
	}
}
