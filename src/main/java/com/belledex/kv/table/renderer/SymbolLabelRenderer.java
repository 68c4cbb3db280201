/*
 * A Swing panel that draws the symbols of a StitchDefinition as a row of fixed-size labels and
 * serves as both a table and a list cell renderer. drawStuff clears the panel and rebuilds it
 * through a JGoodies FormLayout: one square pixel column per symbol and an optional growing filler
 * column. Colours, borders and the empty-symbol settings are fields that each drawStuff call
 * reads, so a setter only shows on the next render. The table renderer returns this panel itself.
 * The list renderer sets the font and colours from the definition, then wraps the panel in a
 * shared spacer panel with a name label to its left.
 */
package com.belledex.kv.table.renderer;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.Sizes;
import com.belledex.kv.utility.FontCache;
import com.belledex.kv.utility.KVConstants;
import com.belledex.kv.utility.StitchUtil;
import com.belledex.kv.utility.Utils;
import com.belledex.obj.StitchDefinition;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class SymbolLabelRenderer extends JPanel implements TableCellRenderer, ListCellRenderer {
	private boolean drawBorders = false;
	private Color selectionBackgroundColor = Color.WHITE;
	private Font font = null;
	private boolean drawEmptySymbolBackgroundColor = true;
	private boolean drawEmptySymbol = true;
	private String emptySymbolValue = StitchUtil.emptyStitchSymbolValue;
    /**
     * Matte border widths per side, used only when drawBorders is set; drawStuff overwrites right
     * for every label, so any value stored there is replaced.
     */
    private int top = 1;
    private int bottom = 1;
    private int left = 1;
    private int right = 0;
    private Color borderColor = Color.BLACK;
	private Color foregroundColor = null;
	private Color backgroundColor = null;
	private boolean useIconOnListRenderer = false;
	private boolean drawExtendedSelection = true;

	
	/**
	 * The name label and the spacer are used only by the list renderer, which reuses the same two
	 * objects on every call.
	 */
	private JLabel textLabel = new JLabel("");
	/**
	 * The BorderLayout keeps a 2-pixel horizontal gap between the name label and the symbol panel.
	 */
	private JPanel spacer = new JPanel(new BorderLayout(2,0));
	
	
	/**
	 * These constructors only store settings; the panel gets its labels on the first render call.
	 */
	public SymbolLabelRenderer(Font font, boolean drawBorders, Color borderColor, int aligncontrol) {
		this(font, drawBorders, borderColor, null, aligncontrol); 
	}
	
	public SymbolLabelRenderer(Font font, Color selectionBackgroundColor) {
		this(font, false, Color.BLACK, selectionBackgroundColor, FlowLayout.CENTER); 
	}
	
	/**
	 * A null selectionBackgroundColor turns off selection highlighting, because drawStuff paints a
	 * selection only when this colour is non-null.
	 */
	public SymbolLabelRenderer(Font font, boolean drawBorders, Color borderColor, Color selectionBackgroundColor, int aligncontrol) {
        setFont(font);
        this.drawBorders = drawBorders;
        this.borderColor = borderColor;
        this.selectionBackgroundColor = selectionBackgroundColor;
		setLayouts(aligncontrol);
	}	
	
	/**
	 * A fontSize of -1 makes drawStuff take the box size from the font.
	 */
	public SymbolLabelRenderer(StitchDefinition sDef, Font font, String[] symbols) {
		this(sDef, font, false, symbols, -1);
	}
	
	public SymbolLabelRenderer(StitchDefinition sDef, Font font, String[] symbols, int fontSize) {
		this(sDef, font, false, symbols, fontSize);
	}
	
	
	public SymbolLabelRenderer(StitchDefinition sDef, Font font, boolean drawBorders, String[] symbols, int fontSize) {
		this(sDef, font, drawBorders, Color.BLACK, symbols, true, fontSize);
	}
	
	public SymbolLabelRenderer(StitchDefinition sDef, Font font, boolean drawBorders, Color borderColor, String[] symbols, boolean drawEmptySymbol, int fontSize) {
		this(sDef, font, drawBorders, borderColor, null, null, FlowLayout.CENTER, symbols, drawEmptySymbol, fontSize);
	}
	
	public SymbolLabelRenderer(StitchDefinition sDef, Font font, boolean drawBorders, Color borderColor, Color foreground, Color background, String[] symbols, boolean drawEmptySymbol, int fontSize) {
		this(sDef, font, drawBorders, borderColor, foreground, background, FlowLayout.CENTER, symbols, drawEmptySymbol, fontSize);
	}
	
	/**
	 * Unlike the table-only constructors, this one builds the labels at once, drawn as not
	 * selected.
	 */
	public SymbolLabelRenderer(StitchDefinition sDef, Font font, boolean drawBorders, Color borderColor, Color foreground, Color background, int aligncontrol, String[] symbols, boolean drawEmptySymbol, int fontSize) {
        setFont(font);
        this.drawBorders = drawBorders;
        this.drawEmptySymbol = drawEmptySymbol;
        this.borderColor = borderColor;
		this.foregroundColor = foreground;
		this.backgroundColor = background;
        setLayouts(aligncontrol);
        drawStuff(sDef, symbols, false, fontSize);
	}
	
	
	/**
	 * The FlowLayout has zero gaps, and aligncontrol is a FlowLayout alignment constant such as
	 * FlowLayout.CENTER.
	 */
	private void setLayouts(int aligncontrol) {
        FlowLayout layout = new FlowLayout(FlowLayout.LEFT,0,0);
        layout.setAlignment(aligncontrol);
        this.setLayout(layout);
	}

	/**
	 * Returns the stored field, not the font held by the JPanel, so the labels take the font kept
	 * by setFont below.
	 */
	@Override
	public Font getFont() {
		return font;
	}

	@Override
	public void setFont(Font font) {
		if(font != null)
			this.font = font;
		else {
			// the font should never be null. This shouldn't happen, but if it does then use the default small size font
			this.font = Utils.getSmallSymbolFont();			
		}
	}

	public Color getSelectionBackgroundColor() {
		return selectionBackgroundColor;
	}

	public void setSelectionBackgroundColor(Color selectionBackgroundColor) {
		this.selectionBackgroundColor = selectionBackgroundColor;
	}

	/**
	 * Sets all four sides, but drawStuff then resets right to 1 for symbol 0 and 0 for the others.
	 */
	public void setBorderThickness(int c){
		top = c;
		bottom = c;
		left = c;
		right = c;
	}
	public boolean isDrawExtendedSelection() {
		return drawExtendedSelection;
	}

	/**
	 * Should the cell have an extended selection? Adds a growing filler cell after the symbols.
	 * @param drawExtendedSelection
	 */
	public void setDrawExtendedSelection(boolean drawExtendedSelection) {
		this.drawExtendedSelection = drawExtendedSelection;
	}

	public void adjustVgap(int i) {
	}

	
	public SymbolLabelRenderer drawStuff(StitchDefinition sDef, String[] symbols, boolean showSelected) {
		Utils.debug("Draw Stuff letting font determine box size");
		return drawStuff(sDef, symbols, showSelected, -1);
	}

	/**
	 * Must run again whenever the data or a setting changes, because removeAll drops the labels
	 * built by the previous call.
	 */
	public SymbolLabelRenderer drawStuff(StitchDefinition sDef, String[] symbols, boolean showSelected, int fontSize) {
		this.removeAll();
		this.invalidate();
		if(showSelected && selectionBackgroundColor != null){
			this.setOpaque(true);
			this.setBackground(selectionBackgroundColor);	
		}
		else
			this.setOpaque(false);					
		
		// For example, a 12-point font with no size given gives 11-pixel columns and an 11-pixel
		// row; any positive fontSize replaces that number.
		int symbolSize = getFont().getSize() - 1;
		
		if (fontSize > 0)
			symbolSize = fontSize;
		
		String layoutStr = "";
		
		// With two symbols, size 11 and extended selection on, the column spec is " fill:11px,
		// 0dlu, fill:11px, 0dlu, fill:pref:grow": a zero-width gap column lies between each pair
		// of symbol columns.
		for (int i = 0; i < symbols.length; i++) {
			layoutStr += " fill:"+ symbolSize + "px";
			if (i < (symbols.length-1)){
				layoutStr += ", 0dlu,";	
			}
		}

		if(isDrawExtendedSelection()){
			layoutStr += ", 0dlu, fill:pref:grow";
		}
		
		FormLayout matrixFormLayout = new FormLayout(layoutStr,
				"fill:" + symbolSize + "px");

		DefaultFormBuilder builder = new DefaultFormBuilder(matrixFormLayout,
				this);
		builder.setLineGapSize(Sizes.ZERO);
		// The builder fills columns from left to right, so walking the array backwards puts the
		// last symbol in the leftmost column and symbol 0 on the right.
		for (int i = symbols.length - 1; i >= 0; i--) {
			JLabel lab = new JLabel();

			if(this.foregroundColor != null){
				lab.setForeground(this.foregroundColor);
			}

			if(this.backgroundColor != null){
				lab.setBackground(this.backgroundColor);
				lab.setOpaque(true);
			}
				
			// Draw right line only on symbol 0, the last one appended
			if(i == 0){right = 1;}else{right = 0;}
			if(drawBorders){
				lab.setBorder(BorderFactory.createMatteBorder(top, left, bottom, right, borderColor));
			}
			else{
				 lab.setBorder(null);
			}
			// The order sets the background: a selection wins, then the empty-cell key filled with
			// borderColor, and otherwise a label with no backgroundColor is made transparent.
			if(showSelected && selectionBackgroundColor != null){
				lab.setOpaque(true);				
				lab.setBackground(selectionBackgroundColor);
			}
			else if(sDef.getKey().equals(KVConstants.EMPTY_SYMBOL_CELL_KEY) && drawEmptySymbolBackgroundColor ){
				lab.setOpaque(true);
				lab.setBackground(this.borderColor);	
			}
			else if (backgroundColor == null ){
				lab.setOpaque(false);
			}
			
			lab.setFont(getFont());
			// For the "x" key with drawEmptySymbol off, the empty symbol value (the empty-cell
			// glyph unless set otherwise) replaces the given symbols.
			if(sDef.getKey().equals(KVConstants.EMPTY_SYMBOL_CELL_KEY) && drawEmptySymbol == false ){
				lab.setText( emptySymbolValue );
			}
			else{
				lab.setText(symbols[i]);
			}
			lab.setHorizontalAlignment(SwingConstants.CENTER); // center under a column header
			lab.setVerticalAlignment(SwingConstants.CENTER); // center in cell

			builder.append(lab);

		}
		
		// The blank label sits in the growing column, so a selected row's colour runs on to the
		// full cell width.
		if (isDrawExtendedSelection()){
			//Tack on a gap to allow for a extended selection
			JLabel lab = new JLabel(" ");
			if(showSelected && selectionBackgroundColor != null){
				lab.setOpaque(true);
				lab.setBackground(selectionBackgroundColor);
			}
			else
				{lab.setOpaque(false);				
			}	
			builder.append(lab);
		}
			
		return this;		
	}

	
	
	
	
	/**
	 * Returns null for a null value; any other value must be a StitchDefinition or the cast fails.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean cellHasFocus, int row, int column) {
		if(value == null){
			return null;
		}
		
		StitchDefinition sDef = (StitchDefinition)value;
		// The font is not changed here, so the labels use whatever font the constructor or the
		// last list render left.
		SymbolLabelRenderer renderer = this.drawStuff(sDef, sDef.getSymbols(), isSelected, FontCache.getInstance().getStaticSize());
		renderer.adjustVgap(table.getRowHeight(row) - table.getRowMargin());
		return renderer;		
	}

	public void setDrawEmptySymbol(boolean drawEmptySymbol) {
		this.drawEmptySymbol = drawEmptySymbol;
	}

	public void setDrawEmptySymbolBackgroundColor(boolean drawEmptySymbolBackgroundColor) {
		this.drawEmptySymbolBackgroundColor = drawEmptySymbolBackgroundColor;
	}

	public void setEmptySymbolValue(String emptySymbolValue) {
		this.emptySymbolValue = emptySymbolValue;
	}

	public void setForegroundColor(Color foregroundColor) {
		this.foregroundColor = foregroundColor;
	}

	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setUseIconOnListRenderer(boolean useIconOnListRenderer) {
		this.useIconOnListRenderer = useIconOnListRenderer;
	}

	/**
	 * The default padding is 1 pixel at the top and bottom and none at the sides.
	 */
	public void setupListCellRenderer(){
		setupListCellRenderer(1,0,1,0);
	}

	public void setupListCellRenderer(int top,int left,int bottom,int right){
        spacer.setBorder(BorderFactory.createEmptyBorder(top, left, bottom, right));
	}
	
	/**
	 * Returns null for a null value; any other value must be a StitchDefinition.
	 */
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		if(value == null){
			return null;
		}
		
		
		StitchDefinition sDef = (StitchDefinition)value;
		
		// Uses the cached static font for this definition's font name and adjustment, or the small
		// symbol font when the cache lacks it.
		if(FontCache.getInstance().containsStaticFont(sDef.getFontName(),sDef.getFontAdjustmentAmount())){
			this.setFont(FontCache.getInstance().getStaticFont(sDef.getFontName(), sDef.getFontAdjustmentAmount()));			
		}
		else{
			this.setFont(Utils.getSmallSymbolFont());
		}
		
		this.setForegroundColor(sDef.getForegroundColor());
		this.setBackgroundColor(sDef.getBackgroundColor());
		SymbolLabelRenderer renderer = this.drawStuff(sDef, sDef.getSymbols(), isSelected, FontCache.getInstance().getStaticSize());

		this.textLabel.setText(sDef.getName());
		if(useIconOnListRenderer){
			if(sDef.isFromChart()){
				this.textLabel.setIcon(KVConstants.alertIcon);
			}
			else{
				this.textLabel.setIcon(KVConstants.greenBookIcon);
			}
		}
		// Adding components that already sit in the spacer moves them back into the same
		// BorderLayout places, so repeated calls don't stack up children.
		this.spacer.add(this.textLabel,BorderLayout.WEST);
		this.spacer.add(renderer,BorderLayout.CENTER);
		spacer.setBackground(sDef.getBackgroundColor());
		this.textLabel.setBackground(sDef.getBackgroundColor());
		// A selection overrides the definition's background, which was set just above, on both the
		// name label and the spacer.
		if(isSelected && selectionBackgroundColor != null){
			this.textLabel.setOpaque(true);	
			this.textLabel.setBackground(selectionBackgroundColor);
			
			spacer.setOpaque(true);
			spacer.setBackground(selectionBackgroundColor);
		}
		else{
			this.textLabel.setOpaque(false);
			spacer.setOpaque(false);
			
		}
				
		// The foreground comes from this panel's component foreground, not from foregroundColor.
		spacer.setForeground(this.getForeground());
		this.textLabel.setForeground(this.getForeground());
		spacer.setToolTipText("<html>Name:" + sDef.getName()  +"<br>" + "<i>Double click to edit</i></html>");
		
		return spacer;		
	}
	
}
