/*
 * Paints a fixed-size panel with two overlapping square chips, foreground at top left and
 * background at bottom right, inside a green line border plus an empty border. A mouse release
 * tests which chip was hit and only logs the result.
 */
package com.belledex.kv.color;

import com.belledex.kv.utility.Utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class ForegroundBackgroundColorWidget extends JPanel {
	private static final Color previewBorderColor = Color.BLACK;
	
	/**
	 * Defaults only; nothing in this class changes either color.
	 */
	Color foregroundColor = Color.RED;
	Color backgroundColor = Color.BLUE;
	
	int chipSize = 30;
	int overlapSize = 10;
	int borderSize = 1;
	
	/**
	 * With the defaults, (2*30 - 10) + 2*1 = 52, so the widget is 52 by 52 pixels.
	 */
	int size = (2*chipSize - overlapSize)+2*borderSize;
	/**
	 * The same Dimension is returned as minimum, preferred and maximum size, so layouts keep the
	 * widget at 52 by 52.
	 */
	Dimension d = new Dimension(size,size);
	
	public ForegroundBackgroundColorWidget() {
		Utils.debug("using size: " + size);
		
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GREEN), 
				BorderFactory.createEmptyBorder(borderSize,borderSize,borderSize,borderSize)));

		
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				Insets insets = getInsets();
				int w = getWidth()-insets.left-insets.right;
				int h = getHeight()-insets.top-insets.bottom;
				int x= e.getX();
				int y = e.getY();
				
				Utils.debug("Event: " + x + " y " + y);
				
				//check for foreground chip
				if (x<=chipSize+2 && y<=chipSize+2) {
					Utils.debug("Foreground");	
				} else if (x>(w-chipSize+1) && y>(h-chipSize+1)) {
					Utils.debug("background");	
				}
			}
		});
	}
	
	@Override
	public Dimension getMaximumSize() {
		return d;
	}
	
	@Override
	public Dimension getMinimumSize() {
		return d;
	}
	
	@Override
	public Dimension getPreferredSize() {
		return d;
	}

	
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Insets insets = getInsets();
 		int x = insets.left;
		int y = insets.top;		
		
		// With 2-pixel insets on a 52-pixel widget, w and h are 48, so the background square is
		// drawn at 18,18 and the foreground at 2,2.
		int w = getWidth()-insets.left-insets.right;
		int h = getHeight()-insets.top-insets.bottom;

		
		g.setColor(previewBorderColor);
		// The background goes first so the foreground chip paints over the overlap. drawRect spans
		// chipSize+1 pixels, and the fill is inset by 1, which leaves the black outline visible.
		g.drawRect(w-chipSize, h-chipSize, chipSize, chipSize);
		g.setColor(backgroundColor);
		g.fillRect(w-chipSize+1, h-chipSize+1, chipSize-1, chipSize-1);

		g.setColor(previewBorderColor);
		g.drawRect(x,y,chipSize,chipSize);
		g.setColor(foregroundColor);
		g.fillRect(x+1,y+1,chipSize-1,chipSize-1);

		
		g.setColor(foregroundColor);
		g.setColor(backgroundColor);
	
	}
	
	
}
