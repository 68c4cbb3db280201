/*
 * Builds a legend panel that lists each distinct stitch used in a chart model, showing its symbol
 * through SymbolLabelRenderer beside a StitchInstructionPanel. buildLegend scans the model, keeps
 * one representative cell per distinct stitch (and per color when the color flags are on), and
 * sizes a JGoodies FormLayout from the widest symbol and the widest stitch name. The instruction
 * panels are kept in textAreaList so that legend-type changes reach them in place, while the color
 * toggles clear the list and the panel and then rebuild from the stored model.
 */
package com.belledex.kv;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.belledex.kv.model.ChartModel;
import com.belledex.kv.table.renderer.SymbolLabelRenderer;
import com.belledex.kv.utility.FontCache;
import com.belledex.kv.utility.StitchUtil;
import com.belledex.kv.utility.Utils;
import com.belledex.obj.StitchCell;
import com.belledex.obj.StitchDefinition;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class LegendPanel extends JPanel {

  /**
   * Holds the largest symbol count among the listed stitches; neither it nor chartWidth is reset
   * between builds, so both only grow across rebuilds.
   */
  private int widestSymbolCount = 0;
  private float size = 14;
  private Font stringFont = null;
  private int chartWidth;
  private LegendType legendType = LegendType.FULL;
  private ChartModel sourceModel;
  private boolean showTextInColor = true;
  private boolean showBackgroundInColor = false;
  
  /**
   * buildLegend fills this list, and it must be cleared together with removeAll before any
   * rebuild.
   */
  ArrayList<StitchInstructionPanel> textAreaList = new ArrayList<StitchInstructionPanel>();
  
  public LegendPanel(ChartModel model, Font chartFont, int chartWidth, LegendType lt, boolean showtext, boolean showbg) {
    sourceModel = model;
    Utils.debug("Are we drawing symbol for empty cells? " + model.showSymbolForEmptyCells);
    legendType = lt;
    size = model.cellSize + 1;
    this.chartWidth = chartWidth;
    showTextInColor = showtext;
    showBackgroundInColor = showbg;
    // Large cells are scaled down: cellSize 24 gives 25 and then 17.5, while cellSize 14 gives 15
    // unchanged; the name font is 0.7 of that, for example 10.5.
    if (size > 18) size = size * .7f;
    stringFont = chartFont.deriveFont((float) (size * 0.7));
    
  }
  
 	public JPanel buildLegend(ChartModel model) {
    // Maps each entry key to its definition and serves only to detect entries already listed.
    Map<String, StitchDefinition> hash = new HashMap<String, StitchDefinition>();
 	  Utils.debug("building legend with size : " + size);
 	  ArrayList<StitchCell> cellList = new ArrayList<StitchCell>();

 	  for (int r = model.getRowCount() - 1; r >= 0; r--) {
 	    for (int c = model.getColumnCount() - 1; c >= 0; c--) {
 	      StitchCell sc = model.getStitchCellAt(r, c);
 	      if (sc != null) {
 	        String thisName = sc.getStitchName();
 	        // Everything from the first dot onward is dropped, so variants of one stitch share a
 	        // single definition.
 	        int index = thisName.indexOf(".");
 	        if (index != -1) {
 	          thisName = thisName.substring(0, index);
 	        }
        	StitchDefinition sd = StitchUtil.getStitch(thisName);
 	        String key = sd.getKey();
 	        // Appending the colors gives the same stitch in two colors two legend entries; with
 	        // both flags off, only the definition key counts.
 	        if (showTextInColor) key += sc.getForegroundColor();
 	        if (showBackgroundInColor) key += sc.getBackgroundColor();
        	if (!hash.containsKey(key) && sd != null) {
        		// The first cell found for a key supplies that entry's colors, and the scan runs
        		// backward from the last row and column.
        		cellList.add(sc);
        		hash.put(key, sd);
        		widestSymbolCount = Math.max(widestSymbolCount, sd.getSymbolCount());

        		JLabel jlabel = new JLabel(sd.getName());
        		jlabel.setFont(stringFont.deriveFont(Font.BOLD));
        		// Widens the text column to fit the longest bold stitch name.
        		if (jlabel.getPreferredSize().width > chartWidth) {
        		  chartWidth = jlabel.getPreferredSize().width;
        		}
        	}
 	      }

 	    }
 	  }

 	  // Leaves room for the widest symbol plus one more cell: size 15 with two symbols gives 45px.
 	  int symbolCellWidth =  (int)(size * widestSymbolCount + size);
 	  Utils.debug("Cellwidth for first column in legend: " + symbolCellWidth);
 	  String columnWidths = "center:" + symbolCellWidth
 	    + "px, 3dlu, " +
 	    chartWidth +
 	    "px:grow"
 	    ;
 	  // A title row and a 1dlu gap come first, then three rows per entry (content, separator,
 	  // gap), so 2 entries give 8 rows.
 	  String rowHeights = "pref, 1dlu";
 	  for (int i = 0; i < cellList.size(); i++) {
 	    rowHeights += ", ";
 	    rowHeights += "max(0dlu;pref), pref, 1dlu";
 	  }
 	  
 	  FormLayout fl = new FormLayout(columnWidths, rowHeights);
 	  
 	  PanelBuilder builder = new PanelBuilder(fl, this);
 	  CellConstraints c = new CellConstraints();

 	  JLabel label = new JLabel();
 	  label.setText(Utils.getPreviewString("KV.LegendPanel.LegendTitle"));
 	 label.setFont(label.getFont().deriveFont(Font.BOLD));
 	 
 	 builder.add(label,c.xyw(1, 1, 3, "left, center"));

 	  // currRow steps by 3 to match the row spec, placing entries on rows 3, 6, 9 and so on, with
 	  // each separator on the row just below.
 	  for (int i = 0, currRow = 3; i < cellList.size(); i++, currRow += 3) {
 	    StitchCell sc = cellList.get(i);
 	    StitchDefinition stitch = StitchUtil.getStitch(sc.getStitchName());
 	    // A null override leaves the renderer to its own colors when color display is off.
 	    Color fgOverride = showTextInColor ? sc.getForegroundColor() : null;
      Color bgOverride = showBackgroundInColor ? sc.getBackgroundColor() : null;
 	    Utils.debug("Getting font for  stitch " + stitch.getKey() + ", " + stitch.getFontName() + " adj " + stitch.getFontAdjustmentAmount());
 	    Font ofont = FontCache.getInstance().getFont(stitch.getFontName(), stitch.getFontAdjustmentAmount());
 	    Font font = ofont.deriveFont(size + stitch.getFontAdjustmentAmount());
 	    Utils.debug("Legend " + sc.getStitchName() + " font: " + font + " from size " + size);
 	    builder.add(new SymbolLabelRenderer(stitch,
 	        font,
 	      true, model.gridLinesColor, fgOverride, bgOverride, stitch.getSymbols(),
 	      model.showSymbolForEmptyCells, (int)size), c.xy(1, currRow));
 	    // The last argument is true only when the model sets neither circModeAllRowNumsOnRight nor
 	    // showOnlyRightSideRows.
 	    StitchInstructionPanel sip = new StitchInstructionPanel((int)size, stringFont, stitch, legendType, 600, !model.circModeAllRowNumsOnRight && !model.showOnlyRightSideRows);
 	    textAreaList.add(sip);
 	    builder.add(sip, c.xy(3, currRow));
 	    builder.addSeparator("", c.xyw(1, currRow + 1, 3));
 	  }
 	  setOpaque(false);
 	  return this;

 	}

  /**
   * Reapplies the current legend type to every instruction panel; the argument is ignored.
   * @param shortForm
   */
  public void setShortForm(boolean shortForm) {
    for (StitchInstructionPanel sip : textAreaList) {
      sip.setLegendType(legendType);
    }
    validate();
  }
  
  /**
   * Updates the existing instruction panels in place without rebuilding the legend.
   */
  public void setLegendType(LegendType lt) {
    legendType = lt;
    Utils.debug("Legend Type set to : " + lt);
    for (StitchInstructionPanel sip : textAreaList) {
      sip.setLegendType(legendType);
    }
    revalidate();
  }
  
  /**
   * The color flags change the key used to detect repeated stitches, so the whole legend is
   * rebuilt from sourceModel.
   */
  public void setShowTextInColor(boolean show) {
    showTextInColor = show;
    textAreaList.clear();
    this.removeAll();
    buildLegend(sourceModel);
    revalidate();
  }
  
  public void setShowBackgroundInColor(boolean show) {
    Utils.debug("Setting showBakgroudnInColor: " + show);
    showBackgroundInColor = show;
    textAreaList.clear();
    this.removeAll();
    buildLegend(sourceModel);
    revalidate();
  }
  
  public enum LegendType {
    FULL   ("Full"),
    SIMPLE ("Simple");
    
    String label;
    LegendType(String inlabel) {
      label = inlabel;
    }
    
    public String getLabel() { return label; }
    public String toString() { return label; }
  }
}
