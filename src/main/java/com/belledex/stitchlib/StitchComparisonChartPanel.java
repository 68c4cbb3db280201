/*
 * Lays out two stitch definitions side by side, one row per property, with an arrow in a narrow
 * column marking each row whose values differ. The rows cover name, abbreviation, RS and WS
 * instructions, font, font adjustment, symbols and colours. setStitchesToCompare stores the pair
 * and rebuilds the whole panel, so calling it again shows a new pair. Symbols are shown in
 * SymbolGrid components, whose sizing is fixed later through fixGridSizing.
 */
package com.belledex.stitchlib;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.belledex.kv.utility.KVConstants;
import com.belledex.kv.utility.Utils;
import com.belledex.kv.widgets.AAJTextArea;
import com.belledex.obj.ColorLabel;
import com.belledex.obj.StitchDefinition;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

import org.apache.commons.lang.ArrayUtils;

public class StitchComparisonChartPanel extends JPanel {
	private static final MatteBorder BORDER_SHOWING_DIFFERENT_VALUE = BorderFactory.createMatteBorder(0, 0, 2, 0, Color.RED);

	StitchDefinition origStitch;
	StitchDefinition newStitch;

	SymbolGrid newGrid;
	SymbolGrid origGrid;
	
	/**
	 * Leaves the panel empty until setStitchesToCompare is called.
	 */
	public StitchComparisonChartPanel() {
	}
	
	public StitchComparisonChartPanel(StitchDefinition origStitch, StitchDefinition newStitch) {
		setStitchesToCompare(origStitch, newStitch);
	}
	public void setStitchesToCompare(StitchDefinition origStitch, StitchDefinition newStitch) {
		this.origStitch = origStitch;
		this.newStitch = newStitch;
		
		initContents();
	}
	/**
	 * removeAll comes first so that a repeated call replaces the rows instead of stacking them.
	 * Columns are: row label, a 16-pixel icon column, and two value columns that start at 120dlu
	 * and grow.
	 */
	private void initContents() {
		this.removeAll();
		
		FormLayout layout = new FormLayout(
    		 "right:pref, 3dlu, left:16px, 3dlu, fill:120dlu:grow, 5dlu, fill:120dlu:grow"
		);
        DefaultFormBuilder builder = new DefaultFormBuilder(layout, this);
        
        builder.setDefaultDialogBorder();

        // The dialog border is set before this check, so a missing stitch still leaves an empty
        // bordered panel.
        if(origStitch == null || newStitch == null) {
        	return;
        }
        
        builder.append("<html><b>Name</b></html>");
        builder.append(getNameIcon(), makeBoldLabel(origStitch.getName()), makeBoldLabel(newStitch.getName()));
        builder.append("<html><b>Abbrv</b></html>");
        builder.append(getLabelIcon(), buildLabelLabel(origStitch.getLabel()), buildLabelLabel(newStitch.getLabel()));
        builder.append("<html><b>RS Instr</b></html>");
        builder.append(getRSIcon(), buildRSLabel(origStitch.getDescription()), buildRSLabel(newStitch.getDescription()));
        builder.append("<html><b>WS Insrt</b></html>");
        builder.append(getWSIcon(), buildWSLabel(origStitch.getWsDescription()), buildWSLabel(newStitch.getWsDescription()));
        builder.append("<html><b>Font</b></html>");
        builder.append(getFontIcon(), buildFontLabel(origStitch.getFontName()), buildFontLabel(newStitch.getFontName()));
        builder.append("<html><b>font Adj</b></html>");
        builder.append(getFontAdjIcon(), buildFontAdjLabel(origStitch.getFontAdjustmentAmount() + ""), buildFontAdjLabel(newStitch.getFontAdjustmentAmount() + ""));
        
        // A stitch in the app's symbol font gets the small symbol font grown by its adjustment.
        // Any other font is built by name at the symbol font's size plus the adjustment; for
        // example, size 20 with an adjustment of 2 gives a 22-point plain font.
        Font origFont;
        if(origStitch.getFontName().equals(Utils.getSymbolFont().getFontName())) {
        	origFont = Utils.getSmallSymbolFont().deriveFont(Utils.getSmallSymbolFont().getSize2D() + origStitch.getFontAdjustmentAmount());
        } else {
        	origFont = new Font(origStitch.getFontName(), Font.PLAIN, Utils.getSymbolFont().getSize() + origStitch.getFontAdjustmentAmount());
        }

        origGrid = new SymbolGrid(origFont, true);
        origGrid.setGylphs(origStitch.getSymbols());
        
        Font newFont;
        if(newStitch.getFontName().equals(Utils.getSymbolFont().getFontName())) {
        	newFont = Utils.getSmallSymbolFont().deriveFont(Utils.getSmallSymbolFont().getSize2D() + newStitch.getFontAdjustmentAmount());
        } else {
        	newFont = new Font(newStitch.getFontName(), Font.PLAIN, Utils.getSymbolFont().getSize() + newStitch.getFontAdjustmentAmount());
        }
        newGrid = new SymbolGrid(newFont, true);
        newGrid.setGylphs(newStitch.getSymbols());
        
        builder.append("<html><b>Symbols</b></html>");
        builder.append(getSymbolsIcon(), origGrid, newGrid);
        
        
        builder.append("<html><b>Foreground</b></html>");
        // The non-null colour getters let the equals checks in the icon methods compare the
        // colours directly.
        builder.append(getForegroundIcon(), new ColorLabel(origStitch.getNonNullForegroundColor()), new ColorLabel(newStitch.getNonNullForegroundColor()));
        builder.append("<html><b>Background</b></html>");
        builder.append(getBackgroundIcon(), new ColorLabel(origStitch.getNonNullBackgroundColor()), new ColorLabel(newStitch.getNonNullBackgroundColor()));
	}
	
