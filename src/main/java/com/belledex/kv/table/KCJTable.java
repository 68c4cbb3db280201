/*
 * Displays a stitch chart held in a ChartModel as a Swing table, restyling every chart cell at
 * render time from its StitchCell and StitchDefinition. Mouse presses and Shift-drags become paint
 * or color-pick actions, and shortcut keys become edit actions. The edit actions are delete, copy,
 * cut, paste, insert, duplicate, mirror and border or color changes, and each hands row and column
 * indices to the model. Two fields decide how input is read. currentSelectionMode decides whether
 * selected indices are widened to whole rows or columns before reaching the model. drawMode
 * decides whether a press paints, picks a color or only selects. Most methods dereference
 * chartModel, so setModel must have been given a ChartModel before they run.
 */
package com.belledex.kv.table;

import com.belledex.kv.AppPreferences;
import com.belledex.kv.SelectionManager;
import com.belledex.kv.SelectionManager.SelectionType;
import com.belledex.kv.actions.EditCopyAction;
import com.belledex.kv.actions.EditCutAction;
import com.belledex.kv.actions.EditDecreaseFontAction;
import com.belledex.kv.actions.EditDeleteAction;
import com.belledex.kv.actions.EditDuplicateAction;
import com.belledex.kv.actions.EditIncreaseFontAction;
import com.belledex.kv.actions.EditInsertAction;
import com.belledex.kv.actions.EditPasteAction;
import com.belledex.kv.color.ColorSelectorDialog;
import com.belledex.kv.color.ColorSelectorDialog.ColorSelectionProperty;
import com.belledex.kv.model.ChartModel;
import com.belledex.kv.model.FixedWidthColumnModel;
import com.belledex.kv.table.renderer.CustomizableHeaderRenderer;
import com.belledex.kv.table.renderer.RowHeaderTableCellRenderer;
import com.belledex.kv.table.renderer.StringWithBorderTableCellRenderer;
import com.belledex.kv.utility.FontCache;
import com.belledex.kv.utility.KVConstants;
import com.belledex.kv.utility.KVConstants.Mirror;
import com.belledex.kv.utility.StitchUtil;
import com.belledex.kv.utility.Utils;
import com.belledex.obj.StitchCell;
import com.belledex.obj.StitchDefinition;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Extends JTable so that cell rendering, selection changes and mouse input all consult the chart
 * model and the current drawing mode.
 */
@SuppressWarnings("serial")
public class KCJTable extends JTable { 

    /**
     * Pairs two flags that say which of a cell's colors a paint stroke writes;
     * determineColorToDrawBasedOnButtonsDown chooses a value from the mouse buttons and the paint
     * methods read the flags.
     */
    public static enum ColorToDraw 
    { 
        FOREGROUND(true,false,"Stitch Color"),
        BACKGROUND(false,true,"Background Color"),
        BOTH(true,true,"Stitch & Background Color"),
        /**
         * NONE sets neither flag, so a paint with it passes null colors unless the stitch
         * definition supplies its own.
         */
        NONE(false,false,"Default Colors (b & w)"); 
        
        private boolean useForeground; 
        private boolean useBackground; 
        private String label;
        
        private ColorToDraw(boolean foreground,boolean background,String label) 
        { 
        	useForeground = foreground;
            useBackground = background; 
            this.label = label;
        }    
        
        /**
         * True for FOREGROUND and BOTH; the method name is spelled this way and callers use that
         * spelling.
         */
        public boolean useForground() { return useForeground;} 
        public boolean useBackground() { return useBackground; } 
        /**
         * Returns the label, so a constant shows its label wherever it is turned into text.
         */
        public String toString(){ return label; }
    }     
	
