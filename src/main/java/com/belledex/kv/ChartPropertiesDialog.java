/*
 * Shows a modal form for one chart's settings and writes accepted edits back into the model. The
 * constructor builds every widget through lazy getters, which create each component on the first
 * call and reuse it after that, so the fields read directly later are never null. fetchUserPrefs
 * copies the model into the widgets and then blocks in setVisible until Ok or Cancel calls
 * doClose. When the result is not CANCEL and isChanged is set, it copies the widgets back.
 * Listeners on the checkboxes, combo and text widgets, plus propertyChange for the two number
 * fields, set isChanged, and the circular checkbox also drives updateEnabled.
 */
package com.belledex.kv;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.belledex.kv.dialog.DialogAction;
import com.belledex.kv.dialog.IKVDialog;
import com.belledex.kv.model.ChartModel;
import com.belledex.kv.utility.GridlineColor;
import com.belledex.kv.utility.KVConstants;
import com.belledex.kv.utility.Utils;
import com.belledex.kv.widgets.AAJTextArea;
import com.belledex.kv.widgets.AAJTextField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

/**
 * Dialog for editing chart properties.
 * 
 */

public class ChartPropertiesDialog extends JDialog implements
	PropertyChangeListener,IKVDialog {

    /**
     * Starts as CANCEL and only doClose changes it; fetchUserPrefs reads it after the modal dialog
     * returns.
     */
    private DialogAction buttonPressed = DialogAction.CANCEL;
    /**
     * Cleared at the start of fetchUserPrefs and set by the listeners on the input widgets; when
     * it is false, an Ok press writes nothing back to the model.
     */
    private boolean isChanged = false;
    private JCheckBox showOnlyRightSideRowsCB = null;
    private JCheckBox firstRowIsRightSideRowCB = null;
    private JPanel centerPanel = null;
    private JCheckBox circularRowSetupCB = null;
    private JCheckBox showGridLinesCB = null;
    private JPanel buttonPanel = null;
    private JButton okButton = null;
    private JButton cancelButton = null;
    private JCheckBox showSymbolForEmptyCells = null;
    private JPanel borderlayoutpanel = null;
    private JTextField titleField = null;
    private JTextField sourceField = null;
    private JScrollPane jScrollPane = null;
    private JTextArea notesArea = null;
    private JPanel topCheckboxPanel = null;
    private JComboBox gridlineColorBox = null;
    /**
     * Both number fields are held as JFormattedTextField so their value property can be observed
     * and read, while their getters return them as JComponent for layout.
     */
    private JFormattedTextField startingRowNumberField = null;
    private JFormattedTextField aspectRatioField = null;
    
    
    public ChartPropertiesDialog(Frame owner) throws HeadlessException {
	super(owner);
	initialize();
	// Enter in any field presses Ok. initialize has already packed the dialog, so it has its final
	// size when it is centred over the owner, and modal makes setVisible block the caller.
	getRootPane().setDefaultButton(getOkButton());
	setLocationRelativeTo(owner);
	setModal(true);
    }
    
    /**
	 * This method initializes this dialog
	 * 
	 */
    private void initialize() {
	// The getter builds the whole component tree on its first call, so every lazy field exists
	// from here on.
	getBorderlayoutpanel().getPreferredSize();
	setContentPane(getBorderlayoutpanel());
	setResizable(true);
	setTitle("Knit Visualizer: Chart Properties");
	
	// toggling any of these options marks the dialog as changed
	ItemListener changeListener = new ItemListener() {
	    public void itemStateChanged(ItemEvent e) {
		isChanged = true;
	    }
	};
	// One listener instance is shared by all five widgets; the circular checkbox also carries its
	// own enabling listener, added in its getter.
	this.getShowOnlyRightSideRowsCB().addItemListener(changeListener);
	this.getFirstRowIsRightSideRowCB().addItemListener(changeListener);
	this.getCircularRowSetupCB().addItemListener(changeListener);
	this.getGridlineColorComboBox().addItemListener(changeListener);
	this.getShowSymbolForEmptyCells().addItemListener(changeListener);
	
	// A formatted field commits a new value on Enter or focus loss and fires the value change
	// then, not on each keystroke.
	this.getStartingRowNumberField().addPropertyChangeListener("value", this);
	this.getAspectRatioField().addPropertyChangeListener("value", this);
        
	Utils.setupEscapeClosesDialog(this);
	
	// Packing after every component exists sizes the dialog to its preferred size.
	pack();
    }
    
    private JCheckBox getShowOnlyRightSideRowsCB() {
	if (showOnlyRightSideRowsCB == null) {
	    showOnlyRightSideRowsCB = new JCheckBox();
	    showOnlyRightSideRowsCB.setText("Hide Wrong Side Rows");
	}
	return showOnlyRightSideRowsCB;
    }

    private JCheckBox getFirstRowIsRightSideRowCB() {
	if (firstRowIsRightSideRowCB == null) {
	    firstRowIsRightSideRowCB = new JCheckBox();
	    firstRowIsRightSideRowCB.setText("First row is a Right Side Row");
	    firstRowIsRightSideRowCB.setSelected(true);
	}
	return firstRowIsRightSideRowCB;
    }

    private JPanel getTopCheckboxPanel() {
		if (topCheckboxPanel == null) {
			// Two equally growing columns with a gap: components appended with span 3 fill the
			// full width, and appended pairs sit one per column.
			FormLayout formLayout = new FormLayout("pref:g(0.5), 5dlu, pref:g(0.5)");
			DefaultFormBuilder builder=new DefaultFormBuilder(formLayout);
			
			builder.appendSeparator("Row Numbering Options");
			builder.append(getCircularRowSetupCB(), 3);
			builder.append(getFirstRowIsRightSideRowCB(), getShowOnlyRightSideRowsCB());
			JPanel strPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
			strPanel.add(new JLabel("Starting Row Number: "));
			strPanel.add(getStartingRowNumberField());
			builder.append(strPanel, 3);
			
			builder.appendSeparator("Chart Options");
			JPanel comboPanel=new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
			comboPanel.add(new JLabel("Grid color:"));
			comboPanel.add(getGridlineColorComboBox());
			builder.append(comboPanel, getShowSymbolForEmptyCells());
			
			JPanel aspectPanel=new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		    aspectPanel.add(new JLabel("Aspect Ratio: "));
		    aspectPanel.add(getAspectRatioField());
		    builder.append(aspectPanel, 3);
			
			topCheckboxPanel = builder.getPanel();
		}
		return topCheckboxPanel;
	}
    
    private JPanel getCenterPanel() {
	if (centerPanel == null) {
	    CellConstraints cc=new CellConstraints();
	    // The label column is right aligned and the field column takes any extra width.
	    FormLayout formLayout = new FormLayout(
		    "right:pref, 3dlu, pref:grow");
	    DefaultFormBuilder builder = new DefaultFormBuilder(formLayout);
	    builder.setDefaultDialogBorder();
	    builder.append("Title", getTitleField());
	    builder.append("Source", getSourceField());
	    
	    builder.append("Notes");
	    // An extra growing row below the Notes label lets the notes area span two rows and take
	    // the dialog's spare height.
	    builder.appendRow(new RowSpec("pref:grow"));
	    // After the label is appended, the builder's current column is the field column, so the
	    // area sits there spanning one column and two rows.
	    builder.add(getScrolledNotesArea(), cc.xywh(builder.getColumn(), builder.getRow(), 1, 2));
	    // Moves past both rows that the notes area occupies.
	    builder.nextLine(2);
	    centerPanel = builder.getPanel();

	}
	return centerPanel;
    }
    
    private JCheckBox getCircularRowSetupCB() {
    	if (circularRowSetupCB == null) {
    		circularRowSetupCB = new JCheckBox();
    		circularRowSetupCB.setText("Show All Row Numbers on Right Side (Circular)");
    		// Selected before the listener is attached, so updateEnabled does not run while the
    		// two side-row checkboxes, which it reads directly, may not exist yet.
    		circularRowSetupCB.setSelected(true);
    		circularRowSetupCB.addItemListener(new ItemListener() {
    			public void itemStateChanged(ItemEvent e) {
    				// Turning circular mode on disables the first-row and hide-wrong-side options,
    				// and turning it off enables them again.
    				updateEnabled();
    			}
    		});

    	}
    	return circularRowSetupCB;
    }
    
    private JComboBox getGridlineColorComboBox()
    {
    	if (gridlineColorBox == null) {
    		// One entry per GridlineColor constant in declaration order; fetchUserPrefs relies on
    		// a NONE entry to represent hidden grid lines.
    		gridlineColorBox = new JComboBox(GridlineColor.values());
    	}
    	
    	return gridlineColorBox;
    }
    

	public DialogAction getButtonPressed() {
		return buttonPressed;
	}
    
    private JPanel getButtonPanel() {
	if (buttonPanel == null) {
	    // Cancel is placed before Ok in a right-aligned bar.
	    buttonPanel = ButtonBarFactory.buildRightAlignedBar(getCancelButton(), getOkButton());
	    if (KVConstants.isMacOS) {
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 20));
	    } else {
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	    }
	}
	return buttonPanel;
    }
    
    private JButton getOkButton() {
	if (okButton == null) {
	    okButton = new JButton();
	    okButton.setText("Ok");
	    okButton.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
		    doClose(DialogAction.OK);
		}
	    });
	}
	return okButton;
    }
    
    private JButton getCancelButton() {
	if (cancelButton == null) {
	    cancelButton = new JButton();
	    cancelButton.setText("Cancel");
	    cancelButton.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
		    doClose(DialogAction.CANCEL);
		}
	    });
	}
	return cancelButton;
    }
    
    /**
     * Records which button closed the dialog; hiding the modal dialog returns control to the
     * setVisible call in fetchUserPrefs.
     */
    public void doClose(DialogAction option) {
	buttonPressed = option;
	setVisible(false);
    }
    
    private JCheckBox getShowSymbolForEmptyCells() {
	if (showSymbolForEmptyCells == null) {
	    showSymbolForEmptyCells = new JCheckBox();
	    showSymbolForEmptyCells.setText("Show Symbol for Empty Stitches");
	}
	return showSymbolForEmptyCells;
    }
    
    private JPanel getBorderlayoutpanel() {
	if (borderlayoutpanel == null) {
	    borderlayoutpanel = new JPanel();
	    borderlayoutpanel.setLayout(new BorderLayout());
	    borderlayoutpanel.add(getTopCheckboxPanel(), BorderLayout.NORTH);
	    borderlayoutpanel.add(getCenterPanel(), BorderLayout.CENTER);
	    borderlayoutpanel.add(getButtonPanel(), BorderLayout.SOUTH);
	    // The top area holds the option sections, the centre holds the title, source and notes
	    // form and takes any extra space, and the bottom holds the buttons.
	    borderlayoutpanel.setBorder(Borders.DIALOG_BORDER);
	}
	return borderlayoutpanel;
    }
    
    private JTextField getTitleField() {
	if (titleField == null) {
	    titleField = new AAJTextField();
	    titleField.setColumns(20);
	    titleField.addKeyListener(new KeyAdapter() {
		public void keyTyped(KeyEvent e) {
		    isChanged = true;
		}
	    });
	}
	return titleField;
    }
    
    private JTextField getSourceField() {
	if (sourceField == null) {
	    sourceField = new AAJTextField();
	    sourceField.setColumns(20);
	    sourceField.addKeyListener(new KeyAdapter() {
		public void keyTyped(KeyEvent e) {
		    isChanged = true;
		}
	    });

	}
	return sourceField;
    }
    
    private JScrollPane getScrolledNotesArea() {
	if (jScrollPane == null) {
	    jScrollPane = new JScrollPane(getNotesArea());
			// On Mac both scroll bars are always shown; elsewhere the scroll pane's default
			// policies apply.
			if (KVConstants.isMacOS) {
				jScrollPane
						.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
				jScrollPane
						.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
				
			}
	}
	return jScrollPane;
    }
    
    private JTextArea getNotesArea() {
	if (notesArea == null) {
	    // Ten rows by forty columns sets the preferred size, and line wrap keeps long notes within
	    // that width.
	    notesArea = new AAJTextArea(10,40);
	    notesArea.addKeyListener(new KeyAdapter() {
		public void keyTyped(KeyEvent e) {
		    isChanged = true;
		}
	    });
	    notesArea.setLineWrap(true);
	}
	return notesArea;
    }
    
    private JComponent getStartingRowNumberField() {
	if (startingRowNumberField == null) {
	    NumberFormat fmt=NumberFormat.getNumberInstance();
	    // only whole numbers
	    fmt.setMaximumFractionDigits(0);

	    // Parsing stops at the decimal separator, so typing 12.7 commits the value 12.
	    fmt.setParseIntegerOnly(true);
	    startingRowNumberField = new JFormattedTextField(fmt);
	    startingRowNumberField.setColumns(4);
        }
	    
	return startingRowNumberField;
    }
    
    private JComponent getAspectRatioField() {
		if (aspectRatioField == null) {
			NumberFormat fmt = NumberFormat.getNumberInstance();
			// Values show and keep at most three decimals, so 1.23456 displays as 1.235;
			// fractional input is accepted.
			fmt.setMaximumFractionDigits(3);
			fmt.setParseIntegerOnly(false);
			
			aspectRatioField = new JFormattedTextField(fmt);
			aspectRatioField.setColumns(4);
		}

		return aspectRatioField;
	}
    
    private void updateEnabled() {
    	// Reads the checkbox fields directly, so it may only run once all three checkboxes are
    	// built.
    	this.firstRowIsRightSideRowCB.setEnabled(!this.circularRowSetupCB.isSelected());
    	this.showOnlyRightSideRowsCB.setEnabled(!this.circularRowSetupCB.isSelected());
    }
    
    /**
     * Returns false after Cancel, and true after Ok whether or not anything was written back. It
     * must run on a dialog built by the constructor, and it blocks until the dialog is closed.
     */
    public boolean fetchUserPrefs(ChartModel chartModel) {
	// Cleared at the start of each showing so that edits from an earlier showing do not carry
	// over.
	this.isChanged = false;
	this.showOnlyRightSideRowsCB.setSelected(chartModel.showOnlyRightSideRows);
	this.firstRowIsRightSideRowCB.setSelected(chartModel.firstRowisRightSideRow);
	this.circularRowSetupCB.setSelected(chartModel.circModeAllRowNumsOnRight);
	// NONE is chosen when grid lines are hidden. Otherwise the entry whose color equals the
	// model's color is chosen; with no match the previous selection stays.
	if (!chartModel.showGridLines) {
		gridlineColorBox.setSelectedItem(GridlineColor.NONE);
	}
	
	// If two entries share the model's color, the later one in declaration order ends up selected.
	for (GridlineColor gridlineColor : GridlineColor.values()) {
		if (chartModel.showGridLines && gridlineColor.color().equals(chartModel.gridLinesColor))
				gridlineColorBox.setSelectedItem(gridlineColor);
	}
	
	this.showSymbolForEmptyCells.setSelected(chartModel.showSymbolForEmptyCells);
	this.startingRowNumberField.setValue(chartModel.getStartingRowNumber());
	this.aspectRatioField.setValue(chartModel.getAspectRatio());
	
	// adjust checkbox enabled state
	updateEnabled();
	
	this.titleField.setText(chartModel.chartTitle);
	this.sourceField.setText(chartModel.chartSource);
	this.notesArea.setText(chartModel.chartNotes);
	// Deferred so it runs after the new text has been laid out, returning the notes view to its
	// top-left corner rather than leaving it where the caret is.
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		getScrolledNotesArea().getViewport().setViewPosition(new Point(0,0));
	    }
	});
	// Blocks here, because the dialog is modal, until doClose hides it.
	setVisible(true);
	if (getButtonPressed().equals(DialogAction.CANCEL)) {
	    return false;
	}
	else if (isChanged) {
	    chartModel.showOnlyRightSideRows = this.showOnlyRightSideRowsCB.isSelected();
	    chartModel.firstRowisRightSideRow = this.firstRowIsRightSideRowCB.isSelected();
	    chartModel.circModeAllRowNumsOnRight = this.circularRowSetupCB.isSelected();
	    // Selecting NONE stores showGridLines as false; the selected entry's color is stored
	    // either way.
	    GridlineColor gridlineColor = (GridlineColor) this.gridlineColorBox.getSelectedItem();
	    chartModel.showGridLines = gridlineColor.isVisible();
	    chartModel.setGridLineColor(gridlineColor.color());
	    chartModel.showSymbolForEmptyCells = this.showSymbolForEmptyCells.isSelected();
	    // The committed value goes through its string form before parsing, so an integer-only
	    // entry such as 12 is stored as 12; the aspect ratio below goes through the same round
	    // trip.
	    chartModel.setStartRowNumber(Integer.parseInt(this.startingRowNumberField.getValue() + ""));
	    chartModel.chartTitle = this.titleField.getText();
	    chartModel.chartSource = this.sourceField.getText();
	    chartModel.chartNotes = this.notesArea.getText();
	    chartModel.setAspectRatio(Double.parseDouble(this.aspectRatioField.getValue() + ""));
	}
	return true;
    }

	@Override
	public void propertyChange(PropertyChangeEvent aEvt) {
		// starting row number or aspect ratio value changed
		this.isChanged = true;
		
	}
	
}
