package com.belledex.stitchlib;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.border.Border;

@SuppressWarnings("serial")
public class SymbolGridCellRenderer extends DefaultListCellRenderer {

	private boolean drawBorder = false; 
	
    private Border rightBorder = BorderFactory.createMatteBorder(0,0,0,1,Color.DARK_GRAY);
    
    public SymbolGridCellRenderer() {
    	setHorizontalAlignment(CENTER);
    	setVerticalAlignment(CENTER);
    }
    
	public void setDrawBorder(boolean drawBorder) {
		this.drawBorder = drawBorder;
	}

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		char[] symbolText = new char[1];
		// Narrowing to char keeps only the low 16 bits, so codes above 0xFFFF map to a different
		// character.
		symbolText[0] = (char) ((Integer) value).intValue();
		String displayText = null;
		
		// This method can be used to tell if a character is supported by this Font. 
		boolean canDisplay = list.getFont().canDisplay(symbolText[0]);

		displayText = new String(symbolText);
		if (!canDisplay) {
			displayText = "";
		}
	    // A glyph-vector check catches characters that the font maps to a negative glyph code. It
	    // runs only while the list has a graphics context. That context is disposed because
	    // getGraphics creates a new one for each call.
	    Graphics2D g2d = (Graphics2D)list.getGraphics();
	    if ( g2d !=null ) 
	    {
	      FontRenderContext frc = g2d.getFontRenderContext();
	      char[] chars = new char[] { symbolText[0] };
	      java.awt.font.GlyphVector glyphVector =
	          list.getFont().createGlyphVector( frc, chars );

	      // Check if code is "missing" character. 
	      if ( glyphVector.getGlyphCode( 0 ) < 0) 
	      {
	    	  displayText = ""; 
	      }
	      g2d.dispose();
	    }

		JLabel label = (JLabel) super.getListCellRendererComponent(list,
				displayText, index, isSelected, cellHasFocus);

		if (drawBorder) {
			label.setBorder(rightBorder); // This creates a border between items.
		}
		else {
			label.setBorder(null);
		}
		
		// Font and foreground are copied from the list on every call, so SymbolGrid's font and
		// color setters reach every cell.
		label.setFont(list.getFont());
		label.setForeground(list.getForeground());
		label.setToolTipText("\\u" + Integer.toHexString((Integer)value)); 
		return label;
	}
}