	/** for getting color prefs */
	public ChartModel chartModel = null;
	/** track what we're currently selecting */
    public SelectionManager.SelectionType currentSelectionMode = SelectionManager.SelectionType.ROW;
    /** I use this my table cell renderers to distinguish printing from other renderings */
    private boolean isPrinting = false;
    /** for symbol chars */
    public Font symbolFont = Utils.getSymbolFont();

	
	/**
	 * Kept in a field so updateUI can register the same instance again; it serves both the Number
	 * cells and the table header.
	 */
	TableCellRenderer numberRenderer;	
	/**
	 * constructor 
	 */
	public KCJTable(){
		super();

        // init selection stuff
        getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        // The selection model was just limited to one contiguous interval, which is why the
        // methods below treat the first and last entries of getSelectedRows or getSelectedColumns
        // as the whole range.
        setRowSelectionAllowed(true);
        setDragEnabled(false);
        
        // Prevent reordering/resizing of columns
        getTableHeader().setReorderingAllowed(false);
        // With reordering off, view column indices equal model column indices, so the selected
        // indices passed to chartModel point at the right model columns.
        getTableHeader().setResizingAllowed(false);
        
        // setColumnModel fixed width
        setColumnModel(new FixedWidthColumnModel(Utils.getDefaultRowAndColSize()));
        
        // renderers - setting to string columns, not Objects
        setDefaultRenderer(String.class, new StringWithBorderTableCellRenderer());
        // StitchCell values go through the same renderer as strings; prepareRenderer then replaces
        // the font, text, tooltip and colors for each chart cell.
        setDefaultRenderer(StitchCell.class, new StringWithBorderTableCellRenderer());

        // Using a separate component for rendering the row header column to pick up colors
        // override the default number renderer
        if(KVConstants.isMacOS){
        	// On macOS a CustomizableHeaderRenderer with debug printing is used; elsewhere a
        	// RowHeaderTableCellRenderer sized to the default cell size is used, and only that
        	// kind is resized later by updateFontAndCellSize.
        	numberRenderer = new CustomizableHeaderRenderer();
            ((CustomizableHeaderRenderer)numberRenderer).printDebug = true;
        }
        else{
        	numberRenderer = new RowHeaderTableCellRenderer(Utils.getDefaultRowAndColSize());
        }
        setDefaultRenderer(Number.class, numberRenderer);        
        getTableHeader().setDefaultRenderer(numberRenderer);
        
        // Row height starts at the same default size given to the fixed-width column model, so
        // cells start square.
        setRowHeight(Utils.getDefaultRowAndColSize());
        
        // Handles plain presses: in a painting mode it paints the cell under the pointer, and in
        // color-selection mode it picks up that cell's color.
        addMouseListener(
    		new MouseAdapter(){
    			public void mousePressed(MouseEvent e){
    				// The modifier text is compared with the exact strings for a lone button 1 or
    				// button 3. A press with a key such as Shift held, or with both buttons held,
    				// gives other text and returns here; Shift presses are left to
    				// shiftPaintListener.
    				String buttonText = MouseEvent.getModifiersExText(e.getModifiersEx());
    				
    				if(!buttonText.equals("Button1") && !buttonText.equals("Button3")) return;

    		    	if(e.getButton() == MouseEvent.BUTTON1 || e.getButton() == MouseEvent.BUTTON3){
    		    		if(drawMode.isPainting()){
    		    			doPaint(e,true);
    		    		}else if (drawMode == DrawingMode.COLOR_SELECTION){
    		    			ColorSelectionProperty prop = ColorSelectionProperty.FG_COLOR_SELECTED_PROPERTY;
    		    			if( e.getButton() == MouseEvent.BUTTON1){
    		    				prop = ColorSelectionProperty.FG_COLOR_SELECTED_PROPERTY;
    		    			}else{
    		    				prop = ColorSelectionProperty.BG_COLOR_SELECTED_PROPERTY;
    		    			}
    		    			doSelectColor(rowAtPoint(e.getPoint()),columnAtPoint(e.getPoint()),prop);
    		    		}
    		    	}
    		    }
    		}
        );
        
        // Paints while Shift is held and the pointer is dragged; row and col remember the last
        // cell painted, so moving within one cell paints it only once.
        MouseInputAdapter shiftPaintListener = new MouseInputAdapter(){
        	/** if mouse moves to another cell, then paint the stitch there too */
        	int row;
        	int col;
        	/** flag for determing if in the middle of a paint */
        	boolean isPainting = false;
        	
        	public void mouseDragged(MouseEvent e) {
        		
            	// Drags outside the painting modes change nothing here, so normal drag selection
            	// still works.
            	if(!drawMode.isPainting()) return;
            	
        		
        		if((e.getModifiersEx()& InputEvent.SHIFT_DOWN_MASK)== InputEvent.SHIFT_DOWN_MASK) { // shift is pressed
        			int currentRow = rowAtPoint(e.getPoint());
        			int currentCol = columnAtPoint(e.getPoint());
        			
        			// rowAtPoint and columnAtPoint return -1 off the table, so such points are
        			// skipped. Example: dragging from cell (2,3) into (2,4) paints (2,4) once, and
        			// further motion inside (2,4) does nothing. Drag paints pass doUndo false;
        			// only the press passes true.
        			if(currentRow!=-1 && currentCol!=-1 && (currentRow!=row || currentCol!=col)){
        				row = currentRow;
        				col = currentCol;
        				doPaint(e,false);
        			}
        		}else{ // not pressing shift
        			// Letting go of Shift mid-drag resets the last cell, so pressing Shift again
        			// repaints the current cell even if it was painted last.
        			row=-1; 
        			col=-1;
        		}
        	}
        	
        	// unused events
            public void mouseClicked(MouseEvent e) {}
            public void mouseEntered(MouseEvent e){}
            public void mouseExited(MouseEvent e){}
            public void mouseMoved(MouseEvent e){}

            public void mousePressed(MouseEvent e){
            	if(!drawMode.isPainting()) return;
            	
            	// A Shift press sets doingShiftPaint, which makes changeSelection return early
            	// until release, so the drag paints without moving the selection. The cell under
            	// the press is painted here with doUndo true.
            	if((e.getModifiersEx()& InputEvent.SHIFT_DOWN_MASK)== InputEvent.SHIFT_DOWN_MASK) { // shift is pressed
            		doingShiftPaint=true;
        			isPainting = true;
        			row = -1; col=-1;
            		if(e.getButton() == MouseEvent.BUTTON1 || e.getButton() == MouseEvent.BUTTON3){
            			if(drawMode.isPainting()){
            				doPaint(e,true);
            			}
            		}
            	}
            }
            // Release clears the shift-paint flags whether or not Shift was held, so selection
            // changes work again.
            public void mouseReleased(MouseEvent e){
            	if(!drawMode.isPainting()) return;
            	doingShiftPaint=false;
            	isPainting = false;
            }
        };
        
        // register MouseInputAdapter class defined above for mouse motion and mouse listeners
        addMouseMotionListener(shiftPaintListener);
        // The same object is registered both ways because it needs press and release as well as
        // drag events.
        addMouseListener(shiftPaintListener);
        
        // add the delete action
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),EditDeleteAction.getAction());
        // Delete and Backspace both trigger the delete action, and the action object itself is the
        // action-map key.
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0),EditDeleteAction.getAction());
        getActionMap().put(EditDeleteAction.getAction(), EditDeleteAction.getAction());
        
        // Cut cells/rows/columns        
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_X, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),"editcutaction");
        // Cut uses a string key while the other edit actions use the action object as its own key;
        // every shortcut here uses the platform's menu shortcut modifier.
        getActionMap().put("editcutaction",EditCutAction.getAction());
        
        // Duplicate rows/columns
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_D, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),EditDuplicateAction.getAction());
        getActionMap().put(EditDuplicateAction.getAction(),EditDuplicateAction.getAction());

        // Copy cells/rows/columns
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),EditCopyAction.getAction());
        getActionMap().put(EditCopyAction.getAction(),EditCopyAction.getAction());
        
        // Paste cells/rows/columns
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_V, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),EditPasteAction.getAction());
        getActionMap().put(EditPasteAction.getAction(),EditPasteAction.getAction());
        
        // Insert cells/rows/columns
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_I, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),EditInsertAction.getAction());
        getActionMap().put(EditInsertAction.getAction(),EditInsertAction.getAction());
        
        // Increase/Decrease stitch symbol size
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), EditIncreaseFontAction.getAction());
        // The keypad plus and minus keys are second bindings for the same increase and decrease
        // actions as the main-row equals and minus keys.
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ADD, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), EditIncreaseFontAction.getAction());
        getActionMap().put(EditIncreaseFontAction.getAction(), EditIncreaseFontAction.getAction());
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), EditDecreaseFontAction.getAction());
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), EditDecreaseFontAction.getAction());
        getActionMap().put(EditDecreaseFontAction.getAction(), EditDecreaseFontAction.getAction());
        
        // currentSelectionMode starts as ROW, so this call is not a no-op: it clears the selection
        // and enables cell selection.
        swapSelectionMode(SelectionManager.SelectionType.CELL);
        // Leaves a one-pixel gap between cells where the grid lines are painted.
        setIntercellSpacing(new Dimension(1, 1));
        setGridColor(KVConstants.DEFAULT_GRID_LINES_COLOR);
        // Columns keep their fixed width instead of being stretched or shrunk to fit the table's
        // width.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}
	
	
	/**
	 * Reads the clicked cell's stored color, or the default color when it is null, and fires it as
	 * a property change under the key of the requested property. The old value is null, so the
	 * event is fired even when the same color is picked twice. Clicks on the row-header column are
	 * ignored.
	 */
	protected void doSelectColor(int row, int col, ColorSelectorDialog.ColorSelectionProperty colorProperty) {
		
		if(chartModel.isRowHeader(col)) return;
		StitchCell sc = chartModel.getStitchCellAt(row,col);
		Utils.debug("Symbol color= "+sc.getForegroundColor() + " background color = " + sc.getBackgroundColor());
		Color c = null;
		
		if(ColorSelectionProperty.FG_COLOR_SELECTED_PROPERTY.equals(colorProperty)){
			c = (sc.getForegroundColor()==null)?KVConstants.DEFAULT_FOREGROUND_COLOR:sc.getForegroundColor();
		} else if(ColorSelectionProperty.BG_COLOR_SELECTED_PROPERTY.equals(colorProperty)){
			c = (sc.getBackgroundColor()==null)?KVConstants.DEFAULT_BACKGROUND_COLOR:sc.getBackgroundColor();
		}
		
		// c is null only when colorProperty is neither the foreground nor the background property,
		// and then nothing is fired.
		if(c!=null) firePropertyChange(colorProperty.getKey(), null, c);		
	}
		
    /**
     * Sets the font, text, tooltip and colors of a single stitch cell from its stitch definition.
     *  
     *  @param renderer Renderer to prepare
     *  @param row Row
     *  @param column Column
     *  @return the prepared component
     */
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        // The superclass prepares the component first; the background chosen below replaces the
        // one it set.
        Component c = super.prepareRenderer(renderer, row, column);

        // A null model or the row-header column leaves the component as the superclass prepared
        // it.
        if(chartModel!=null && !chartModel.isRowHeader(column)){
        	StitchCell sc = chartModel.getStitchCellAt(row,column);
        	if(c instanceof JLabel){
        		JLabel jl = (JLabel)c;
                jl.setFocusable(false);
	        	String symbolText = sc.getStitchName();
	        	StitchDefinition sd = StitchUtil.getStitch(symbolText);
	        	// A font is used from the cache only when the definition names one and the cache
	        	// holds it at the definition's adjustment; otherwise the table-wide symbolFont is
	        	// used.
	        	if(sd.getFontName()!=null && FontCache.getInstance().containsFont(sd.getFontName(), sd.getFontAdjustmentAmount())){
	        		c.setFont(FontCache.getInstance().getFont(sd.getFontName(), sd.getFontAdjustmentAmount()));
	        	}else{
	        		c.setFont(symbolFont);
	        	}
	        	
	        	// handle the case where the stitch name represents an empty cell.
	        	if(KVConstants.EMPTY_SYMBOL_CELL_KEY.equals(symbolText)){
		        	if(chartModel.showSymbolForEmptyCells){
		        		jl.setText(sd.getSymbols()[0]);
		        	}else { // force the empty cell symbol
		        		jl.setText(KVConstants.BLANK_CELL_SYMBOL_VALUE);
		        	}
	        	
	        	}
	        	// need to make the tooltip dynamic, no reason to update another structure.
	        	if(sd!=null){
	        		String title = "Name:"+sd.getName();
	        		// Example: a definition named X with key k gives the tooltip "Name:X", or in
	        		// debug mode "<html>Key:k<br>Name:X</html>", with the key and name on separate
	        		// lines.
	        		if(Utils.isDebugMode()) title = "<html>Key:"+sd.getKey()+"<br>"+title+"</html>";
	        		jl.setToolTipText(title);
	        	}else{
	        		jl.setToolTipText(null);
	        	}
	        	// The check compares references, so a cell is highlighted only when
	        	// StitchUtil.getStitch returned the same object for the cell's name as for
	        	// stitchToPaint.
	        	if(highliteSelectedStitch && stitchToPaintDef == sd){
	        		c.setBackground(KVConstants.highliteCellColor);
	        	}else{
		        	// Without a highlight, empty cells take the chart's empty-cell color and other
		        	// cells take their stored background, or the default background when none is
		        	// stored.
		        	if(KVConstants.EMPTY_SYMBOL_CELL_KEY.equals(symbolText)){
		        		c.setBackground(chartModel.getEmptyStitchCellColor());
		        	}else{
		        		c.setBackground((sc.getBackgroundColor()==null)?KVConstants.DEFAULT_BACKGROUND_COLOR:sc.getBackgroundColor());
		        	}
	        	}
	        	// The foreground always comes from the cell, or the default foreground when it is
	        	// null, so it is never left as the superclass set it.
	        	if(sc.getForegroundColor()!=null){
	        		c.setForeground(sc.getForegroundColor());
	        	}else{
	        		c.setForeground(KVConstants.DEFAULT_FOREGROUND_COLOR);
	        	}
        	}
        }
        				
		return c;
    }
    

    /** do row, column or cell delete operation */
    public void doDelete(){

		// Each case removes the selection from the model and then reselects the same index range,
		// cut down to what remains; NONE matches no case and does nothing.
		switch(currentSelectionMode)
		{
		case CELL:
			// The first changeSelection call anchors at the top-left corner and the second one
			// extends to the bottom-right. Example: deleting rows 2..4 in columns 1..3 reselects
			// (2,1) through (4,3).
			if(getSelectedRowCount() <= 0 || getSelectedColumnCount() <= 0) return;
			int[] deleteRows = getSelectedRows();
			int[] deleteCols = getSelectedColumns();
			chartModel.removeCells(getSelectedRows(), getSelectedColumns());
			int startRow = deleteRows[0];
			int endRow = deleteRows[deleteRows.length -1];
			this.changeSelection(startRow, deleteCols[0], false, false);
			this.changeSelection(endRow, deleteCols[deleteCols.length -1], false, true);
			break;

		case COLUMN:

			int[] selectedColumns = this.getSelectedColumns();

			if (this.getSelectedColumnCount() <= 0) return;
			// If the selection reaches the right row-number column, a selection of only that
			// column deletes nothing. A wider one is reselected without its last column, for
			// example columns 5..7, with 7 the right column, become 5..6.
			if (selectedColumns[selectedColumns.length - 1] >= chartModel.getRightRowNumColumnIndex()){
				if (selectedColumns.length == 1) return; //don't delete the instructions column
				else{
					/** start by selecting the last columns after removing the last column */
					changeSelection(0, selectedColumns[0], false, false);
					changeSelection(getRowCount(), selectedColumns[selectedColumns.length - 2], false, true);
					selectedColumns = this.getSelectedColumns(); //re-initialize this set to what we want to delete
				}
			}

			// Reads the selection again so the adjusted range is what gets removed.
			chartModel.removeColumns(getSelectedColumns());
			
			int firstCol = selectedColumns[0];
			int lastCol = selectedColumns[selectedColumns.length - 1];

			// Example: with 12 columns, deleting 3..5 leaves 9 columns and reselects 3..5.
			// Deleting 7..10 leaves 8 columns and reselects only column 7, because lastCol is cut
			// down to 7.
			if (getColumnCount() > 0 && firstCol < getColumnCount()){

				if(lastCol >= getColumnCount()) lastCol = getColumnCount() - 1;
				changeSelection(0, firstCol, false, false);
				changeSelection(getRowCount(), lastCol, false, true);

			}
			break;

		case ROW:

			// Example: with 10 rows, deleting 5..6 leaves 8 rows and reselects 5..6. Deleting 7..9
			// leaves 7 rows, so firstRow is not below the count and nothing is reselected.
			if(getSelectedRowCount() <= 0) return;

			int[] selectedRows = getSelectedRows();
			chartModel.removeRows(getSelectedRows());
			int firstRow = selectedRows[0];
			int lastRow = selectedRows[selectedRows.length -1];
			
			if(getRowCount() > 0 && firstRow < getRowCount()){
				if(firstRow > getRowCount()) firstRow = getRowCount() - 1;
				if(lastRow >= getRowCount()) lastRow = getRowCount() - 1;
				setRowSelectionInterval(firstRow, lastRow);
			}
			break;

		}
    }
    
    /** duplicate the selected rows or columns */
    public void doDuplicate(){
        
        // Cell selections are refused with a dialog. Otherwise the selection is first copied
        // through doCopy, then duplicated.
        if(currentSelectionMode.equals(SelectionManager.SelectionType.CELL)){
            
            JOptionPane.showMessageDialog(new JFrame(),
                    "Only full rows or columns can be duplicated.",
                    "Duplicate Error", JOptionPane.ERROR_MESSAGE);
            return;
            
        } else{
            
            doCopy();
            
        }
        
        if(currentSelectionMode.equals(SelectionManager.SelectionType.ROW)){
            if(getSelectedRowCount() <= 0) return;
            int[] selectedRows = getSelectedRows();
            chartModel.duplicateRows(selectedRows);
            // The new selection is shifted by the block size. Example: rows 3..5 (three rows)
            // become a selection of rows 6..8, the equal-sized block right below them.
            setRowSelectionInterval(selectedRows[0] + selectedRows.length, selectedRows[selectedRows.length -1] + selectedRows.length);
        }else if(currentSelectionMode.equals(SelectionManager.SelectionType.COLUMN)){
            if(getSelectedColumnCount() <= 0) return;
            int[] selectedColumns = getSelectedColumns();
            chartModel.duplicateColumns(selectedColumns);

            setColumnSelectionInterval(selectedColumns[0],selectedColumns[selectedColumns.length -1]);
            changeSelection(0, selectedColumns[0], false, false);
            changeSelection(getRowCount()-1, selectedColumns[selectedColumns.length -1], false, true);

        } else{
            // Only NONE mode reaches here; it has already run the copy and does nothing more.
            return;
        }
    }

    /** do copy operation of the current selection */
    public void doCopy(){
        
        // Returns when no row is selected. The mode is passed so the model receives both index
        // arrays together with how they were selected.
        if(getSelectedRowCount() <= 0) return;
        int[] selectedCols = getSelectedColumns();
        int[] selectedRows = getSelectedRows();
        chartModel.copy(selectedRows, selectedCols, currentSelectionMode);
        
    }    
    
    /** do insert operation.  handles inserting rows or columns */
    public void doInsertBuffer(){

        
        // KVConstants.copyBufferMode is a shared static mode checked against the current
        // selection. A cell buffer is refused, and so is a column buffer into a row selection or a
        // row buffer into a column selection. A cell selection is accepted for either kind.
        if(KVConstants.copyBufferMode == SelectionManager.SelectionType.CELL){
        	JOptionPane.showMessageDialog(new JFrame(),
                    "Only full rows or columns can be inserted.",
                    "Insert Error", JOptionPane.ERROR_MESSAGE);
            return;
        }else if(KVConstants.copyBufferMode == SelectionManager.SelectionType.COLUMN && currentSelectionMode == SelectionManager.SelectionType.ROW){
        	JOptionPane.showMessageDialog(new JFrame(),
                    "Unable to insert column; please select a single cell or column to indicate location of insert",
                    "Insert Error", JOptionPane.ERROR_MESSAGE);
            return;
        }else if(KVConstants.copyBufferMode == SelectionManager.SelectionType.ROW && currentSelectionMode == SelectionManager.SelectionType.COLUMN){
        	JOptionPane.showMessageDialog(new JFrame(),
                    "Unable to insert row; please select a single cell or row to indicate location of insert",
                    "Insert Error", JOptionPane.ERROR_MESSAGE);
            return;
        
        }else if(getSelectedColumnCount() <= 0 && getSelectedRowCount() <= 0) return;
        
        int[] selectedCols = getSelectedColumns();
        int[] selectedRows = getSelectedRows();
        chartModel.insert(selectedRows, selectedCols);
        
        // Selects the inserted block. Example: a two-entry row buffer inserted at row 4 selects
        // rows 4..5. For columns, the width is the size of the buffer's first entry, so a 3-long
        // entry at column 2 selects 2..4. Other modes leave the selection as the model left it.
        switch(KVConstants.copyBufferMode){
        case ROW:
        	setRowSelectionInterval(selectedRows[0], KVConstants.copyBuffer.size() + selectedRows[0] -1);
        	break;
        case COLUMN:
        	setColumnSelectionInterval(selectedCols[0], ((ArrayList<?>)KVConstants.copyBuffer.get(0)).size() + selectedCols[0] -1);
        	break;
        }
    }
    
    /** insert blank rows before or after the selected rows */
    public void doInsertBlankRows(boolean before, String defaultCell) {
    	// Works only in ROW mode with at least one row selected.
    	if(currentSelectionMode != SelectionManager.SelectionType.ROW) return;
    	if(getSelectedRowCount() <= 0) return;
    	
    	int[] selectedRows = getSelectedRows();
    	chartModel.insertRows(before, selectedRows, defaultCell);

    	// Example: for selected rows 3..4, before=true selects 3..4 and before=false selects 5..6,
    	// the same-sized block right below the originals.
    	int r1 = selectedRows[0];
    	int r2 = selectedRows[selectedRows.length -1] + selectedRows.length;
    	
    	if(before){ r2 = r2 - selectedRows.length; }else{ r1 = r1 + selectedRows.length; }
    	changeSelection(r1, 0, false, false);
    	changeSelection(r2, getColumnCount(), false, true);
	}
    
    /**
     * Works only in COLUMN mode with at least one column selected.
     */
    public void doInsertBlankColumns(boolean before, String defaultCell) {
    	if(currentSelectionMode != SelectionManager.SelectionType.COLUMN) return;
    	if(getSelectedColumnCount() <= 0) return;

    	int[] selectedCols = getSelectedColumns();
    	chartModel.insertColumns(before, selectedCols, defaultCell);

    	// Example: for selected columns 3..4, before=true selects 5..6 and before=false keeps
    	// 3..4.
    	int c1 = selectedCols[0];
    	int c2 = selectedCols[selectedCols.length -1] + selectedCols.length;
    	
    	if(before){ c1 = c1 + selectedCols.length; }else{ c2 = c2 - selectedCols.length; }
    	changeSelection(0, c1, false, false);
    	changeSelection(getRowCount(), c2, false, true);

	}

    /** do paste */
    public void doPaste(){
        
        int[] extSelectedRows = getSelectedRows();
        int[] extSelectedColumns = getSelectedColumns();
        
        // Refuses pastes whose shape does not fit the target. These are a row buffer into a column
        // selection, or into a cell selection not starting at column 0. They are also a column
        // buffer into a row selection, or into a cell selection not starting at row 0. Example: a
        // row buffer pasted at cell (4,0) passes, at (4,2) it is refused.
        if( (KVConstants.copyBufferMode == SelectionManager.SelectionType.ROW && 
                currentSelectionMode == SelectionManager.SelectionType.COLUMN )||
            (KVConstants.copyBufferMode == SelectionManager.SelectionType.ROW && 
                    currentSelectionMode == SelectionManager.SelectionType.CELL &&
                    this.getSelectedColumnCount()>0 && extSelectedColumns.length>0 && extSelectedColumns[0]>0) ||
            (KVConstants.copyBufferMode == SelectionManager.SelectionType.COLUMN && 
                    currentSelectionMode == SelectionManager.SelectionType.ROW)||
            (KVConstants.copyBufferMode == SelectionManager.SelectionType.COLUMN && 
                            currentSelectionMode == SelectionManager.SelectionType.CELL &&
                            this.getSelectedRowCount()>0 && extSelectedRows.length>0 && extSelectedRows[0]>0)){

        	JOptionPane.showMessageDialog(new JFrame(),
                    "The data can't be pasted because the area copied "+
                    "does not match the paste area in size or shape","Paste Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        // Row buffers are pasted at the selected rows, and pasteRows returns how many rows were
        // written. Example: a paste at row 4 that returns 3 selects rows 4..6.
        if(KVConstants.copyBufferMode == SelectionManager.SelectionType.ROW){
            if(extSelectedRows.length == 0) return;
            int moreRows = chartModel.pasteRows(extSelectedRows);
            setRowSelectionInterval(extSelectedRows[0],extSelectedRows[0] + moreRows -1);
            return;
        }
        
        // A COLUMN selection or an empty row selection widens to every row. A ROW selection or an
        // empty column selection widens to every column except the last.
        if(currentSelectionMode == SelectionManager.SelectionType.COLUMN || extSelectedRows.length==0){
            extSelectedRows = new int[chartModel.getRowCount()];
            for(int i=0;i<chartModel.getRowCount();i++) extSelectedRows[i]=i;
        }
        if(currentSelectionMode == SelectionManager.SelectionType.ROW || extSelectedColumns.length==0){
            extSelectedColumns = new int[chartModel.getColumnCount()-1];
            for(int i=0;i<chartModel.getColumnCount()-1;i++) extSelectedColumns[i]=i;
        }
        
        // The returned array holds the pasted row count at index 0 and the column count at index
        // 1.
        int[] selectedRowsCols = chartModel.pasteCells(extSelectedRows,extSelectedColumns,true);
        
        if(KVConstants.copyBufferMode == SelectionManager.SelectionType.COLUMN){
            
            // The index arrays were captured before swapSelectionMode clears the selection, so
            // they still give the paste origin. Example: a cell paste at (2,1) returning {3,4}
            // selects (2,1) through (4,4).
            swapSelectionMode(SelectionManager.SelectionType.COLUMN);
            setColumnSelectionInterval(extSelectedColumns[0],extSelectedColumns[0] + selectedRowsCols[1] - 1);

        }else{
        
            swapSelectionMode(SelectionManager.SelectionType.CELL);
            changeSelection(extSelectedRows[0],extSelectedColumns[0], false, false);
            changeSelection(extSelectedRows[0]+ selectedRowsCols[0] - 1,extSelectedColumns[0]+ selectedRowsCols[1] - 1, false, true);
        }
    }    

    /** do mirror operation */
    public void mirror(Mirror mirror){
        
        // Widens the selection the same way as a paste: ROW mode takes every column except the
        // last, COLUMN mode takes every row, and a cell selection is used as it is.
        int[] extSelectedRows = getSelectedRows();
        int[] extSelectedColumns = getSelectedColumns();
        
        if(this.currentSelectionMode == SelectionManager.SelectionType.ROW){
            extSelectedColumns = new int[chartModel.getColumnCount()-1];
            for(int i=0;i<chartModel.getColumnCount()-1;i++) extSelectedColumns[i]=i;
        }else if(this.currentSelectionMode == SelectionManager.SelectionType.COLUMN){
            extSelectedRows = new int[chartModel.getRowCount()];
            for(int i=0;i<chartModel.getRowCount();i++) extSelectedRows[i]=i;
        }
        chartModel.mirror(mirror,extSelectedRows,extSelectedColumns);
    }    
    

    /**
     * Swap current selection mode, the calling method should verify before
     * calling this.
     * @param tableMode the new selection mode
     */
    public void swapSelectionMode(SelectionManager.SelectionType tableMode) {
        
        // The selection is cleared before switching so indices picked in one mode do not carry
        // over to another. setCellSelectionEnabled(true) turns on row and column selection
        // together. COLUMN mode first turns both off through setCellSelectionEnabled(false) and
        // then allows columns only.
        if(this.currentSelectionMode.equals(tableMode)) return;
        
        this.clearSelection();
        this.currentSelectionMode = tableMode;
        if(tableMode.equals(SelectionManager.SelectionType.CELL)){
            this.setRowSelectionAllowed(false);
            this.setColumnSelectionAllowed(false);
            this.setCellSelectionEnabled(true);
        } else if(tableMode.equals(SelectionManager.SelectionType.ROW)){
            this.setColumnSelectionAllowed(false);
            this.setCellSelectionEnabled(false);
            this.setRowSelectionAllowed(true);
        } else if(tableMode.equals(SelectionManager.SelectionType.COLUMN)){
            this.setCellSelectionEnabled(false);
            this.setColumnSelectionAllowed(true);
        } else if(tableMode.equals(SelectionManager.SelectionType.NONE)){
        	this.setRowSelectionAllowed(false);
            this.setColumnSelectionAllowed(false);
            this.setCellSelectionEnabled(false);
        }
    }


	public void setModel(TableModel dataModel){
		// The superclass is given the model first; chartModel and the grid settings change only
		// for a ChartModel, so any other model leaves the previous chartModel in place.
		super.setModel(dataModel);
		
	   if(dataModel instanceof ChartModel){
		   this.chartModel = (ChartModel)dataModel;
		   this.setShowGrid(chartModel.showGridLines);
		   this.setGridColor(chartModel.gridLinesColor);
	   }
		
	}

    /** true if we are printing */
    public boolean isPrinting() {
        return isPrinting;
    }
    public void setPrinting(boolean isPrinting) {
        this.isPrinting = isPrinting;
    }

	/** get the current selection mode (row, cell, column) */
	public SelectionManager.SelectionType getCurrentSelectionMode() { return currentSelectionMode; }
	/** set the current selection mode (row, cell, column) */
	public void setCurrentSelectionMode(SelectionManager.SelectionType currentSelectionMode) { this.currentSelectionMode = currentSelectionMode; }
	
	
	/**
	 * This method resets the cell size and font size for the 2 cell renderers (row/col header and instructions)
	 * @param newWidth New width in pixels for the row/column header/instructions columns
	 */
	public void updateFontAndCellSize(int newWidth){
		
		// Example: a width of 20 with a scale factor of 1.5 gives rows 30 pixels high. The column
		// width field is set directly on the fixed-width column model, and the symbol font becomes
		// cellSize+1 points.
		setRowHeight( (int)( (float)newWidth * chartModel.getScaleFactor() ) );
		((FixedWidthColumnModel)this.getColumnModel()).width = newWidth;
		symbolFont = symbolFont.deriveFont((float)chartModel.cellSize+1.0f);
		
		// The header font size depends on cellSize. Example: a cellSize of 15 gives max(4, 16-10)
		// = 6 points, and 12 gives the floor of 4. A cellSize of 30 takes the other branch, 30 *
		// 0.45 = 13.5 points.
		if(chartModel.cellSize + 1 < 22){

			Font defaultFont = getTableHeader().getFont();
			int headerFontSize = Math.max(4, ((chartModel.cellSize + 1) - 10));
			getTableHeader().setFont(defaultFont.deriveFont((float)headerFontSize));
		}else{
			
			Font headerFont = getTableHeader().getFont();

			float baseSize = (float)chartModel.cellSize;
			baseSize = (float)(baseSize*.45);
			
			getTableHeader().setFont(headerFont.deriveFont(baseSize));
			
		}
		
		// Only a RowHeaderTableCellRenderer is resized; the macOS header renderer keeps its size.
		TableCellRenderer tcr = getDefaultRenderer(Number.class);
		
		if(tcr instanceof RowHeaderTableCellRenderer){

			((RowHeaderTableCellRenderer)tcr).setCellWidth(newWidth, getTableHeader().getFont());
		}
		
		
		// The cached stitch fonts are resized to match the symbol font, so both font sources in
		// prepareRenderer stay the same size.
		FontCache.getInstance().updateFontSizes(symbolFont.getSize());

		// notify model that grid needs redraw/update
		chartModel.fireTableChanged(null);
	}
	
	/**
	 * Each mode holds its cursor, the selection type it forces, and whether a press paints. SELECT
	 * forces nothing (null), so the caller's default applies, while the other three force NONE and
	 * so turn selection off.
	 */
	public static enum DrawingMode{
		SELECT(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR),null,false),
		PAINT(KVConstants.pencilCursor,SelectionType.NONE,true),
		PAINT_COLOR(KVConstants.bluePaintbrushCursor,SelectionType.NONE,true),
		COLOR_SELECTION(KVConstants.dropperCursor,SelectionType.NONE,false);
		Cursor cursor;
		SelectionType selType;
		boolean isPaintingValue;
		DrawingMode(Cursor c, SelectionType st, boolean painting){
			cursor = c;
			selType = st;
			isPaintingValue = painting;
		}
		public Cursor getCursor(){ return cursor;}
		public SelectionType getSelectionType(){ return selType; }
		public boolean isPainting(){ return isPaintingValue; }
	}
	
	/**
	 * Read in prepareRenderer to mark cells of the stitch being painted.
	 */
	private boolean highliteSelectedStitch = false;
	private DrawingMode drawMode = DrawingMode.SELECT;
	/**
	 * Property name fired when the drawing mode leaves COLOR_SELECTION.
	 */
	public static final String CHART_DRAWING_MODE_PROPERTY_KEY = "CHART_DRAWING_MODE_PROPERTY";

	/**
	 * Within this class the object is only stored and returned.
	 */
	private Object stitch = null;
	/**
	 * Set together with stitchToPaintDef by setStitchToPaint; the name drives painting and the
	 * definition drives highlighting.
	 */
	private transient String stitchToPaint = "";
	private transient StitchDefinition stitchToPaintDef = null;
	/**
	 * Paint colors set through setPaintForegroundColor and setPaintBackgroundColor and read by the
	 * paint and color-on-selection methods.
	 */
	private transient Color foregroundColor = null;
	private transient Color backgroundColor = null;
    /**
     * True from a Shift press to the next release in a painting mode; while true, changeSelection
     * ignores every call.
     */
    private boolean doingShiftPaint=false;

    /**
     * Set the drawing mode which will determine cursor and if paint or select mode 
     * will be active and how selection events are treated. This defaults to selection
     * mode of CELL.  Call using the 2-arg version of this method for additional control.
     * @param mode how we are drawing
     */
	public void setDrawMode(DrawingMode mode){
		setDrawMode(mode,SelectionManager.SelectionType.CELL);
	}	
	
    /**
     * Set the drawing mode which will determine cursor and if paint or select mode 
     * will be active and how selection events are treated. 
     * @param mode how we are drawing
	 * @param defaultSelectionType selection type to use if the mode does not have or support the selection mode
	 * of the mode we're in now.
     */
	public void setDrawMode(DrawingMode mode,SelectionType defaultSelectionType){
		// Setting the current mode again returns early, so the cursor and selection stay as they
		// are. The property change fires only when leaving COLOR_SELECTION; for example
		// COLOR_SELECTION to PAINT fires, but SELECT to PAINT does not.
		if(mode.equals(drawMode)) return;
		// handle color selection mode.  
		if(this.drawMode.equals(DrawingMode.COLOR_SELECTION))
		{
			firePropertyChange(CHART_DRAWING_MODE_PROPERTY_KEY, drawMode, mode);
		}
		drawMode = mode;
		setCursor(drawMode.getCursor());
		// SELECT has no selection type of its own, so the given default is applied; every other
		// mode forces NONE.
		if(drawMode.getSelectionType() == null){
			swapSelectionMode(defaultSelectionType);
		} else{
			swapSelectionMode(drawMode.getSelectionType());
		}
	}
	
	
	
	/**
	 * Turns the buttons held during the event into a ColorToDraw and paints the cell under the
	 * pointer.
	 */
	public void doPaint(MouseEvent e, boolean doUndo){
		
		// determine which mouse buttons are down (1 at a time, only good for mousedown so far)
		ColorToDraw ctd = this.determineColorToDrawBasedOnButtonsDown(e);
		this.doPaint(rowAtPoint(e.getPoint()),columnAtPoint(e.getPoint()), ctd, doUndo);
		
	}
	
	public void doPaint(int r, int c, ColorToDraw ctd, boolean doUndo){
		
		// PAINT ignores the buttons and uses the colors-to-draw preference, PAINT_COLOR uses the
		// buttons, and other modes do nothing.
		switch(drawMode){
		
		case PAINT:
			doPaint(r,c,doUndo,AppPreferences.getColorsToDrawInPaintMode());
			break;
		case PAINT_COLOR:
			this.doPaintColor(r, c, doUndo, ctd);
			break;
			
		}		
	}
	/**
	 * The parameter order differs from the overload above: this one takes doUndo before the
	 * ColorToDraw.
	 */
	public void doPaint(int r, int c, boolean doUndo, ColorToDraw ctd){
		
		if(drawMode == DrawingMode.PAINT_COLOR){ this.doPaintColor(r, c, doUndo,ctd); return;}
		if(drawMode != DrawingMode.PAINT) return;
		if(stitchToPaint !=null && r < chartModel.getRowCount() && !chartModel.isRowHeader(c) && c < chartModel.getColumnCount() ){
			
			StitchDefinition sd = StitchUtil.getStitch(stitchToPaint);

			// A color set on the stitch definition replaces the chosen paint color. Example: with
			// BACKGROUND, the foreground is null unless the definition gives one, and the
			// background is the paint background unless the definition gives one.
			Color fc = (ctd.useForground())?this.foregroundColor:null;
			// a foreground color set on the stitch definition overrides
			if(sd.getForegroundColor()!=null) fc = sd.getForegroundColor();
			
			Color bc =(ctd.useBackground())? this.backgroundColor:null;
			// a background color set on the stitch definition overrides
			if(sd.getBackgroundColor()!=null) bc = sd.getBackgroundColor();
			
			// The model writes the definition's symbol keys into the cells starting at (r, c).
			chartModel.pasteSymbolsToCells(r, c, sd.getRSSymbolKeys(), doUndo, bc,fc);
		}
		
	}

	public void doPaintColor(int r, int c, boolean doUndo, ColorToDraw ctd){
		
		
		if(this.drawMode != DrawingMode.PAINT_COLOR) return;
		
		if(r < chartModel.getRowCount() && !chartModel.isRowHeader(c) && c < chartModel.getColumnCount() ){
			
			// Both paint colors and the ColorToDraw go to the model together, so the choice of
			// which color to apply is made there.
			chartModel.paintBackgroundColor(r, c, doUndo, foregroundColor, backgroundColor, ctd);
			
		}
		
	}
	
	
	
	/**
	 * @return the stitch
	 */
	public Object getStitch() {
		return stitch;
	}
	/**
	 * @param stitch the stitch to set
	 */
	public void setStitch(Object stitch) {
		this.stitch = stitch;
	}
	
	/**
	 * @param stitchToPaint the name of the stitch to paint
	 */
	public void setStitchToPaint(String stitchToPaint) {
		// The definition is looked up once here so prepareRenderer can compare it per cell; the
		// table is then refreshed so highlighted cells redraw. chartModel must already be set.
		this.stitchToPaint = stitchToPaint;
		this.stitchToPaintDef = StitchUtil.getStitch(this.stitchToPaint);
		chartModel.fireTableChanged(null);
	}	
	
	/**
	 * @return the drawMode
	 */
	public DrawingMode getDrawMode() {
		return drawMode;
	}

	public void chartPrefsModified(){
		// The horizontal-lines flag stands in for the grid state, since setShowGrid sets both
		// directions; the grid color is reapplied every time.
		if(chartModel.showGridLines != this.getShowHorizontalLines()) 
			this.setShowGrid(chartModel.showGridLines);
		
		this.setGridColor(chartModel.gridLinesColor);
		
	}

	/**
	 * @return the highliteSelectedStitch
	 */
	public boolean isHighliteSelectedStitch() {
		return highliteSelectedStitch;
	}
	/**
	 * @param highliteSelectedStitch the highliteSelectedStitch to set
	 */
	public void setHighliteSelectedStitch(boolean highliteSelectedStitch) {
		this.highliteSelectedStitch = highliteSelectedStitch;
		// Refreshes the table so prepareRenderer redraws every cell with or without the highlight.
		chartModel.fireTableChanged(null);
	}

	
	public void setBorderOnSelection(String borderDirection, Color color){
		
		// Returns only when both counts are zero. COLUMN mode widens to every row and ROW mode to
		// every column, including the last one. Example: rows 2..3 in a 10-column chart in ROW
		// mode reselect (2,0) through (3,9).
		if(getSelectedRowCount() <= 0 && getSelectedColumnCount() <= 0) return;
        int[] extSelectedRows = getSelectedRows();
        int[] extSelectedColumns = getSelectedColumns();
    	if(currentSelectionMode == SelectionManager.SelectionType.COLUMN){
    		// select all rows
    		extSelectedRows= new int[chartModel.getRowCount()];
    		
    		for(int i=0;i<extSelectedRows.length;i++) 
    			extSelectedRows[i]=i;
    	}else if( currentSelectionMode == SelectionManager.SelectionType.ROW){
    		// select all columns
    		extSelectedColumns = new int[chartModel.getColumnCount()];
    		for(int i=0;i<extSelectedColumns.length;i++) 
    			extSelectedColumns[i]=i;
    	}
    	
    	chartModel.setBorder(extSelectedRows, extSelectedColumns, borderDirection,true,color);
    	changeSelection(extSelectedRows[0], extSelectedColumns[0], false, false);
    	changeSelection(extSelectedRows[extSelectedRows.length-1], extSelectedColumns[extSelectedColumns.length-1], false, true);
	}
	
	public void setBackgroundColorOnSelection(){
		
		
		// Uses the same widening and reselection as setBorderOnSelection and applies the current
		// paint background color.
		if(getSelectedRowCount() <= 0 && getSelectedColumnCount() <= 0) return;
        int[] extSelectedRows = getSelectedRows();
        int[] extSelectedColumns = getSelectedColumns();
    	if(currentSelectionMode == SelectionManager.SelectionType.COLUMN){
    		// select all rows
    		extSelectedRows= new int[chartModel.getRowCount()];
    		
    		for(int i=0;i<extSelectedRows.length;i++) 
    			extSelectedRows[i]=i;
    	}else if( currentSelectionMode == SelectionManager.SelectionType.ROW){
    		// select all columns
    		extSelectedColumns = new int[chartModel.getColumnCount()];
    		for(int i=0;i<extSelectedColumns.length;i++) 
    			extSelectedColumns[i]=i;
    	}
    	
    	chartModel.setBackgroundColor(extSelectedRows, extSelectedColumns, backgroundColor);
    	changeSelection(extSelectedRows[0], extSelectedColumns[0], false, false);
    	changeSelection(extSelectedRows[extSelectedRows.length-1], extSelectedColumns[extSelectedColumns.length-1], false, true);
	}


	@Override
	public void updateUI() {
		
		// After the superclass update, the shared number renderer is registered again for Number
		// cells and the header renderer's font is set to its own current value.
		super.updateUI();
		setDefaultRenderer(Number.class, numberRenderer);
		((DefaultTableCellRenderer)getTableHeader().getDefaultRenderer()).setFont(((DefaultTableCellRenderer)getTableHeader().getDefaultRenderer()).getFont());
	}

	public void setSelectionManager(SelectionManager sm){
		// Optional; when set, changeSelection reports every accepted selection change to it.
		mySelectionManager = sm;
	}
	
	private SelectionManager mySelectionManager = null;
	@Override
	public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
		
		// Both user clicks and calls from the methods above are ignored in NONE mode and during a
		// Shift paint.
		if(currentSelectionMode == SelectionManager.SelectionType.NONE) return;
		if(this.doingShiftPaint) return;
		super.changeSelection(rowIndex, columnIndex, toggle, extend);
		if(mySelectionManager != null){
		    // get selection counts but exclude the rowHeader column from the count
			int selCc = this.getSelectedColumnCount();
			// The right row-number column is left out of the reported column count. Example:
			// columns 3 through that column selected, four columns in all, are reported as three.
			if(isColumnSelected(chartModel.getRightRowNumColumnIndex())) selCc--;
			
			mySelectionManager.notifySelectionManagerListeners(this.getCurrentSelectionMode(),getSelectedRowCount(),selCc);
		}
	}

	public void setPaintBackgroundColor(Color color) {
		// Read by the paint methods and by setBackgroundColorOnSelection.
		backgroundColor = color;
	}
	public void setPaintForegroundColor(Color color) {
		foregroundColor = color;
	}


	public void forceColorBlackOnWhiteOnSelection() {
		
		// grab the index to do the force black&white for the selected rows/ columns
		if(getSelectedRowCount() <= 0) return;

		int[] extSelectedColumns = getSelectedColumns();
		int[] extSelectedRows = getSelectedRows();
		chartModel.forceColorBlackOnWhite(extSelectedRows, extSelectedColumns);
	}
	
	public void forceColorToDefaultsOnSelection() {
		// Same guard and unwidened indices as forceColorBlackOnWhiteOnSelection.
		if(getSelectedRowCount() <= 0) return;

		int[] extSelectedColumns = getSelectedColumns();
		int[] extSelectedRows = getSelectedRows();
		chartModel.forceColorToDefault(extSelectedRows, extSelectedColumns);
	}
	    
	/**
	 * Method that determines which of the 2 cell colors will be painted based
	 * on the event.  Allows for painting if only the background or foreground, or
	 * both are enabled.
	 * @param e the mouse event
	 * @return the colors to paint
	 */
	private ColorToDraw determineColorToDrawBasedOnButtonsDown(MouseEvent e){
    	
		// Reads the buttons held at the time of the event from its extended modifiers. Both
		// buttons give BOTH, only button 3 gives BACKGROUND, and any other case, including no
		// button, gives FOREGROUND.
		int button1Mask = InputEvent.BUTTON1_DOWN_MASK;
		int button3Mask = InputEvent.BUTTON3_DOWN_MASK;
		
		boolean button1 = (e.getModifiersEx() & button1Mask)==button1Mask;
		boolean button3 = (e.getModifiersEx() & button3Mask)==button3Mask;

		// determine which mouse buttons are down
		ColorToDraw ctd = ColorToDraw.FOREGROUND;
		if(button1 && button3)
			ctd = ColorToDraw.BOTH;
		else if(button3)
			ctd = ColorToDraw.BACKGROUND;

		return ctd;
	}
}
