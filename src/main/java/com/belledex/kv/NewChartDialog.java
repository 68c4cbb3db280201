package com.belledex.kv;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.FormLayout;
import com.belledex.kv.dialog.DialogAction;
import com.belledex.kv.dialog.IKVDialog;
import com.belledex.kv.table.renderer.SymbolLabelRenderer;
import com.belledex.kv.utility.StitchUtil;
import com.belledex.kv.utility.Utils;
import com.belledex.obj.StitchDefinition;
import com.belledex.stitchlib.LowerCaseStitchNameComparator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Modal dialog asking for the size of a new chart and the stitch that fills it. It is created
 * once and shown again for each new chart, keeping the last values.
 */
public class NewChartDialog extends JDialog implements IKVDialog {

	/**
	 * Set by doClose; every way of closing (Ok, Cancel, Escape, the close box) goes through it.
	 */
	private DialogAction buttonPressed = DialogAction.CANCEL;
	private JSpinner rowsSpinner = new JSpinner(new SpinnerNumberModel(10, 1, Integer.MAX_VALUE, 1));
	private JSpinner columnsSpinner = new JSpinner(new SpinnerNumberModel(10, 1, Integer.MAX_VALUE, 1));
	private JComboBox fillStitchComboBox = new JComboBox();

	public NewChartDialog(Frame owner) {
		super(owner, "New Chart", true);
		initialize();
		pack();
		setLocationRelativeTo(owner);
	}

	private void initialize() {
		SymbolLabelRenderer renderer = new SymbolLabelRenderer(
				Utils.getSmallSymbolFont(), true, Color.LIGHT_GRAY, new JList().getSelectionBackground(), 0);
		renderer.setupListCellRenderer(1, 6, 1, 0);
		fillStitchComboBox.setRenderer(renderer);
		loadStitches("k");

		JButton okButton = new JButton("Ok");
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				doClose(DialogAction.OK);
			}
		});
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				doClose(DialogAction.CANCEL);
			}
		});

		DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout("right:pref, 3dlu, fill:pref:grow"));
		builder.setDefaultDialogBorder();
		builder.append("Rows:", rowsSpinner);
		builder.append("Columns:", columnsSpinner);
		builder.append("Fill Stitch:", fillStitchComboBox);
		JPanel buttonPanel = ButtonBarFactory.buildRightAlignedBar(cancelButton, okButton);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(builder.getPanel(), BorderLayout.CENTER);
		panel.add(buttonPanel, BorderLayout.SOUTH);
		setContentPane(panel);
		getRootPane().setDefaultButton(okButton);
		Utils.setupEscapeClosesDialog(this);
	}

	/**
	 * Fills the combo with the library's one-cell stitches by name, once per definition (aliases
	 * share the definition), and selects the stitch with the given key when the library has it.
	 */
	private void loadStitches(String key) {
		ArrayList<StitchDefinition> stitches = new ArrayList<StitchDefinition>();
		for (StitchDefinition sd : StitchUtil.getStitchCollection()) {
			if (sd.getSymbolCount() == 1 && !stitches.contains(sd)) {
				stitches.add(sd);
			}
		}
		Collections.sort(stitches, new LowerCaseStitchNameComparator());
		fillStitchComboBox.setModel(new DefaultComboBoxModel(stitches.toArray()));
		StitchDefinition sd = StitchUtil.getStitchNullIsOk(key);
		if (sd != null) {
			fillStitchComboBox.setSelectedItem(sd);
		}
	}

	/**
	 * Showing reloads the stitch list, so stitches added to the library since the last show are
	 * offered.
	 */
	public void setVisible(boolean visible) {
		if (visible) {
			loadStitches(getFillStitch());
		}
		super.setVisible(visible);
	}

	public void doClose(DialogAction action) {
		buttonPressed = action;
		setVisible(false);
	}

	public DialogAction getButtonPressed() {
		return buttonPressed;
	}

	public int getNumRows() {
		return ((Number) rowsSpinner.getValue()).intValue();
	}

	public int getNumColumns() {
		return ((Number) columnsSpinner.getValue()).intValue();
	}

	/**
	 * @return the key of the chosen fill stitch
	 */
	public String getFillStitch() {
		return ((StitchDefinition) fillStitchComboBox.getSelectedItem()).getKey();
	}
}
