package com.belledex.stitchlib;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.matchers.AbstractMatcherEditor;
import ca.odell.glazedlists.matchers.Matcher;
import ca.odell.glazedlists.swing.EventComboBoxModel;
import ca.odell.glazedlists.swing.EventListModel;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.belledex.kv.dialog.DialogAction;
import com.belledex.kv.dialog.IKVDialog;
import com.belledex.kv.model.ChartModel;
import com.belledex.kv.table.renderer.SymbolLabelRenderer;
import com.belledex.kv.utility.StitchUtil;
import com.belledex.kv.utility.Utils;
import com.belledex.obj.StitchDefinition;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Modal dialog that replaces every use of one chart stitch with a library stitch that has the same
 * number of symbols.
 */
public class StitchReplacerDialog extends JDialog implements IKVDialog {
	private JComboBox chartStitchesComboBox;
	private JList libraryList;
	private ChartModel chartModel; 

	// Replace the stitches and close the dialog
	AbstractAction okAction = new AbstractAction("Ok") {
		// Replacement runs before the dialog hides, so the chart model is already updated when the
		// blocking constructor returns.
		public void actionPerformed(ActionEvent actionevent) {
			doReplaceStitches();
			doClose(DialogAction.OK);
		}
	};
	JButton okButton = new JButton(okAction);
	
	/**
	 * Because the dialog is modal, setVisible(true) at the end blocks. The constructor returns
	 * only after the dialog is hidden, so all setup has to come before it.
	 */
	public StitchReplacerDialog(Frame parent, ChartModel model) {
		chartModel = model; 
		
		Utils.setupEscapeClosesDialog(this);
		initialize();

		setTitle("Replace Stitch");
		setModal(true);

		setSize(400,400);
		setLocationRelativeTo(parent);
		setVisible(true);
	}

