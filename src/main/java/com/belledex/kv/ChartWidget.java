/*
 * Wraps the chart table in a scroll pane, with a row-number table as the row header, and forwards
 * editing, color and layout commands to the table or the model. In normal mode a SelectionManager
 * links the table, the model and the row header, and the widget listens to the model so that every
 * model change refreshes the row numbers. Preview mode is chosen by passing a model to the
 * constructor; it sets up no selection manager or listener and turns selection off. The model's
 * cellSize drives the font and cell size of both tables.
 */
package com.belledex.kv;

import com.belledex.kv.color.ColorSelectorDialog;
import com.belledex.kv.model.ChartModel;
import com.belledex.kv.model.RowHeaderTableModel;
import com.belledex.kv.table.KCJTable;
import com.belledex.kv.table.RowHeaderTable;
import com.belledex.kv.utility.KVConstants;
import com.belledex.kv.utility.Utils;

import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Scroll pane showing the chart table together with its row header.
 * 
 */

public class ChartWidget extends JScrollPane implements StitchSelectorListener,
	PropertyChangeListener,TableModelListener {
    
    /**
     * True only for the constructor that takes a model, and it decides whether selection handling
     * is wired up.
     */
    private boolean previewMode = false;
    
    private KCJTable chartTable = null;
    private ChartModel chartModel = null;
    private RowHeaderTable rowHeaderTable = null;
    private RowHeaderTableModel rowHeaderModel = null;
    /**
     * Null in preview mode, so setChartModel and addSelectionManagerListener need a widget built
     * with the no-argument constructor.
     */
    private SelectionManager selManager = null;
    
    public ChartWidget() {
	initialize();
    }
    
    public ChartWidget(ChartModel chartModel) {
	this.chartModel = chartModel;
	previewMode = true;
	initialize();
	// A zero change applies the model's stored cellSize to both tables without marking unsaved
	// changes.
	doChangeFontSize(0);
    }
    /**
	 * This method initializes this
	 * 
	 */
    private void initialize() {
	this.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
	this.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
	setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
	chartTable = getChartTable();
	
	// Make sure that if one previously set model separately, it is not re-created or we lose state
	if (chartModel == null) {
	    chartModel = new ChartModel();
	}
	chartTable.setModel(chartModel);
	
	setViewportView(chartTable);
	
	// Built after the chart table has its model, because the row header model is linked to that
	// table.
	rowHeaderTable = getRowHeaderTable();
	
	// the row header table's header fills the upper left corner
	setCorner(JScrollPane.UPPER_LEFT_CORNER,
		rowHeaderTable.getTableHeader());
	setRowHeaderView(rowHeaderTable);
	
	if (!previewMode) {
	    selManager = new SelectionManager(chartTable, chartModel, rowHeaderTable);
	    chartTable.setSelectionManager(selManager);
	    chartModel.addTableModelListener(this);
	}
	
	if (previewMode) {
	    // Preview charts accept no selection.
	    chartTable.swapSelectionMode(SelectionManager.SelectionType.NONE);
	}
    }
    
    public void setChartModel(ChartModel chartModel) {
	// Both listeners are taken off the old model so it stops driving this widget.
	this.chartModel.removeTableModelListener(this.chartTable);
	this.chartModel.removeTableModelListener(this);
	
	// Read before the refresh calls below and restored after them, so the new model keeps the
	// unsaved flag it arrived with.
	boolean unsavedChanges = chartModel.isUnsavedChanges();
	
	this.chartModel = chartModel;
	chartTable.setModel(chartModel);
	selManager.replaceChartModel(chartModel);
	doChangeFontSize(0);
	updatePrefs();
	
	this.chartModel.setUnsavedChanges(unsavedChanges);
	this.chartModel.addTableModelListener(this);
    }

    
    public void addSelectionManagerListener(SelectionManagerListener sl) {
	selManager.addSelectionManagerListener(sl);
    }
    
    public KCJTable getChartTable() {
	if (chartTable == null) {
	    chartTable = new KCJTable();
	}
	return chartTable;
    }
    public ChartModel getChartModel() {
	return chartModel;
    }
    private RowHeaderTable getRowHeaderTable() {
	if (rowHeaderTable == null) {
	    rowHeaderModel = new RowHeaderTableModel();
	    // The link needs the chart table, so the chart table must be built before this getter
	    // first runs.
	    rowHeaderModel.setLinkedTable(chartTable);
	    rowHeaderTable = new RowHeaderTable(chartTable);
	    rowHeaderTable.setModel(rowHeaderModel);
	    rowHeaderTable.setCellSelectionEnabled(true);
	}
	return rowHeaderTable;
    }
    
    public void doCopy() {
	chartTable.doCopy();
    }
    public void doPaste() {
	chartTable.doPaste();
    }
    
    public void doDuplicate() {
		chartTable.doDuplicate();
	}
    public void doCut() {
	// Cut copies the selection first and then deletes it, so the order of the two calls matters.
	chartTable.doCopy();
	chartTable.doDelete();
    }
    public void doDelete() {
	chartTable.doDelete();
    }
    
    public void doInsert() {
	chartTable.doInsertBuffer();
    }
    
    
    public void mirrorSelection(KVConstants.Mirror mirrorMode) {
	chartTable.mirror(mirrorMode);
    }
    
    public void setDrawMode(KCJTable.DrawingMode drawingMode) {
	chartTable.setDrawMode(drawingMode);
    }
    
    public void doChangeFontSize(int change) {
	Utils.debug("ChartWidget do ChangeFontSize:: " + change);
	// Shrinking stops once cellSize is at or below the minimum, and growing has no limit. For
	// example, a cellSize of 20 with a change of -2 becomes 18, and a change of 0 only reapplies
	// the size.
	if ((change < 0) && (chartModel.cellSize <= KVConstants.MINIMUM_SYMBOL_FONT_SIZE)) return;
	
	if (change != 0) chartModel.setUnsavedChanges(true);
	chartModel.cellSize += change;
	chartTable.updateFontAndCellSize(chartModel.cellSize);
	// The row header uses the chart header's font so that both headers match.
	rowHeaderTable.updateFontAndCellSize(chartModel.cellSize, chartTable.getTableHeader().getFont());
	
	// fix the width of the row number column
	Dimension value = getRowHeader().getPreferredSize();
	// The row header is made as wide as one cell, and its height is kept.
	value.width = chartModel.cellSize;
	getRowHeader().setPreferredSize(value);
	// force redraw
	rowHeaderModel.fireTableChanged(null);
    }
    public void setJustification(KVConstants.JustifyMode justifyMode) {
	chartModel.setJustification(justifyMode);
    }
    public void stitchSelected(String stitch) {
	chartTable.setStitchToPaint(stitch);
    }
    
    /* 
     * implements PropertyChangeListener using ColorSelectorDialog listener
     */
    public void propertyChange(PropertyChangeEvent evt) {
	
	Utils.debug("Property Change: " + evt.getPropertyName() + " value " + evt.getNewValue());
	// Only the background and foreground keys are handled; any other property name is ignored, and
	// the new value must be a Color.
	if (evt.getPropertyName().equals(ColorSelectorDialog.ColorSelectionProperty.BG_COLOR_SELECTED_PROPERTY.getKey())) {
	    Utils.debug("Color changed for BG");
	    chartTable.setPaintBackgroundColor((Color) evt.getNewValue());
	} else if (evt.getPropertyName().equals(ColorSelectorDialog.ColorSelectionProperty.FG_COLOR_SELECTED_PROPERTY.getKey())) {
	    Utils.debug("Color changed for Foreground (text color)");
	    chartTable.setPaintForegroundColor((Color) evt.getNewValue());
	}
	
    }
    
    public void setUnsavedChanges(boolean value) {
	chartModel.setUnsavedChanges(value);
    }
    
    public boolean isUnsavedChanges() {
	return chartModel.isUnsavedChanges();
    }
    
    /**
     * Pushes the changed preferences to both tables and both models, then a zero font change
     * reapplies the sizes.
     */
    public void updatePrefs() {
	rowHeaderTable.setGridColor(chartModel.gridLinesColor);
	chartTable.chartPrefsModified();
	chartModel.chartPrefsModified();
	rowHeaderModel.chartPrefsModified();
	doChangeFontSize(0);
    }
    
    public void addParsedStitches(ArrayList stitches, String previousStitchToAssumeIfEmpty, boolean isGraphicLine) {
	getChartModel().addRow(stitches, previousStitchToAssumeIfEmpty, isGraphicLine);
	// The row header is refreshed so that the new row gets a number.
	rowHeaderModel.fireTableChanged(null);
    }
    public void tableChanged(TableModelEvent e) {
	// Any change to the chart model refreshes the row header as a whole, whatever rows the event
	// names.
	rowHeaderModel.fireTableChanged(null);
    }
    
    public void forceColorBlackOnWhite() {
	chartModel.forceColorBlackOnWhite();
    }
    public void forceColorBlackOnWhiteOnSelection() {
	chartTable.forceColorBlackOnWhiteOnSelection();
    }
    public void forceColorsToStitchDefDefault() {
	chartModel.forceColorsToStitchDefDefault();
    }
    public void forceColorsToStitchDefDefaultOnSelection() {
	chartTable.forceColorToDefaultsOnSelection();
    }
    
    /**
     * Imports the given model into this chart's model in the given direction.
     * @param newModel
     */
    public void importModel(ChartModel newModel, KVConstants.ImportDirection importDirection) {
    	// The row header is refreshed explicitly here, which also covers preview widgets that do
    	// not listen to the model.
    	getChartModel().importChartModel(importDirection, newModel);
    	rowHeaderModel.fireTableChanged(null);
    }
    
}
