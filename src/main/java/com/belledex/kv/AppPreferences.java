/*
 * Each getter reads one string from the application preferences, falling back to a built-in
 * default when the entry is absent, and turns it into a stitch definition or a ColorToDraw
 * constant. showDialog fills a form from those same getters and blocks while the modal dialog is
 * open. It writes back only after Ok, storing stitch keys and enum names so that the getters can
 * read them again.
 */
package com.belledex.kv;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.FormLayout;
import com.belledex.kv.table.KCJTable;
import com.belledex.kv.utility.KVConstants;
import com.belledex.kv.utility.StitchUtil;
import com.belledex.kv.utility.Utils;
import com.belledex.obj.StitchDefinition;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The application preferences: the stitch put in place of deleted cells, the stitch that fills
 * new rows and columns, the colours drawn in paint mode and the print preview's texts. They are
 * kept in KVConstants.getAppPrefs() and edited in the dialog of View > Application Preferences.
 */
public class AppPreferences {

	/** stitch keys used until the user picks others: deleted cells become empty, new cells knit */
	private static final String DEFAULT_STITCH_ON_DELETE = KVConstants.EMPTY_SYMBOL_CELL_KEY;
	/**
	 * Library key of the knit stitch.
	 */
	private static final String DEFAULT_STITCH_ON_NEW_COL_ROW = "k";

	public static StitchDefinition getStitchToUseOnDelete() {
		// Preferences.get returns the default when the entry is absent, and StitchUtil.getStitch
		// then resolves the stored key to its definition.
		return StitchUtil.getStitch(KVConstants.getAppPrefs().get(KVConstants.APP_PREF_USESTITCHONDEL_KEY, DEFAULT_STITCH_ON_DELETE));
	}

	public static StitchDefinition getStitchToUseOnNewColRow() {
		return StitchUtil.getStitch(KVConstants.getAppPrefs().get(KVConstants.APP_PREF_USESTITCHONNEWCOLROW_KEY, DEFAULT_STITCH_ON_NEW_COL_ROW));
	}

	/**
	 * The colours a stitch painted in paint mode takes; the default, NONE, keeps the cell's own.
	 */
	public static KCJTable.ColorToDraw getColorsToDrawInPaintMode() {
		// The stored string must be the name of a ColorToDraw constant, because Enum.valueOf
		// throws IllegalArgumentException for any other text; showDialog stores name() for that
		// reason.
		return KCJTable.ColorToDraw.valueOf(KVConstants.getAppPrefs().get(KVConstants.APP_PREF_COLORS_TO_DRAW_IN_PAINT_MODE_KEY, KCJTable.ColorToDraw.NONE.name()));
	}

	/**
	 * Shows the preferences dialog and, when Ok is pressed, stores what it shows.
	 */
	public static void showDialog(Frame owner) {
		final JDialog dialog = new JDialog(owner, Utils.getTitle() + ": Application Preferences", true);

		// single-cell stitches by key (the library also lists each under its aliases), shown as
		// "key (name)"
		TreeMap<String, StitchDefinition> byKey = new TreeMap<String, StitchDefinition>(String.CASE_INSENSITIVE_ORDER);
		// The case-insensitive TreeMap both sorts and de-duplicates the stitches, so an alias
		// entry that resolves to a definition with the same key, or keys such as "K" and "k", end
		// up as a single entry where the last one put wins.
		for (StitchDefinition sd : StitchUtil.getStitchCollection()) {
			// Stitches drawn with more than one symbol are left out of both boxes.
			if (sd.getSymbolCount() == 1) byKey.put(sd.getKey(), sd);
		}
		ArrayList<StitchDefinition> stitches = new ArrayList<StitchDefinition>(byKey.values());
		JComboBox deleteBox = createStitchBox(stitches, getStitchToUseOnDelete());
		JComboBox newColRowBox = createStitchBox(stitches, getStitchToUseOnNewColRow());
		JComboBox colorsBox = new JComboBox(KCJTable.ColorToDraw.values());
		colorsBox.setSelectedItem(getColorsToDrawInPaintMode());

		DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout("right:pref, 3dlu, pref:grow"));
		builder.setDefaultDialogBorder();
		builder.appendSeparator("Chart Editing");
		builder.append("Stitch for deleted cells", deleteBox);
		builder.append("Stitch for new rows and columns", newColRowBox);
		builder.append("Colors to draw in paint mode", colorsBox);
		builder.appendSeparator("Print Preview Text");
		// previewStringDescriptions is read by the same index, so it must have at least as many
		// entries as previewStringKeys.
		JTextField[] previewFields = new JTextField[KVConstants.previewStringKeys.length];
		for (int i = 0; i < previewFields.length; i++) {
			previewFields[i] = new JTextField(Utils.getPreviewString(KVConstants.previewStringKeys[i]), 20);
			builder.append(KVConstants.previewStringDescriptions[i], previewFields[i]);
		}

