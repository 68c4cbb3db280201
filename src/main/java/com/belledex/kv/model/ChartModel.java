package com.belledex.kv.model;

import com.belledex.kv.AppPreferences;
import com.belledex.kv.SelectionManager;
import com.belledex.kv.actions.EditInsertAction;
import com.belledex.kv.actions.EditPasteAction;
import com.belledex.kv.actions.RedoAction;
import com.belledex.kv.actions.UndoAction;
import com.belledex.kv.table.KCJTable;
import com.belledex.kv.utility.KVConstants;
import com.belledex.kv.utility.StitchUtil;
import com.belledex.kv.utility.Utils;
import com.belledex.obj.ChartRow;
import com.belledex.obj.StitchCell;
import com.belledex.obj.StitchDefinition;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import org.apache.commons.lang.ObjectUtils;

/**
 * This is the data model for displaying the whole chart. The table cells are
 * StitchCells; the last column holds the row numbers shown to the user.
 * It also keeps the undo and redo buffers and handles copy and paste.
 */
public class ChartModel extends AbstractTableModel implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private long fileVersionNumber = 1;
	private transient boolean unsavedChanges = false;	
	private transient int rightRowNumColumnIndex = 1;
	private int colCount = 0;
	private String filename = null;
	
	public KVConstants.JustifyMode justification = KVConstants.JustifyMode.NONE;
	
	// Knit/CrochetModel options
	public boolean showOnlyRightSideRows = false; //knitting only 
	public boolean firstRowisRightSideRow = true;
	public boolean circModeAllRowNumsOnRight = false; 
	
	// Chart print options
	public boolean showGridLines = true;
	public Color gridLinesColor = Color.GRAY;
	public boolean showSymbolForEmptyCells = false;
	
	public String chartTitle = "";
	public String chartSource = "";
	public String  chartNotes = ""; 
	public int cellSize = Utils.getDefaultRowAndColSize();
	private int startRowNumber = 0;
	int defaultBorderThickness = 2;
	private transient Stack undoBuffer = new Stack();
	private transient Stack redoBuffer = new Stack();
	private transient Stack<Integer> undoColCountBuffer = new Stack<Integer>();
	private transient Stack<Integer> redoColCountBuffer = new Stack<Integer>();
	public ArrayList<ChartRow> chartData = new ArrayList<ChartRow>();
	
	private Color emptyStitchColor = KVConstants.EMPTY_STITCH_CELL_COLOR;
	double aspectRatio = 1.0f;  //height is always fixed; width is calculated
	double scalefactor = 1.0/aspectRatio;
	
	//NOTE: this includes the right row number column
	public int getColumnCount() {
		return colCount;
	}
	
	public int getStitchCount() {
		return colCount - 1;
	}

	public String getEmptyCellSymbol(boolean asSymbol) {
		if (showSymbolForEmptyCells) {
			if (asSymbol) {
				return StitchUtil.getSymbol("x");
			} else {
				return "x";
			}
		}
		return null;
	}

	public int getRowCount() {
		if (chartData == null) {
			return 0;
		} else {
			return chartData.size();
		}
	}

	public int getNextLogicalRowNumber() {  
		if (circModeAllRowNumsOnRight) {
			return getRowCount() + getStartingRowNumber();
		} else if (showOnlyRightSideRows) {
			if (firstRowisRightSideRow) {
				return getRowCount() * 2 + getStartingRowNumber();
			} else {
				return (getRowCount() * 2) + 1 + getStartingRowNumber();
			}
		} else {
			return getRowCount() + getStartingRowNumber();
		}
	}

	
	public String getColumnName(int column) {
		if(column == this.getRightRowNumColumnIndex()) {
			return " ";
		} else {
			int colName = this.getStitchCount() - column;
			return colName + "";
		}
    }
	
	public Class getColumnClass(int column) {
		if(column == this.getRightRowNumColumnIndex()) {
			return Number.class;
		} else {
			return StitchCell.class;
		}
	}
	
	
	public int getRowNumber(int rowIndex) {
        return chartData.size() - rowIndex;
	}
	
	public int getRightRowNumColumnIndex() {
		return this.getColumnCount() - 1;
	}

	public StitchCell getStitchCellAt(int rowIndex, int columnIndex) {
		if(rowIndex >= chartData.size()) {
			return null;
		}
		
		ChartRow row = chartData.get(rowIndex);
		if(columnIndex >= row.getNumStitches()) {
			return null;
		}
		return (StitchCell)row.getCellObjects().get(columnIndex);
	}

    /**
	 * value of the jtable cell as the raw string
	 * @param rowIndex
	 * @param columnIndex
	 * @return
	 */
	public Object getNonSymbolValueAt(int rowIndex, int columnIndex) {
		return getTheValueAt(rowIndex, columnIndex, false, false);
	}
			
    /**
	 * value of the jtable cell as the whole StitchCell so that it gets
	 * drawn correctly by the TableCellRenderer
	 * @param rowIndex
	 * @param columnIndex
	 * @return
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		return getTheValueAt(rowIndex, columnIndex, true, true);
	}
	
	
	/**
	 * 
	 * @param rowIndex
	 * @param columnIndex
	 * @param asSymbol
	 * @param asCell if the whole cell needs to be returned (for rendering) 
	 * @return
	 */
	private Object getTheValueAt(int rowIndex, int columnIndex, boolean asSymbol, boolean asCell) {
		// Return empty string if out of range
		if(rowIndex >= chartData.size()) {
			return " ";
		} else if (columnIndex == this.getRightRowNumColumnIndex()) {
			return this.getRowNumberToShowUser(rowIndex, columnIndex, true);
		} 
		
		ChartRow row = chartData.get(rowIndex);
		
		//jtable asks for StitchCells for rendering the contents
		if (asCell) {
			return row.getStitchCell(columnIndex);
		}
		
		if (asSymbol) {  
			if ((row.getStitchName(columnIndex)) != null) {
				String stitchName = row.getStitchName(columnIndex);
				try { 
					if (stitchName.equals("x")) {
						return this.getEmptyCellSymbol(asSymbol);
					} else {
						return StitchUtil.getSymbol(stitchName);
					}
				} catch (Exception e) { // if the symbol name isn't found, then just return the name of the symbol
					Utils.error("Couldn't find value for : " + stitchName);
					return row.getStitchName(columnIndex);
				}
			} else {
				return row.getStitchName(columnIndex);
			}
		} else {
			return row.getStitchName(columnIndex);
		}
	}
	
	
	/**
	 * Determines the row number shown to the user for a row, depending on
	 * whether it is asked for the right side column and on the options
	 * of this ChartModel
	 * @param rowIndex
	 * @param colIndex
	 * @param rightSideChartColumn
	 * @return
	 */
	public String getRowNumberToShowUser(int rowIndex, int colIndex, boolean rightSideChartColumn) {
		int rowNumber = chartData.size() - rowIndex - 1;
		boolean oddRow = rowNumber%2 != 0; //zero based, so every second row is odd
		if (rightSideChartColumn) {	    		
	    	if (circModeAllRowNumsOnRight) {
	    		//every row is a right side row with the same sequential numbers
	    		return (rowNumber + this.startRowNumber) + "";
	    	} else if (showOnlyRightSideRows) {
	    		//go up by 2 because only showing the right side rows
	    		int num = rowNumber * 2 + (this.startRowNumber);
	    		return num + "";
	    	} else if (firstRowisRightSideRow) {
	    		//only the right side rows get row numbers
	    		return (oddRow ?  "" : (rowNumber + this.startRowNumber) + "");
	    	} else {
	    		//only the wrong side rows get row numbers
	    		return (oddRow ?  (rowNumber + this.startRowNumber) + "" : "");
	    	}
		} else {//the wrong side rownumbers
			//if the CircMode or showOnlyRightSideRows is on, 
			//then there won't be any wrongside row numbers
			if (circModeAllRowNumsOnRight || showOnlyRightSideRows) {
				return " ";
			} else if (firstRowisRightSideRow) {
				return (oddRow ? (rowNumber + this.startRowNumber) + "" : "");
			} else {
				return (oddRow ? "" :  (rowNumber + this.startRowNumber) + "");
			}
		}
	}
	
	public void addRow(ArrayList stitches, String rowName) {
		this.addRow(stitches, rowName, true); //Default to reverse the stitches
	}
	/**
	 * All stitches come in right to left as displayed; however, we need to reverse the stitches
	 * @param stitches all the cells for a row
	 * @param rowName the name of the row. 
	 * @param shouldReverseStitches if the stitches need to be reversed
	 */
	public void addRow(ArrayList stitches, String rowName, boolean shouldReverseStitches) {
		this.saveStateForUndo();
		boolean containsBlanks = stitches.contains("x");
		
		if (shouldReverseStitches) {
			stitches = Utils.reverseList(stitches);			
		} else {
			// REPLACE STITCHES WITH WS VERSIONS: e.g. k = k.ws
			for(int i = 0; i < stitches.size(); i++) {
				String name = "";
				try {
					name = StitchUtil.getWSSymbol((String)stitches.get(i));
				} catch (Exception e) { 
		    		String badSymbol = stitches.get(i) + ".ws";
					Utils.error("Couldn't get symbol for: " + stitches.get(i) + ".ws");
					name = badSymbol;
				}
				stitches.set(i, name);
			}
		}
			
		ChartRow newRow = new ChartRow(rowName, stitches);
		chartData.add(0, newRow);  //Most recent ChartRow is added to the top
		//if the new row has more stitches than the current chart, then the chart grows
		
		if (newRow.getNumStitches() > this.getStitchCount()) {
			colCount = newRow.getNumStitches() + 1;
			//this will also pad with blanks to the left or right of each individual row
			this.justifyChartData(); 
		} else if (stitches.size() < this.getStitchCount()) {
		    // too few stitches, so fit the row to the current alignment
			this.justifyChartRow(newRow);			
		} else {
			if (containsBlanks) {
				this.justifyChartRow(newRow);
			}
		}
		fireTableChanged(null); //Update the GUI for JTable
	}  //End addRow
	
	
    private void justifyChartData() {
        for (int j= 0; j < chartData.size(); j++) {
        	ChartRow row = chartData.get(j);
        	justifyChartRow(row);
        }
        unsavedChanges = true;
    }
    
	/**
	 * Take a single ChartRow and make certain that all the StitchCells
	 * adhere to the chart justification of the ChartModel
	 * @param row
	 */
	private void justifyChartRow(ChartRow row) {
    	switch (justification) {
    		case NONE: {
        		//Fill in the row with BLANKS up to the stitch count of the chart
        		int numToFill = this.getStitchCount() - row.getNumStitches();
        		for(int i = 0; i < numToFill; i++) {
        			int lastIndex = row.getNumStitches();
        			row.insertStitch(lastIndex,"x");
        		}
        		break;
    		}
	    	case LEFT: {
	    		row.removeEdgeBlanks();
	    		int numToFill = this.getStitchCount() - row.getNumStitches();
	    		for(int i = 0; i < numToFill; i++) {
	    			int lastIndex = row.getNumStitches();
	    			row.insertStitch(lastIndex, "x");
	    		}
	    		break;
	    	}
	    	case RIGHT: {
	    		row.removeEdgeBlanks();
	    		int numToFill = this.getStitchCount() - row.getNumStitches();
	    		for(int i = 0; i < numToFill; i++) {
	    			int firstIndex = 0;
	    			row.insertStitch(firstIndex, "x");
	    		}
	    		break;
	    	}
	    	case CENTER: {
	    		row.removeEdgeBlanks();
	    		int totalToFill = (this.getStitchCount() - row.getNumStitches());
	    		int numBeforeRightRow = (totalToFill/2);
	    		int numAfterRightSide = totalToFill - numBeforeRightRow;
	    		for(int i = 0; i < numAfterRightSide; i++) {
	    			row.insertStitch(row.getNumStitches(), "x");
	    		}
	    		for(int i = 0; i < numBeforeRightRow; i++) {
	    			row.insertStitch(0, "x");
	    		}
	    		break;
	    	}
	    	default:
	    		break;
    	} //End switch
    	unsavedChanges = true;
	} //End justifyChartRow
	
	public String getFilename() {
		if (filename == null) return "";
		return filename;
	}
	
	public void setFilename(String filename) {
		this.filename = filename;
	}
	
	public void clear() {
		colCount = 0;
		chartData = new ArrayList<ChartRow>();
		
		unsavedChanges = false;
		filename = null;
		chartSource = "";
		chartTitle = "";
		chartNotes = "";
		clearUndoBuffer();
		clearRedoBuffer();
		fireTableChanged(null);
	}
	
	public void clearAndFill(int numRows, int numCols, String symbol) {
		clear();
		for(int i = 0; i < numRows; i++) {
			String[] stitches = new String[numCols];
			Arrays.fill(stitches, symbol);
			ArrayList stitchList = new ArrayList(Arrays.asList(stitches));
			addRow(stitchList, "[" + symbol + "]");
		}
		unsavedChanges = true;
		fireTableChanged(null);
	} 

	private void saveStateForUndo() {
    	saveState(this.undoBuffer, this.undoColCountBuffer);
		UndoAction.getAction().setEnabled(true); 
    	this.clearRedoBuffer();
	}
	/**
	 * Pushes a copy of the data in chartData and the colCount onto the given buffers
	 */
	private void saveState(Stack buffer, Stack colCountBuffer) {
    	if (buffer.size() >= Utils.UNDO_BUFFER_SIZE_MAX) {
    		buffer.remove(0);
    		colCountBuffer.remove(0);
    	}
    	// clone the CURRENT chartData into a new ArrayList
    	ArrayList<ChartRow> rows = new ArrayList<ChartRow>(chartData.size());
    	for(ChartRow r : chartData) {
    		rows.add(new ChartRow(r));
    	}
    	buffer.push(rows);
    	colCountBuffer.push(colCount);
    	unsavedChanges = true;
	}
	public void clearUndoBuffer() {
    	undoBuffer.clear();
    	undoColCountBuffer.clear();
    	UndoAction.getAction().setEnabled(false); 
    	RedoAction.getAction().setEnabled(false); 
	}
	public void clearRedoBuffer() {
    	redoBuffer.clear(); 
    	redoColCountBuffer.clear();
    	RedoAction.getAction().setEnabled(false); 
	}
	public void undo() {
    	if(!undoBuffer.empty()) {
        	saveState(this.redoBuffer, this.redoColCountBuffer);
    		RedoAction.getAction().setEnabled(true); 	
        	chartData = (ArrayList)undoBuffer.pop();
        	this.colCount = this.undoColCountBuffer.pop().intValue();
        	fireTableChanged(null);
    	}
    	UndoAction.getAction().setEnabled(!undoBuffer.empty()); 	
    	unsavedChanges = true;
	}
	public void redo() {	
    	if(!this.redoBuffer.empty()) {
        	saveState(this.undoBuffer, this.undoColCountBuffer);
        	chartData = (ArrayList)redoBuffer.pop();
        	this.colCount = this.redoColCountBuffer.pop().intValue();
        	fireTableChanged(null);
    	}
    	RedoAction.getAction().setEnabled(!redoBuffer.empty());
    	UndoAction.getAction().setEnabled(!undoBuffer.empty());
	}
	
	/**
	 * This will remove an entire ChartRow; 
	 */
	public void removeRows(int[] rowIndices) {
		this.saveStateForUndo();
		for (int i = rowIndices.length - 1; i >= 0; i--) {
			chartData.remove(rowIndices[i]);
		}
		fireTableChanged(null); 
	}
	
	/**
	 * Remove the stitches at these array indices for Every row;
	 */
	public void removeColumns(int[] selectedColumns) {
		saveStateForUndo();
		for(int rowIndex = 0; rowIndex < chartData.size(); rowIndex++) {
			ChartRow row = chartData.get(rowIndex);
			row.removeCells(selectedColumns);
		}
		this.incrementColumnCount(-selectedColumns.length);
		fireTableChanged(null);
		
	}
	
	/**
	 * Place the stitch chosen in the preferences for deletes in these cells
	 */
	public void removeCells(int[] selectedRows, int[] selectedColumns) {
		this.saveStateForUndo();
		for (int rowIndex = 0; rowIndex < selectedRows.length; rowIndex++) {
			ChartRow chartRow = chartData.get(selectedRows[rowIndex]);
			chartRow.setCells(selectedColumns,AppPreferences.getStitchToUseOnDelete().getKey());
		}
		fireTableChanged(null);
	}
	
	/**
	 * @param selectedColumns
	 */
	public void duplicateColumns(int[] selectedColumns) {
		this.saveStateForUndo();
		this.copy(new int[]{0}, selectedColumns, SelectionManager.SelectionType.COLUMN ); 
		int numCols = selectedColumns.length;
		
		// add the copied columns to every row
		for(int rowIndex = 0; rowIndex < this.chartData.size(); rowIndex++) {
			ChartRow chartRow = chartData.get(rowIndex);
			ArrayList copies = (ArrayList)KVConstants.copyBuffer.get(rowIndex);
			chartRow.addCellObjects(copies);
		}
		this.incrementColumnCount(numCols);
		fireTableChanged(null);
	} 
	
	//This is the main point to count the number of cols in the entire chart
	private void incrementColumnCount(int theCount) {
		if (this.getColumnCount() == 0) {
			this.colCount += 1;
		}
		this.colCount += theCount;
	}
	
	/**
	 * NOTE: Putting this at the TOP of the chart
	 */
	public void duplicateRows(int[] selectedRows) {
		this.saveStateForUndo();
		int firstIndexOfEvent = 0;
		ArrayList<ChartRow> rowsToAdd = new ArrayList<ChartRow>();
		for (int j = 0; j < selectedRows.length; j++) {
			int rowIndex = selectedRows[j];
			ChartRow newRow = new ChartRow(this.chartData.get(rowIndex));
			rowsToAdd.add(newRow);
		}			
		
		chartData.addAll(0, rowsToAdd);
        TableModelEvent tme = new TableModelEvent(this,firstIndexOfEvent,
				firstIndexOfEvent + selectedRows.length - 1, TableModelEvent.ALL_COLUMNS,
				TableModelEvent.INSERT); 
		fireTableChanged(tme);
	}
	
	/**
	 * Inserts the rows or columns in the copy buffer
	 */
	public void insert(int[] selectedRows, int[] selectedColumns) {
		this.saveStateForUndo();
		if (KVConstants.copyBufferMode.equals(SelectionManager.SelectionType.ROW)) {
			if (selectedRows == null || selectedRows.length == 0) return;
			int firstRowIndexToInsert = selectedRows[0];
			chartData.addAll(firstRowIndexToInsert, cloneCopyBufferRows());  
		} else if (KVConstants.copyBufferMode.equals(SelectionManager.SelectionType.COLUMN)) {
			for(int rowIndex = 0; rowIndex < this.chartData.size(); rowIndex++) {
				int firstColumnIndexToInsert = selectedColumns[0];
				ChartRow chartRow = chartData.get(rowIndex);
				ArrayList copies = (ArrayList)KVConstants.copyBuffer.get(rowIndex);
				chartRow.insertStitchCells(firstColumnIndexToInsert, copies);
			}
			this.incrementColumnCount(((ArrayList)KVConstants.copyBuffer.get(0)).size());
		}
		fireTableChanged(null);
	} 
	
	/**
	 * 
	 * @param before - if true, then the row is inserted before the selectedRow, if false then after.
	 * @param selectedRows
	 * @param stitchSymbol
	 */
	public void insertRows(boolean before, int[] selectedRows, String stitchSymbol) {
		this.saveStateForUndo();
		if (selectedRows == null || selectedRows.length == 0) return;
		int numRowsToInsert = selectedRows.length;
		ArrayList stitches = new ArrayList();
		
		for(int i = 0; i < this.getStitchCount(); i++) {
			stitches.add(stitchSymbol);
		}
		ArrayList<ChartRow> rowsToAdd = new ArrayList<ChartRow>();
		for (int rowIndex = 0; rowIndex < selectedRows.length; rowIndex++) {
			ChartRow newRow = new ChartRow("(" +  stitchSymbol + ")", stitches);
			rowsToAdd.add(newRow);			
		}
		
		int firstRowIndexToInsert = selectedRows[0];
		if (!before) {
			firstRowIndexToInsert = selectedRows[selectedRows.length-1]+1;
		}
		this.chartData.addAll(firstRowIndexToInsert, rowsToAdd);
		fireTableChanged(null);
   	}
	/**
	 * Inserting columns at the first column selected or after the last one selected.
	 * @param before if true, inserts after the last selected column, else at the first selected column
	 * @param selectedColumns the selected columns
	 * @param symbol the symbol to use to look the stitch up in the stitch dictionary
	 */
	public void insertColumns(boolean before, int[] selectedColumns, String symbol) {
		this.saveStateForUndo();
		ArrayList cells = new ArrayList();
		StitchCell cell = new StitchCell(symbol);
		for(int i = 0; i < selectedColumns.length; i++) {
			if (selectedColumns[i] < this.getRightRowNumColumnIndex()) {  //skip the row number column
				cells.add(cell);
			}
		}

		int firstColumnIndexToInsert = selectedColumns[0];
		if (before) {
			firstColumnIndexToInsert = Math.min(selectedColumns[selectedColumns.length-1]+1, this.getStitchCount());
		}
		int numberColsToAdd = cells.size();
		
		for(int rowIndex = 0; rowIndex < chartData.size(); rowIndex++) {
			ChartRow chartRow = chartData.get(rowIndex);
			chartRow.insertStitchCells(firstColumnIndexToInsert, cells);
		}
		this.incrementColumnCount(numberColsToAdd);
		fireTableChanged(null);
	} 
	
	/**
	 * since you can be attempting to copy the value out of the
	 * copyBuffer into multiple places in the chart, you don't
	 * want to be placing the copybuffer directly
	 * @return
	 */
	private ArrayList cloneCopyBufferRows() {
		if (!KVConstants.copyBufferMode.equals(SelectionManager.SelectionType.ROW)) {
			return null;
		}
		
		ArrayList<ChartRow> rows = new ArrayList<ChartRow>(KVConstants.copyBuffer.size());

		for(int r = 0; r < KVConstants.copyBuffer.size(); r++) {
			rows.add(new ChartRow( (ChartRow)KVConstants.copyBuffer.get(r)) );
		}
		return rows;
	}
	
	/**
	 * Copy into a DEEP copy of the copybuffer
	 * Invariant this is a bounding box copy
	 * @param selectedRows
	 * @param selectedColumns
	 * @param mode
	 */
	public void copy(int[] selectedRows, int[] selectedColumns,  SelectionManager.SelectionType mode) {
		Utils.debug("COPY rows : " + java.util.Arrays.toString(selectedRows) + " COLS : " + java.util.Arrays.toString(selectedColumns));
		KVConstants.copyBuffer.clear();
		KVConstants.copyBufferMode = mode;

		//Figure out if rows, columns, or cells is being selected
		if (mode.equals(SelectionManager.SelectionType.ROW)) {
			for (int rowIndex = 0; rowIndex < selectedRows.length; rowIndex++) {
				ChartRow row = chartData.get(selectedRows[rowIndex]);
				ChartRow rowClone = new ChartRow(row);  ///doing a clone
				KVConstants.copyBuffer.add(rowClone);
			}
		} else if (mode.equals(SelectionManager.SelectionType.CELL)) {
			for (int rowIndex = 0; rowIndex < selectedRows.length; rowIndex++) {
				//get the stitchcells associated with each selected column
				ChartRow chartRow = chartData.get(selectedRows[rowIndex]);
				ArrayList rowCols = new ArrayList();
				for(int c = 0; c < selectedColumns.length; c++) {
					int index = selectedColumns[c];
					if (index < this.getRightRowNumColumnIndex()) {
						rowCols.add(new StitchCell(chartRow.getStitchCell(index)));  
					}
				}
				KVConstants.copyBuffer.add(rowCols);
			}
		} else if (mode.equals(SelectionManager.SelectionType.COLUMN)) {
			for (int rowIndex = 0; rowIndex < this.chartData.size(); rowIndex++) {
				//get the stitchcells associated with each selected column
				ChartRow chartRow = chartData.get(rowIndex);
				ArrayList rowCols = new ArrayList();
				for(int c = 0; c < selectedColumns.length; c++) {
					int index = selectedColumns[c];
					if (index < this.getRightRowNumColumnIndex()) {
						rowCols.add(new StitchCell(chartRow.getStitchCell(index)));
					}
				}
				KVConstants.copyBuffer.add(rowCols);
			}
		}
		
		EditPasteAction.getAction().setEnabled(KVConstants.copyBuffer.isEmpty() ? false:true);
		EditInsertAction.getAction().setEnabled( (KVConstants.copyBuffer.isEmpty() || mode.equals(SelectionManager.SelectionType.CELL) ? false:true) );
	}
	
	/**
	 * mirror the selected stitching and paste it over the same area
	 */
	public void mirror(KVConstants.Mirror mirrorMode, int[] selectedRows, int[] selectedColumns) {
		this.saveStateForUndo();
		this.copy(selectedRows, selectedColumns, SelectionManager.SelectionType.CELL);
		if (mirrorMode == KVConstants.Mirror.HORIZONTAL) {
			ArrayList clonedColCopyBuffer = new ArrayList(KVConstants.copyBuffer.size());
			for (int i = 0; i < KVConstants.copyBuffer.size(); i++) {
				ArrayList ary = (ArrayList)KVConstants.copyBuffer.get(i);
				ArrayList reversedRowCols = Utils.reverseList(ary);
				clonedColCopyBuffer.add(reversedRowCols);
			}
			// replace the orig.
			KVConstants.copyBuffer = clonedColCopyBuffer;
		} else { 
			KVConstants.copyBuffer = Utils.reverseList(KVConstants.copyBuffer);
		}
		// then paste the reversed copies back over the original
		this.pasteCells(selectedRows, selectedColumns, false); //doesn't save undo twice	
	}
	
	/**
	 * if you attempt to paste more rows than what can fit on the selected area, then the selected
	 * area will be repeated to fill in the rows
	 * @param selectedRows the rows that will be overwritten by the copied rows
	 * @return the number of rows pasted
	 */
	public int pasteRows(int[] selectedRows) {
		if (KVConstants.copyBuffer == null || KVConstants.copyBuffer.size() == 0) return 0; //did nothing!
		if (!KVConstants.copyBufferMode.equals(SelectionManager.SelectionType.ROW)) return 0;
		this.saveStateForUndo();
		int numRowsPasted = 0;
		int rowNumSelected = selectedRows.length;
		int numRowsToCopy = KVConstants.copyBuffer.size();
		if (rowNumSelected <= numRowsToCopy) {
			for(int dbCopyIndex = 0, rowToChange = selectedRows[0]; 
				dbCopyIndex < KVConstants.copyBuffer.size() && rowToChange < this.chartData.size(); 
				dbCopyIndex++, rowToChange++){
				numRowsPasted++;
				this.chartData.set(rowToChange, new ChartRow((ChartRow)KVConstants.copyBuffer.get(dbCopyIndex))); 	
			}
		} else {
			//Attempting to paste more rows than can fit on the existing selection
			int numFullCopiesToMake = 1;
			if (rowNumSelected % numRowsToCopy == 0) {  //only filled out an exact mutliple of copies
				numFullCopiesToMake = rowNumSelected/numRowsToCopy;
			}

			for(int rowToChange = selectedRows[0], rowBufferIndex = 0, numCopiesMade = 0; 
				rowToChange < this.chartData.size() && numCopiesMade < numFullCopiesToMake; 
				rowToChange++) {
				numRowsPasted++;
				this.chartData.set(rowToChange, new ChartRow((ChartRow)KVConstants.copyBuffer.get(rowBufferIndex)));
				rowBufferIndex++;
				if (rowBufferIndex == KVConstants.copyBuffer.size()) {
					numCopiesMade++;
					rowBufferIndex = 0;
				}
			}
		}
		fireTableChanged(null);
		return numRowsPasted;
	}
	
	//Replace the cells starting at the given position with new cells for the given symbols
	public int[] pasteSymbolsToCells(int rowIndex, int startingColumn, String[] symbols, boolean saveUndo, Color bgColor, Color fgColor){
		ArrayList cells = new ArrayList(symbols.length);	
		for (int i = 0; i < symbols.length; i++) {
			StitchCell orig = this.getStitchCellAt(rowIndex, startingColumn + symbols.length - i - 1);
			StitchCell sc = null;
			if (orig instanceof StitchCell) { //keep the borders and, unless given, the colors of the original cell
				sc = new StitchCell(symbols[i], 
						(bgColor == null ? orig.getBackgroundColor() : bgColor),
						(fgColor == null ? orig.getForegroundColor() : fgColor),
						orig.getBorderTop(), orig.getBorderTopColor(),
						orig.getBorderBottom(), orig.getBorderBottomColor(),
						orig.getBorderLeft(), orig.getBorderLeftColor(),
						orig.getBorderRight(), orig.getBorderRightColor()
						);
			} else { 
				sc = new StitchCell(symbols[i], 
						(bgColor == null ? KVConstants.DEFAULT_BACKGROUND_COLOR : bgColor),
						(fgColor == null ? KVConstants.DEFAULT_FOREGROUND_COLOR : fgColor));
			}
			cells.add(sc);
		}
		ArrayList cellsBuffer = new ArrayList();
		cellsBuffer.add(Utils.reverseList(cells));
		return this.pasteCells(new int[]{rowIndex}, new int[]{startingColumn}, cellsBuffer, SelectionManager.SelectionType.CELL, saveUndo);
	}
	
	public void paintBackgroundColor(int rowIndex, int columnIndex, boolean saveUndo, Color fgColor, Color bgColor, KCJTable.ColorToDraw colorToDraw) {
	    StitchCell orig = this.getStitchCellAt(rowIndex, columnIndex);
	    if (orig instanceof StitchCell) {
	    	if (saveUndo) saveStateForUndo();
			Color newFGColor = orig.getForegroundColor();
			Color newBGColor = orig.getBackgroundColor();
			if (colorToDraw.useForground()) {
				newFGColor = fgColor;
			} 
			if (colorToDraw.useBackground()) {
				newBGColor = bgColor;
			}

			StitchCell cell = new StitchCell(orig, newFGColor, newBGColor);
			this.chartData.get(rowIndex).replaceStitchCell(columnIndex, cell);
			this.fireTableChanged(null);
	    }
	}
	
	public int[] pasteCells(int[] selectedRows, int[] selectedColumns, boolean saveUndo) { 
		return this.pasteCells(selectedRows, selectedColumns, KVConstants.copyBuffer, KVConstants.copyBufferMode, saveUndo);
	}
	
	/**
	 * if you attempt to paste more stitches than can fit on the selected area, then the selected
	 * area will be repeated to fill in the rows.
	 * It will repeat them columnwise first, then will move rowwise
	 * @param saveUndo is the whole paste done at once, such that the undo system should be called when this happens or if this method is 
	 * 			    called from within a larger structure (e.g. mirror) 
	 * @return how many rows and columns got pasted in
	 */
	public int[] pasteCells(int[] selectedRows, int[] selectedColumns, ArrayList copyBufferLocal, SelectionManager.SelectionType copyBufferMode, boolean saveUndo) {
		if (copyBufferLocal == null || copyBufferLocal.size() == 0 || copyBufferMode.equals(SelectionManager.SelectionType.ROW)) {
			return new int[]{0,0};
		}
		if (saveUndo) saveStateForUndo();
		
		int colNumPasted = 0, rowNumPasted = 0;
		
		int numRowsToCopy = copyBufferLocal.size();
		int numColsToCopy = ((ArrayList)copyBufferLocal.get(0)).size();
		
		int numRowsSelected = selectedRows.length;
		int numColsSelected = selectedColumns.length;
		
		int numFullXRepeats = 1;
		int numFullYRepeats = 1;
		
		if (numColsSelected > numColsToCopy) {  //you have a longer selection than the stitchBuffer Columnwise
			numFullXRepeats = (numColsSelected / numColsToCopy);
		} 
		if (numRowsSelected > numRowsToCopy) { //you have a longer selection than the stitchBuffer Rowwise
			numFullYRepeats = (numRowsSelected / numRowsToCopy);
		} 

		int rowBufferIndex = 0;
		int numYRepeatsDone = 0;
		for(int rowIndex = selectedRows[0]; 
			numYRepeatsDone < numFullYRepeats && rowIndex < this.chartData.size();
			rowIndex++) { //==========Translation going ROW at a time=========
			
			rowNumPasted++;
			
			// grab the current row from the target chart
			ArrayList currRowStitches = chartData.get(rowIndex).getCellObjects();
			// grab the row from the copy buffer you are copying in to the current row
			ArrayList copyCellObjects = (ArrayList)copyBufferLocal.get(rowBufferIndex);
			int numXRepeatsDone = 0;
			int columnBufferIndex = 0;
			for(int columnIndex = selectedColumns[0];
				numXRepeatsDone < numFullXRepeats && columnIndex < currRowStitches.size();
				columnIndex++) { //==========Translation going COLUMN at a time=========
				
				if (rowNumPasted == 1) colNumPasted++; //only add this the first time through
		
				currRowStitches.set(columnIndex, new StitchCell((StitchCell)copyCellObjects.get(columnBufferIndex)));
				columnBufferIndex++;  //increment the order in the copyBuffer
				if (columnBufferIndex == numColsToCopy) {
					numXRepeatsDone++;
					columnBufferIndex = 0;
				} 
			}
			
			rowBufferIndex++;  //increment the order in the copyBuffer
			if (rowBufferIndex == numRowsToCopy) {
				numYRepeatsDone++;
				rowBufferIndex = 0;
			} 
		}
		
		fireTableChanged(null);
		return new int[]{rowNumPasted, colNumPasted};
	}
	
	
	/**
	 * This handles the JustifyMode; this HAS to handle the fireTableChanged, because setting the button manually 
	 * does not generate a fireTableChanged
	 */
    public void setJustification(KVConstants.JustifyMode justifyMode) {
    	if (justifyMode.equals(this.justification)) return;
    	this.justification = justifyMode;
    	if (justification == KVConstants.JustifyMode.NONE) return;
    	this.justifyChartData();
    	fireTableRowsUpdated(0, this.chartData.size());
	}
    
    
    public boolean isRowHeader(int columnIndex) {
		return columnIndex == this.getRightRowNumColumnIndex();
    }
    
    public void chartPrefsModified() {
    	this.unsavedChanges = true;
    	fireTableChanged(null); //null = Update the GUI for JTable
    }

    public void setBackgroundColor(int[] rowIndices, int[] colIndices, Color bgColor) {
		Utils.debug("Doing rows: " + java.util.Arrays.toString(rowIndices) + " cols " + java.util.Arrays.toString(colIndices));
    	this.saveStateForUndo();
    	for (int k = 0; k < rowIndices.length; k++) {
    		ChartRow chartRow = this.chartData.get(rowIndices[k]);
    		for (int i = 0; i < colIndices.length; i++) {
    			if (colIndices[i] == this.getRightRowNumColumnIndex()) break;  //stop here, at the non-printable column
	    		StitchCell cell = chartRow.getStitchCell(colIndices[i]);
	    		chartRow.replaceStitchCell(colIndices[i], new StitchCell(cell, cell.getForegroundColor(), bgColor));	
    		}
    	}
    	this.fireTableChanged(null);
    }

	public void setBorder(int[] rowIndices, int[] colIndices, String edge, boolean saveUndo, Color bColor) {
		if (saveUndo) this.saveStateForUndo();
		Utils.debug("Doing rows: " + java.util.Arrays.toString(rowIndices) + " cols " + java.util.Arrays.toString(colIndices));
		
		if (edge.equalsIgnoreCase("bordernone")) {
	    	for (int k = 0; k < rowIndices.length; k++) {
	    		ChartRow chartRow = this.chartData.get(rowIndices[k]);
	    		for (int i = 0; i < colIndices.length; i++) {
	    			if (colIndices[i] == this.getRightRowNumColumnIndex()) break;  //stop here, at the non-printable column
		    		StitchCell cell = chartRow.getStitchCell(colIndices[i]);
		    		StitchCell c = new StitchCell(cell.getStitchName(), cell.getBackgroundColor(), cell.getForegroundColor(), 0, 0, 0, 0);
		    		chartRow.replaceStitchCell(colIndices[i], c);	
	    		}
	    	}
		} else if (edge.equalsIgnoreCase("bordertop")) {
    		ChartRow chartRow = this.chartData.get(rowIndices[0]);
	    	for (int i = 0; i < colIndices.length; i++) {
		        if (colIndices[i] == this.getRightRowNumColumnIndex()) break;  //stop here, at the non-printable column
    			StitchCell cell = chartRow.getStitchCell(colIndices[i]);
    			int width = this.defaultBorderThickness;
	    		chartRow.replaceStitchCell(colIndices[i],  
	    				new StitchCell(cell.getStitchName(), 
	    						cell.getBackgroundColor(), cell.getForegroundColor(),
	    						width, bColor,
	    						cell.getBorderBottom(), cell.getBorderBottomColor(),
	    						cell.getBorderLeft(), cell.getBorderLeftColor(),
	    						cell.getBorderRight(), cell.getBorderRightColor())
	    				);	
	    	}
		} else if (edge.equalsIgnoreCase("borderbottom")) {
    		ChartRow chartRow = this.chartData.get(rowIndices[rowIndices.length-1]);
	    	for (int i = 0; i < colIndices.length; i++) {
			    if (colIndices[i] == this.getRightRowNumColumnIndex()) break;  //stop here, at the non-printable column
    			StitchCell cell = chartRow.getStitchCell(colIndices[i]);
    			int width = this.defaultBorderThickness;
	    		chartRow.replaceStitchCell(colIndices[i],  
	    				new StitchCell(cell.getStitchName(), 
	    						cell.getBackgroundColor(), cell.getForegroundColor(),
	    						cell.getBorderTop(), cell.getBorderTopColor(),
	    						width, bColor,
	    						cell.getBorderLeft(), cell.getBorderLeftColor(),
	    						cell.getBorderRight(), cell.getBorderRightColor())
	    				);	
	    	}
		} else if (edge.equalsIgnoreCase("borderright")) {  //Just borders the RIGHT side of the RIGHTMOST stitch column
	    	int colIndex = colIndices[colIndices.length - 1];
			if (colIndex == this.getRightRowNumColumnIndex()) {
				if (colIndices.length < 2) {
					return;
				} else {
					colIndex = colIndices[colIndices.length -2];
				}
			}
			for (int k = 0; k < rowIndices.length; k++) {
				ChartRow chartRow = this.chartData.get(rowIndices[k]);
    			StitchCell cell = chartRow.getStitchCell(colIndex);
    			int width = this.defaultBorderThickness;
	    		chartRow.replaceStitchCell(colIndex,  
	    				new StitchCell(cell.getStitchName(), 
	    						cell.getBackgroundColor(), cell.getForegroundColor(),
	    						cell.getBorderTop(), cell.getBorderTopColor(),
	    						cell.getBorderBottom(), cell.getBorderBottomColor(),
	    						cell.getBorderLeft(), cell.getBorderLeftColor(),
	    						width, bColor)
	    				);
			}
		} else if (edge.equalsIgnoreCase("borderleft")) {   //Just borders the LEFT side of the LEFTMOST stitch column
	    	
	    	int colIndex = colIndices[0];
			if (colIndex == this.getRightRowNumColumnIndex()) return;
				
			for (int k = 0; k < rowIndices.length; k++) {
				ChartRow chartRow = this.chartData.get(rowIndices[k]);
    			StitchCell cell = chartRow.getStitchCell(colIndex);
    			int width = this.defaultBorderThickness;
	    		chartRow.replaceStitchCell(colIndex,  
	    				new StitchCell(cell.getStitchName(), 
	    						cell.getBackgroundColor(), cell.getForegroundColor(),
	    						cell.getBorderTop(), cell.getBorderTopColor(),
	    						cell.getBorderBottom(), cell.getBorderBottomColor(),
	    						width, bColor,
	    						cell.getBorderRight(), cell.getBorderRightColor())
	    				);
			}
		} else if (edge.equalsIgnoreCase("borderall")) {
			this.setBorder(rowIndices, colIndices, "bordertop", false, bColor);
			this.setBorder(rowIndices, colIndices, "borderbottom", false, bColor);
			this.setBorder(rowIndices, colIndices, "borderleft", false, bColor);
			this.setBorder(rowIndices, colIndices, "borderright", false, bColor);
		}
		
		this.fireTableChanged(null);
   }
	
	//WRITE
	public void writeExternal(ObjectOutput out) throws IOException {     
		out.writeUTF(this.filename);
		out.writeUTF(this.chartTitle);
		out.writeUTF(this.chartSource);
		out.writeUTF(this.chartNotes);
		out.writeBoolean(this.showOnlyRightSideRows);
		out.writeBoolean(this.firstRowisRightSideRow);
		out.writeBoolean(this.circModeAllRowNumsOnRight);
		out.writeBoolean(this.showGridLines);
		out.writeBoolean(this.showSymbolForEmptyCells);
		out.writeObject(this.justification);
		out.writeInt(this.cellSize);				
		out.writeObject(this.chartData);	
		
		out.flush();                            
		unsavedChanges = false;
	}
	
	//READ BACK IN
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		this.filename = in.readUTF();
		this.chartTitle = in.readUTF();
		this.chartSource = in.readUTF();
		this.chartNotes = in.readUTF();
		this.showOnlyRightSideRows = in.readBoolean();
		this.firstRowisRightSideRow = in.readBoolean();
		this.circModeAllRowNumsOnRight = in.readBoolean();
		this.showGridLines = in.readBoolean();
		this.showSymbolForEmptyCells = in.readBoolean();
		//verify that this is an enum of the right type
		Object justifyMode = in.readObject(); 
		if (justifyMode instanceof KVConstants.JustifyMode) {
			this.justification = (KVConstants.JustifyMode)justifyMode;
		}	
		this.cellSize = in.readInt();
		this.chartData = (ArrayList<ChartRow>)in.readObject();
		
		if (this.chartData.size() > 0) {
			colCount = this.chartData.get(0).getNumStitches() + 1;
			rightRowNumColumnIndex = colCount;
		}
		
		unsavedChanges = false;
	}

	public boolean isCellEditable(int row, int col){
		return false;
	}
	
	public String getChartRowInstructions(int rowIndex, boolean showOnlyCurrentRightSideTag){
		if(rowIndex >= chartData.size()) {
			return null;
		}
		ChartRow row = chartData.get(rowIndex);
		boolean isRightSide = isRightSideRow(getDisplayRowNumber(rowIndex));
		String rowName = this.getRowNumberToShowUser(rowIndex, this.getRightRowNumColumnIndex(), isRightSide);
		String rightWrongSideTag = "";
		
		if (rowIndex == chartData.size() - 1) {//last chart row
			if (showOnlyCurrentRightSideTag) {
				rightWrongSideTag = " (" + Utils.getPreviewString("KV.PrintPreviewDialog.PatternRightSideTag") + " <)";
			} else {
				rightWrongSideTag = (isRightSide) ? " (" + Utils.getPreviewString("KV.PrintPreviewDialog.PatternRightSideTag") + ")" :  " (" + Utils.getPreviewString("KV.PrintPreviewDialog.PatternWrongSideTag") + ")"; 
			}
		} else if (rowIndex == chartData.size() - 2 && !showOnlyRightSideRows && !circModeAllRowNumsOnRight) { 
			if (showOnlyCurrentRightSideTag) {
				rightWrongSideTag = " (" + Utils.getPreviewString("KV.PrintPreviewDialog.PatternRightSideTag") + " >)";
			} else {
				rightWrongSideTag = (isRightSide) ? " (" + Utils.getPreviewString("KV.PrintPreviewDialog.PatternRightSideTag") + ")" :  " (" + Utils.getPreviewString("KV.PrintPreviewDialog.PatternWrongSideTag") + ")"; 
			}
		}
		return Utils.getPreviewString("KV.PrintPreviewDialog.PatternRowNumberPrefix") + rowName + rightWrongSideTag + ": " + row.instructions(isRightSide, showOnlyCurrentRightSideTag);
	}
	
	private int getDisplayRowNumber(int rowIndex){
		int rowNum = chartData.size() - rowIndex;
		if (showOnlyRightSideRows && !circModeAllRowNumsOnRight) {
			if (this.firstRowisRightSideRow) {
				rowNum = 2*rowNum - 1;  
			} else {
				rowNum = 2*rowNum - 0;  
			}
		}
		return rowNum;
	}
	
	private boolean isRightSideRow(int rowNumber) {
		if (this.circModeAllRowNumsOnRight) {
    		//every row is a right side row with the same sequential numbers
			return true;
    	} else if (this.showOnlyRightSideRows) {
    		return true;
    	} else {
    		boolean rowIsEven = rowNumber % 2 == 0;
    		if (this.firstRowisRightSideRow) {
    			return !rowIsEven;
    		} else {
    			return rowIsEven;
    		}
		}
	}

	public String infoString() {
		StringBuilder sb = new StringBuilder();
		sb.append("showOnlyRightSideRows = " + this.showOnlyRightSideRows + "\n");
		sb.append("firstRowisRightSideRow = " + this.firstRowisRightSideRow + "\n");
		sb.append("circModeAllRowNumsOnRight = " + this.circModeAllRowNumsOnRight + "\n");
		sb.append("showGridLines = " + this.showGridLines + "\n");
		sb.append("showSymbolForEmptyCells = " + this.showSymbolForEmptyCells + "\n");
		sb.append("startRowNumber = " + this.startRowNumber);
		return sb.toString();
	}

	public int getStartingRowNumber() {
		return this.startRowNumber;
	}
	public void setStartRowNumber(int startRowNumber) {
		this.startRowNumber = startRowNumber;
	}

	public void setUnsavedChanges(boolean b) {
		this.unsavedChanges = b;
	}

	public boolean isUnsavedChanges() {
		return unsavedChanges;
	}

	/**
	 * get the list of unique stitches used in this chart 
	 * @return list of unique stitches
	 */
	public Collection<StitchDefinition> getListOfUniqueStitches() {
		return getListOfUniqueStitches(Boolean.FALSE);
	}
	
	/**
	 * get the list of unique stitches used in this chart 
	 * @param userDefinedOnly whether restricted to <strong>only</strong> stitches 
	 *        that are user defined  
	 * @return list of unique stitches 
	 */
	public Collection<StitchDefinition> getListOfUniqueStitches(Boolean userDefinedOnly) {
		Map<String,StitchDefinition> results = new HashMap<String,StitchDefinition>();
		
		for(int i = this.getRowCount()-1; i >= 0; i--) {
			for(int j = this.getColumnCount()-1; j >= 0; j--) {
				StitchCell cell = this.getStitchCellAt(i,j);
				if (cell != null) {
					StitchDefinition sd = StitchUtil.getStitch(cell.getStitchName());
					String name = sd.getKey();
					if (!userDefinedOnly) {
						results.put(name, sd);
					} else if (sd.isUserDefined()) {
						results.put(name, sd);
					}
				}
			}
		}
		return results.values();
	}
	
	/**
	 * does this chart contain a particular stitch;
	 * @param def stitch definition of interest
	 * @return true if this chart contains this stitch
	 */
	public boolean containsStitch(StitchDefinition def) {	
		for(int i = this.getRowCount()-1; i >= 0; i--) {
			for(int j = this.getColumnCount()-1; j >= 0; j--) {
				StitchCell cell = this.getStitchCellAt(i,j);
				if (cell != null) {
					StitchDefinition sd = StitchUtil.getStitch(cell.getStitchName());
					String chartDefKey = sd.getKey();
					if (def.getKey().equals(chartDefKey)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public boolean updateColors(StitchDefinition orig, StitchDefinition source) {
		//for each stitch cell with the source def, update the colors that still match the orig def
		boolean updateFGColor = (!ObjectUtils.equals(orig.getForegroundColor(), source.getForegroundColor()) ? true : false);
		boolean updateBGColor = (!ObjectUtils.equals(orig.getBackgroundColor(), source.getBackgroundColor()) ? true : false);
		if (!updateFGColor && !updateBGColor) return false;
		
		boolean updated = false;
		for(int i = this.getRowCount()-1; i >= 0; i--) {
			ChartRow row = chartData.get(i);
			for (int j = 0; j < row.getNumStitches(); j++) {
				StitchCell cell = row.getStitchCell(j);
				if (StitchUtil.getStitchKey(cell.getStitchName()).equals(source.getKey())) { //if same stitch
					boolean doIt = false;
					Color fgCol = cell.getForegroundColor();
					Color bgCol = cell.getBackgroundColor();
					
					if (updateFGColor && ObjectUtils.equals(fgCol, orig.getForegroundColor())) {
						fgCol = source.getForegroundColor();
						doIt = true;
					}
					if (updateBGColor && ObjectUtils.equals(bgCol, orig.getBackgroundColor())) {
						bgCol = source.getBackgroundColor();
						doIt = true;
					}
					if (doIt) {
						updated = true;
						StitchCell updatedCell = new StitchCell(cell, fgCol, bgCol);
						row.replaceStitchCell(j, updatedCell);
					}
				}
				
			}
		}
		if (updated) this.fireTableDataChanged();
		return updated;
	}
	
	/**
	 * adjust stitches of a particular type in the pattern to those specified in another stitch definition
	 * @param orig the stitches to replace
	 * @param source replace stitches with this one
	 */
	public void replaceStitches(StitchDefinition orig, StitchDefinition source) {
		this.saveStateForUndo();
		for(int i = this.getRowCount()-1; i >= 0; i--) {
			ChartRow row = chartData.get(i);
			for (int j = 0; j < row.getNumStitches(); j++) {
				StitchCell cell = row.getStitchCell(j);
				if (StitchUtil.getStitchKey(cell.getStitchName()).equals(orig.getKey())) { //if same stitch
					//keep the index at the end of the stitch name
					String stitchIndex = StitchUtil.getStitchIndex(cell.getStitchName());
					if (stitchIndex == null) stitchIndex = "";
					String symbolName = source.getKey() + stitchIndex;
					StitchCell updatedCell = new StitchCell(symbolName, 
							source.getBackgroundColor(), source.getForegroundColor(),
		    				cell.getBorderTop(), cell.getBorderTopColor(),
		    				cell.getBorderBottom(), cell.getBorderBottomColor(),
		    				cell.getBorderLeft(), cell.getBorderLeftColor(),
		    				cell.getBorderRight(), cell.getBorderRightColor()
					);
					row.replaceStitchCell(j, updatedCell);
				}
			}
		}
		this.fireTableDataChanged();
	}

	public void setGridLineColor(Color color) {
		this.gridLinesColor = color;
		this.setEmptyStitchCellColor(this.gridLinesColor);
	}
	
	public Color getGridLineColor(Color color) {
		return gridLinesColor;
	}
	
	public Color getEmptyStitchCellColor() {
		return this.emptyStitchColor;
	}

	public void setEmptyStitchCellColor(Color color) {
		this.emptyStitchColor = color;
	}
	
	/**
	 * replaces every cell with one in the default colors, keeping the borders
	 */
	public void forceColorBlackOnWhite() {
		this.saveStateForUndo();
		for(int rowIndex = this.getRowCount()-1; rowIndex >= 0; rowIndex--) {
			ChartRow chartRow = this.chartData.get(rowIndex);
			for(int colIndex = 0; colIndex < chartRow.getNumStitches(); colIndex++) {
	    		StitchCell cell = chartRow.getStitchCell(colIndex);
	    		chartRow.replaceStitchCell(colIndex, new StitchCell(cell.getStitchName(),cell.getBorderTop(), cell.getBorderBottom(), cell.getBorderLeft(), cell.getBorderRight()));
			}
		}
		this.fireTableDataChanged();
		this.unsavedChanges = true;
	}
	
	public void forceColorBlackOnWhite(int[] rows, int[] colIndices) {
		this.saveStateForUndo();
		for(int k = 0; k < rows.length; k++) {
			ChartRow chartRow = this.chartData.get(rows[k]);
			for(int i = 0; i < colIndices.length; i++) {
				if (colIndices[i] >= this.getRightRowNumColumnIndex()) continue;
	    		StitchCell cell = chartRow.getStitchCell(colIndices[i]);
	    		chartRow.replaceStitchCell(colIndices[i], new StitchCell(cell.getStitchName(),cell.getBorderTop(), cell.getBorderBottom(), cell.getBorderLeft(), cell.getBorderRight()));
    		}
		}
		this.fireTableDataChanged();
		this.unsavedChanges = true;
	}
	
	
	/**
	 * make the current chart have the colors of the 
	 * stitch definitions
	 */
	public void forceColorsToStitchDefDefault() {
		this.saveStateForUndo();
		for(int rowIndex = this.getRowCount()-1; rowIndex >= 0; rowIndex--) {
			ChartRow chartRow = this.chartData.get(rowIndex);
			for(int colIndex = 0; colIndex < chartRow.getNumStitches(); colIndex++) {
	    		StitchCell cell = chartRow.getStitchCell(colIndex);
	    		StitchDefinition def = StitchUtil.getStitch(cell.getStitchName());
	    		chartRow.replaceStitchCell(colIndex, new StitchCell(cell.getStitchName(),
	    				def.getBackgroundColor(), def.getForegroundColor(),
	    				cell.getBorderTop(), cell.getBorderTopColor(),
	    				cell.getBorderBottom(), cell.getBorderBottomColor(),
	    				cell.getBorderLeft(), cell.getBorderLeftColor(),
	    				cell.getBorderRight(), cell.getBorderRightColor()));
			}
		}
		this.fireTableDataChanged();
		this.unsavedChanges = true;
	}
	
	/**
	 * 
	 * @param rows
	 * @param colIndices
	 */
	public void forceColorToDefault(int[] rows, int[] colIndices) {
		this.saveStateForUndo();
		for(int k = 0; k < rows.length; k++) {
			ChartRow chartRow = this.chartData.get(rows[k]);
			for(int i = 0; i < colIndices.length; i++) {
				if (colIndices[i] >= this.getRightRowNumColumnIndex()) continue;
	    		StitchCell cell = chartRow.getStitchCell(colIndices[i]);
	    		StitchDefinition def = StitchUtil.getStitch(cell.getStitchName());
	    		chartRow.replaceStitchCell(colIndices[i], new StitchCell(cell.getStitchName(),
	    				def.getBackgroundColor(), def.getForegroundColor(),
	    				cell.getBorderTop(), cell.getBorderTopColor(),
	    				cell.getBorderBottom(), cell.getBorderBottomColor(),
	    				cell.getBorderLeft(), cell.getBorderLeftColor(),
	    				cell.getBorderRight(), cell.getBorderRightColor()));
			}
		}
		this.fireTableDataChanged();
		this.unsavedChanges = true;
	}
	
	public double getScaleFactor() {
		return this.scalefactor;
	}
	public double getAspectRatio() {
		return this.aspectRatio;
	}
	public void setAspectRatio(double d) {
		this.aspectRatio = d;
		this.scalefactor = 1/this.aspectRatio;
	}

	/**
	 * To merge two charts together, this is the top level command to run
	 */
	public void importChartModel(KVConstants.ImportDirection importDirection, ChartModel drawingModel) {
		Utils.debug("Importing Chart Model on direction: " + importDirection);
		this.saveStateForUndo();
		String stitch = AppPreferences.getStitchToUseOnNewColRow().getKey();
		
		if ((importDirection == KVConstants.ImportDirection.TOP || importDirection == KVConstants.ImportDirection.BOTTOM)) {
			//need to match up the number of columns first
			int columnCountDiff = Math.abs(this.getColumnCount() - drawingModel.getColumnCount());
			int offSetForIncomingChartCols = drawingModel.getColumnCount() - this.getColumnCount();
			
			Utils.debug("Number of rows diff between this chart and imported chart: " + offSetForIncomingChartCols);
			Utils.debug("absolute sizediff: " + columnCountDiff);
			
			if (offSetForIncomingChartCols != 0) {
				ChartModel chart = null;
				// widen the chart with fewer columns
				if (offSetForIncomingChartCols > 0) {
					chart = this;
					Utils.debug("current chart is SMALLER");
				} else {
					chart = drawingModel;
					Utils.debug("current chart is LARGER");
				}

			    ArrayList<ChartRow> chartData = chart.chartData;
			    for(int s = 0; s < chartData.size(); s++) {
			    	ChartRow row = chartData.get(s);
			    	Utils.debug("Row " + s + ": " + row.getNumStitches());
			    	for(int i = 0; i < columnCountDiff; i++) {
			    		row.insertStitch(chart.getStitchCount(), stitch);
			    	}
			    }
			    chart.incrementColumnCount(columnCountDiff);
			}
			Utils.debug("Current chart cols " + this.getColumnCount() + "\n" + 
				    "Imported one: " + drawingModel.getColumnCount());
			
			// add the imported rows on top or at the bottom
			if (importDirection == KVConstants.ImportDirection.TOP) {
				for (ChartRow row : (ArrayList<ChartRow>) Utils.reverseList(drawingModel.chartData)) {
					this.chartData.add(0, row);
				}
			} else {
				for (ChartRow row : drawingModel.chartData) {
					this.chartData.add(row);
				}
			}
		} else if ((importDirection == KVConstants.ImportDirection.RIGHT || importDirection == KVConstants.ImportDirection.LEFT)) {
			Utils.debug("RowCount for THIS: " + this.getRowCount());
			Utils.debug("IMPORTED row count " + drawingModel.getRowCount());
			
			int rowCountDiff = Math.abs(this.getRowCount() - drawingModel.getRowCount());
			Utils.debug("Number of rows diff between this chart and imported chart: " + rowCountDiff);
			if (rowCountDiff != 0) { //add MORE rows to the chart with fewer rows
				Utils.debug("balancing number of rows between two charts");
				int[] rowIndicesToInsertAt = new int[rowCountDiff];
				for(int k = 0; k < rowCountDiff; k++) {
					 rowIndicesToInsertAt[k] =  k;
				}
				
				if (this.getRowCount() < drawingModel.getRowCount()) {
					this.insertRows(true, rowIndicesToInsertAt, stitch);
				} else if (this.getRowCount() > drawingModel.getRowCount()) {
					drawingModel.insertRows(true, rowIndicesToInsertAt, stitch);
				} 		
			} 
			
			// insert the imported chart stitches into each row
			int importedChartCols = drawingModel.getColumnCount()-1;
			Utils.debug("Col count? " + this.getColumnCount() + " rightRow? " + this.getRightRowNumColumnIndex());

			int insertAtThisCol = (importDirection == KVConstants.ImportDirection.RIGHT ? this.getColumnCount()-1 : 0);
			Utils.debug("What column are we inserting at? " + insertAtThisCol);
			
			for (int r = 0; r < this.chartData.size(); r++) {
				ChartRow chartRow = this.chartData.get(r);
				ChartRow importedRow = drawingModel.chartData.get(r);
				
				ArrayList chartStitchesToInsert = importedRow.getCellObjects();
				chartRow.insertStitchCells(insertAtThisCol, chartStitchesToInsert);
			}
			incrementColumnCount(importedChartCols);
		}
		
		this.fireTableChanged(null);
	}

}