	private void initialize() {
		this.setLayout(new BorderLayout());
		// Create a temporary list just to get the symbol render. Otherwise
		// we can't figure out the correct render. The list is throw away
		// after we've created the render and set it to the selected item
		// in the drop down box.
		JList temp = new JList(); 

		SymbolLabelRenderer symbolRenderer = new SymbolLabelRenderer(
				Utils.getSmallSymbolFont(), true, Color.LIGHT_GRAY, temp.getSelectionBackground(), 0);
		symbolRenderer.setupListCellRenderer(1, 6, 1, 0);

		EventList glazeList = GlazedLists.eventList(chartModel.getListOfUniqueStitches());
		SortedList sortedList = new SortedList(glazeList, new LowerCaseStitchNameComparator());
		EventComboBoxModel comboBoxModel = new EventComboBoxModel(sortedList);

		chartStitchesComboBox = new JComboBox(comboBoxModel);
		// Selecting the first stitch, in case-insensitive name order, gives the library filter its
		// starting symbol count below. A chart with no stitches leaves nothing selected and keeps
		// the default renderer, since the symbol renderer draws no empty selection.
		if (comboBoxModel.getSize() > 0) {
			chartStitchesComboBox.setRenderer(symbolRenderer);
			chartStitchesComboBox.setSelectedIndex(0);
		}
		
		// Create the list of stith definitions from the library. 
		Collection<StitchDefinition> allStitches = StitchUtil.getStitchCollection(); 
		
		// Remove the dup from the list
		Map<String,StitchDefinition> goodStitches = new HashMap<String, StitchDefinition>();
		
		// The first definition seen for a key wins and later ones with the same key are dropped.
		// HashMap order is unspecified, so the values are sorted afterwards.
		for (StitchDefinition element : allStitches) {
			String stitchKey = element.getKey(); 
			if (!goodStitches.containsKey(stitchKey)) {
				goodStitches.put(stitchKey, element); 
			}
		}
		
		// Create and sort the list of available stitchs
		glazeList = GlazedLists.eventList(goodStitches.values()); 
		sortedList = new SortedList(glazeList, new LowerCaseStitchNameComparator());
		
		// With no chart stitch selected the count is 0, which the matcher treats as "any count".
		SymbolCountMatcherEditor symbolCountMatcherEditor = new SymbolCountMatcherEditor((chartStitchesComboBox.getSelectedItem() != null) ? ((StitchDefinition) chartStitchesComboBox.getSelectedItem()).getSymbolCount() : 0);
		FilterList filterStitchDefList = new FilterList(sortedList, symbolCountMatcherEditor);
		EventListModel model = new EventListModel(filterStitchDefList);
		
		libraryList = new JList(model); 
		libraryList.setCellRenderer(symbolRenderer);

		JScrollPane scrollPane = new JScrollPane(libraryList); 
		
		// Update ok button state based on what is selected on both sides.
		libraryList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent arg0) {
				updateOkButtonState();
			}

		});
		
		chartStitchesComboBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				StitchDefinition stitch = (StitchDefinition) chartStitchesComboBox.getSelectedItem();
				if (stitch != null) {
					// Changing the count refilters the library list, which may drop the current
					// library selection, so the OK state is rechecked after this branch.
					symbolCountMatcherEditor.changeMatcher(stitch.getSymbolCount()); 
				}
				else {
					symbolCountMatcherEditor.changeMatcher(0); // Zero = any
				}
				updateOkButtonState(); 
			}} );

		// Nothing is selected in the library list yet, so OK starts disabled.
		updateOkButtonState();

		// To handle canceling of the dialog
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionevent) {
				doClose(DialogAction.CANCEL);
			}
		});

		JPanel buttons = ButtonBarFactory.buildRightAlignedBar(cancel,
				okButton);

		// Define the left and right position of the dialog.
		FormLayout layout = new FormLayout("4dlu, 6dlu, fill:pref:grow");
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		builder.setDefaultDialogBorder();
		
		// Display the title. 
		builder.appendSeparator("Select Stitch to Replace");
		builder.append("", chartStitchesComboBox); 
		builder.appendSeparator("New Stitch"); 

		// Show some white space between widgets
		builder.nextLine(); 
		builder.appendRelatedComponentsGapRow();
		builder.nextLine(); 
		CellConstraints cc = new CellConstraints();

	    // Append a growing row that holds the library list.
	    int currentRow = builder.getRow();
	    // This row takes all spare height. The scroll pane is placed with explicit constraints in
	    // column 3, the fill:grow column, while the empty label keeps the builder's cursor in
	    // step.
	    builder.appendRow(new RowSpec("fill:1dlu:grow"));
	    builder.append("");
	    builder.add(scrollPane, cc.xy(3,currentRow));
	    builder.nextLine();
	    // The button bar spans all three columns.
	    builder.append(buttons, 3);
		
		this.add(builder.getPanel(), BorderLayout.CENTER);
}

	private void updateOkButtonState() {
		// Enable ok button based on if there is a selected item in
		// each of the lists
		okButton.setEnabled(libraryList.getSelectedValue() != null
				&& chartStitchesComboBox.getSelectedItem() != null);
	}
	
	/**
	 * Only the OK action calls this, and OK is enabled only while both the combo box and the
	 * library list have a selection.
	 */
	protected void doReplaceStitches() {
		StitchDefinition toReplaceStitch = (StitchDefinition) chartStitchesComboBox.getSelectedItem();
		StitchDefinition withStitchDefinition = (StitchDefinition) libraryList.getSelectedValue(); 
		Utils.debug("Replacing " + toReplaceStitch + "\n with " + withStitchDefinition);
		chartModel.replaceStitches(toReplaceStitch, withStitchDefinition);
		
	}

	/**
	 * The dialog is only hidden. The action value is not used here.
	 */
	public void doClose(DialogAction action) {
		this.setVisible(false);
	}
	
	/**
	 * Refilters the library list by symbol count and fires only when the count actually changes.
	 */
	class SymbolCountMatcherEditor extends AbstractMatcherEditor<StitchDefinition> {
		private int valueLastUsed = 0; 
		
		public SymbolCountMatcherEditor() {
			
		}
		
		public SymbolCountMatcherEditor(int symbolCount) {
			// Counts equal to the starting 0 fire nothing, so the filter keeps the editor's
			// initial matcher.
			changeMatcher(symbolCount); 
		}
		
		void changeMatcher(int symbolCount) {
			if (symbolCount == valueLastUsed) {
				return; 
			}
			
			// Update the last symbol count
			valueLastUsed = symbolCount; 
			
			fireChanged(new SymbolCountMatcher(symbolCount)); 
		}
	}

	/**
	 * A count of 0 accepts every non-null stitch; any other count needs an exact match. For
	 * example, a count of 2 accepts only two-symbol stitches.
	 */
	class SymbolCountMatcher implements Matcher<StitchDefinition> {
		private int count = 0; 
		
		public SymbolCountMatcher(int count) {
			this.count = count; 
		}
		
        public boolean matches(StitchDefinition matchStitchDef) {
        	
            // A null entry is never matched, even when the count is "any".
            if (matchStitchDef == null) {
            	return false; 
            }
            
            if (count == 0) {
            	return true; 
            }
            else {
            	return matchStitchDef.getSymbolCount() == count; 
            }
        }
    }
}
