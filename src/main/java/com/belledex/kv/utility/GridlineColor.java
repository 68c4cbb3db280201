/*
 * Gridline colour choices, each with the display text returned by toString, a Color and a
 * visibility flag.
 */
package com.belledex.kv.utility;

import java.awt.Color;

public enum GridlineColor 
{
	/**
	 * NONE still carries a colour, the default grid colour, but reports isVisible as false; every
	 * other constant is visible through the two-argument constructor.
	 */
	NONE("None", KVConstants.DEFAULT_GRID_LINES_COLOR, false),
	LIGHT_GRAY("Light Gray", Color.LIGHT_GRAY),
	GRAY("Gray", Color.GRAY),
	DARK_GRAY("Dark Gray", Color.DARK_GRAY),
	BLACK("Black", Color.BLACK);
	
	String text;
	Color c;
	boolean isVisible;
	
	GridlineColor(String name, Color color){
		this(name,color,true);
	}
	
	GridlineColor(String text, Color color, boolean isVisible){
		this.text = text;
		this.c = color;			
		this.isVisible = isVisible;
	}
	
	@Override
	public String toString(){
		return text;
	}
	
	public Color color(){
		return c;
	}

	public boolean isVisible(){
		return isVisible;
	}
};