		// A one-element array is used because the anonymous listener can only capture final
		// locals, yet it must set the flag.
		final boolean[] ok = { false };
		JButton okButton = new JButton("Ok");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ok[0] = true;
				// Hiding the modal dialog lets the blocked setVisible(true) call further down
				// return.
				dialog.setVisible(false);
			}
		});
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.setVisible(false);
			}
		});
		JPanel buttonPanel = ButtonBarFactory.buildRightAlignedBar(cancelButton, okButton);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		JPanel content = new JPanel(new BorderLayout());
		content.add(builder.getPanel(), BorderLayout.CENTER);
		content.add(buttonPanel, BorderLayout.SOUTH);
		dialog.setContentPane(content);
		dialog.getRootPane().setDefaultButton(okButton);
		Utils.setupEscapeClosesDialog(dialog);
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);

		// Cancel, Escape and the close box leave ok[0] false, so nothing is stored.
		if (ok[0]) {
			KVConstants.getAppPrefs().put(KVConstants.APP_PREF_USESTITCHONDEL_KEY, ((StitchDefinition) deleteBox.getSelectedItem()).getKey());
			KVConstants.getAppPrefs().put(KVConstants.APP_PREF_USESTITCHONNEWCOLROW_KEY, ((StitchDefinition) newColRowBox.getSelectedItem()).getKey());
			KVConstants.getAppPrefs().put(KVConstants.APP_PREF_COLORS_TO_DRAW_IN_PAINT_MODE_KEY, ((KCJTable.ColorToDraw) colorsBox.getSelectedItem()).name());
			for (int i = 0; i < previewFields.length; i++) {
				String key = KVConstants.previewStringKeys[i];
				// Each text is stored under the prefix plus its key and is also handed to
				// Utils.setPreviewString, so the stored copy and the in-memory copy both change.
				KVConstants.getAppPrefs().put(KVConstants.APP_PREF_PREVIEW_DIALOG_KEY_PREFIX + key, previewFields[i].getText());
				Utils.setPreviewString(key, previewFields[i].getText());
			}
		}
		// Disposal comes only after the values have been read from the components.
		dialog.dispose();
	}

	private static JComboBox createStitchBox(ArrayList<StitchDefinition> stitches, StitchDefinition current) {
		JComboBox box = new JComboBox(stitches.toArray());
		for (StitchDefinition sd : stitches) {
			// The match is made by key rather than by object, because current comes from a
			// separate lookup. When no key matches, the box keeps its first item selected.
			if (sd.getKey().equals(current.getKey())) box.setSelectedItem(sd);
		}
		box.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				// The superclass call sets the selection colours and focus border; only the text
				// is replaced afterwards, as "key (name)".
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value instanceof StitchDefinition) {
					StitchDefinition sd = (StitchDefinition) value;
					setText(sd.getKey() + " (" + sd.getName() + ")");
				}
				return this;
			}
		});
		return box;
	}
}