	private Component makeBoldLabel(String txt) {
		return new JLabel("<html><b>" + txt + "</b></html>");
	}

	public JLabel getNameIcon() {
		return getEqualIcon(origStitch.getName().equals(newStitch.getName()));
	}

	private Component getBackgroundIcon() {
		return getEqualIcon(origStitch.getNonNullBackgroundColor().equals(newStitch.getNonNullBackgroundColor()));
	}

	private Component getForegroundIcon() {
		return getEqualIcon(origStitch.getNonNullForegroundColor().equals(newStitch.getNonNullForegroundColor()));
	}

	/**
	 * ArrayUtils.isEquals compares the symbol arrays element by element rather than by array
	 * identity.
	 */
	private Component getSymbolsIcon() {
		return getEqualIcon(ArrayUtils.isEquals(origStitch.getSymbols(), newStitch.getSymbols()));
	}

	private Component getFontAdjIcon() {
		return getEqualIcon(origStitch.getFontAdjustmentAmount() == newStitch.getFontAdjustmentAmount());
	}

	private Component getFontIcon() {
		return getEqualIcon(origStitch.getFontName().equals(newStitch.getFontName()));
	}

	private Component getWSIcon() {
		return getEqualIcon(origStitch.getWsDescription().equals(newStitch.getWsDescription()));
	}

	private Component getRSIcon() {
		return getEqualIcon(origStitch.getDescription().equals(newStitch.getDescription()));
	}

	private Component getLabelIcon() {
		return getEqualIcon(origStitch.getLabel().equals(newStitch.getLabel()));
	}

	private JLabel makeLabel(String txt, boolean valuesEqual) {
		return new JLabel(txt);
	}

	public JLabel buildKeyLabel(String txt) {
		return makeLabel(txt, origStitch.getKey().equals(newStitch.getKey()));
	}

	/**
	 * Differing values get the right-arrow icon. Equal values still get an empty label, so the
	 * icon cell stays filled and the rows stay aligned.
	 */
	public JLabel getEqualIcon(boolean valuesEqual) {
		if(!valuesEqual) {
			return new JLabel(KVConstants.rightArrowIcon);
		} else {
			return new JLabel("");
		}
	}

	public JLabel buildNameLabel(String txt) {
		return makeLabel(txt, origStitch.getName().equals(newStitch.getName()));
	}

	public JLabel buildLabelLabel(String txt) {
		return makeLabel(txt, origStitch.getLabel().equals(newStitch.getLabel()));
	}

	public Component buildRSLabel(String txt) {
		return makeTextArea(txt);
	}

	public Component buildWSLabel(String txt) {
		return makeTextArea(txt);
	}

	/**
	 * Returns a read-only text area, 5 rows by 3 columns, that wraps at word boundaries. It sits
	 * inside a scroll pane, so long instructions scroll instead of stretching the row.
	 */
	public Component makeTextArea(String txt) {
		JTextArea ta = new AAJTextArea(5,3);
		ta.setText(txt);
		ta.setWrapStyleWord(true);
		ta.setLineWrap(true);
		ta.setEditable(false);
		Border out = BorderFactory.createLineBorder(Color.DARK_GRAY);
		ta.setBorder(BorderFactory.createCompoundBorder(out, BorderFactory.createEmptyBorder(2, 2, 2, 2)));
		return new JScrollPane(ta);
	}
	public JLabel buildFontLabel(String txt) {
		return makeLabel(txt, origStitch.getFontName().equals(newStitch.getFontName()));
	}

	public JLabel buildFontAdjLabel(String txt) {
		return makeLabel(txt, origStitch.getFontAdjustmentAmount() == newStitch.getFontAdjustmentAmount());
	}

	/**
	 * The grids exist only after a full pair has been laid out, so this can be called on an empty
	 * panel and simply skips the missing grids.
	 */
	public void fixGridSizing() {
		if(newGrid != null) {
			newGrid.fixSizing();
		}

		if(origGrid != null) {
			origGrid.fixSizing();
		}
	}
}
