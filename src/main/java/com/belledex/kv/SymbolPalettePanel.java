package com.belledex.kv;

import com.belledex.kv.model.SymbolPaletteModel;
import com.belledex.kv.table.renderer.SymbolLabelRenderer;
import com.belledex.kv.utility.FontCache;
import com.belledex.kv.utility.KVConstants;
import com.belledex.kv.utility.StitchUtil;
import com.belledex.obj.StitchDefinition;
import com.belledex.stitchlib.StitchLibraryListener;
import com.belledex.stitchlib.StitchLibraryListenerManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.prefs.Preferences;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

/**
 * The symbol palette: the library's stitches by header group, "Custom Stitches" first, each group
 * under a HeaderButton that opens and closes it (the state is kept in the
 * APP_PREF_NODE_SYMBOL_PALETTE_PANEL preferences) over a table of its stitches. Picking a stitch
 * tells every StitchSelectorListener its key. Library events keep the tables current.
 */
public class SymbolPalettePanel extends JPanel implements StitchLibraryListener {

	private ArrayList<StitchSelectorListener> stitchSelectorListeners = new ArrayList<StitchSelectorListener>();

	/**
	 * One table per group, in the order shown.
	 */
	private LinkedHashMap<String, JTable> groupTables = new LinkedHashMap<String, JTable>();

	private JPanel groupsPanel = new JPanel();

	private Preferences prefs = KVConstants.getAppPrefs().node(KVConstants.APP_PREF_NODE_SYMBOL_PALETTE_PANEL);

	public SymbolPalettePanel() {
		super(new BorderLayout());
		groupsPanel.setLayout(new BoxLayout(groupsPanel, BoxLayout.Y_AXIS));
		// North keeps the groups at their preferred heights when the viewport is taller.
		add(groupsPanel, BorderLayout.NORTH);

		getGroupTable(StitchUtil.USER_STITCHES_GROUP_KEY_STRING);
		for (String groupName : StitchUtil.getHeaderGroups().keySet()) {
			SymbolPaletteModel model = (SymbolPaletteModel) getGroupTable(groupName).getModel();
			for (String key : StitchUtil.getHeaderGroup(groupName)) {
				StitchDefinition sd = StitchUtil.getStitchNullIsOk(key);
				if (sd != null) {
					model.addRow(sd);
				}
			}
		}
		StitchLibraryListenerManager.getInstance().addListener(this);
	}

	public void addStitchSelectorListener(StitchSelectorListener listener) {
		stitchSelectorListeners.add(listener);
	}

	private void fireStitchSelected(String key) {
		for (StitchSelectorListener listener : stitchSelectorListeners) {
			listener.stitchSelected(key);
		}
	}

	/**
	 * Selects the first stitch of the first group that has one and tells the listeners, without
	 * scrolling the palette.
	 */
	public void selectFirstStitchInList() {
		for (JTable table : groupTables.values()) {
			if (table.getRowCount() > 0) {
				table.setRowSelectionInterval(0, 0);
				stitchPicked(table);
				return;
			}
		}
	}

	/**
	 * The table's selected stitch becomes the only one selected in the palette, and the listeners
	 * are told its key.
	 */
	private void stitchPicked(JTable table) {
		int selected = table.getSelectedRow();
		if (selected != -1) {
			for (JTable other : groupTables.values()) {
				if (other != table) {
					other.clearSelection();
				}
			}
			fireStitchSelected(((SymbolPaletteModel) table.getModel()).getKeyAt(selected));
		}
	}

	/**
	 * The table of the named group, made (with its header) below the others when the group is
	 * new.
	 */
	JTable getGroupTable(String groupName) {
		JTable table = groupTables.get(groupName);
		if (table == null) {
			table = createTable();
			groupTables.put(groupName, table);
			((SymbolPaletteModel) table.getModel()).setAllowSorting(
					groupName.equals(StitchUtil.USER_STITCHES_GROUP_KEY_STRING));

			JPanel holder = new JPanel(new BorderLayout());
			holder.add(table, BorderLayout.CENTER);
			holder.setAlignmentX(Component.LEFT_ALIGNMENT);
			HeaderButton header = new HeaderButton(groupName, prefs);
			header.setAlignmentX(Component.LEFT_ALIGNMENT);
			header.setManagedContainer(holder);
			groupsPanel.add(header);
			groupsPanel.add(holder);
			revalidate();
		}
		return table;
	}

	private JTable createTable() {
		final JTable table = new JTable() {
			/**
			 * Clicks and arrow keys all pass through here, so a click on the stitch already
			 * selected tells the listeners again.
			 */
			public void changeSelection(int row, int column, boolean toggle, boolean extend) {
				super.changeSelection(row, column, toggle, extend);
				stitchPicked(this);
			}
		};
		final SymbolPaletteModel model = new SymbolPaletteModel(table.getFontMetrics(table.getFont()));
		table.setModel(model);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setShowGrid(false);
		table.setIntercellSpacing(new Dimension(0, 0));
		table.setAlignmentX(Component.LEFT_ALIGNMENT);
		final int symbolSize = FontCache.getInstance().getStaticSize();
		table.setRowHeight(Math.max(symbolSize + 2, table.getRowHeight()));

		final TableColumn nameColumn = table.getColumnModel().getColumn(0);
		final TableColumn symbolColumn = table.getColumnModel().getColumn(1);
		symbolColumn.setCellRenderer(new SymbolLabelRenderer(null, true,
				KVConstants.DEFAULT_GRID_LINES_COLOR, table.getSelectionBackground(), FlowLayout.LEFT) {
			// Each stitch is drawn in its own font and colours.
			public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {
				StitchDefinition sd = (StitchDefinition) value;
				setFont(FontCache.getInstance().getStaticFont(sd.getFontName(), sd.getFontAdjustmentAmount()));
				setForegroundColor(sd.getNonNullForegroundColor());
				setBackgroundColor(sd.getNonNullBackgroundColor());
				return super.getTableCellRendererComponent(t, value, isSelected, hasFocus, row, column);
			}
		});
		// symbols to the left of the names
		table.moveColumn(1, 0);

		model.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				int widestSymbolCount = 1;
				for (int i = 0; i < model.getRowCount(); i++) {
					widestSymbolCount = Math.max(widestSymbolCount, model.getStitchAt(i).getSymbolCount());
				}
				int symbolWidth = widestSymbolCount * symbolSize + 8;
				symbolColumn.setMinWidth(symbolWidth);
				symbolColumn.setMaxWidth(symbolWidth);
				symbolColumn.setPreferredWidth(symbolWidth);
				nameColumn.setPreferredWidth(model.getWidestStringValue() + 10);
			}
		});
		return table;
	}

	/**
	 * A stitch without a group goes to Custom Stitches.
	 */
	private SymbolPaletteModel getGroupModel(StitchDefinition sd) {
		String groupName = sd.getGroupName() != null ? sd.getGroupName()
				: StitchUtil.USER_STITCHES_GROUP_KEY_STRING;
		return (SymbolPaletteModel) getGroupTable(groupName).getModel();
	}

	public void stitchCreated(StitchDefinition newStitch) {
		getGroupModel(newStitch).addRow(newStitch);
	}

	/**
	 * The new definition takes the old one's row; one that has no row yet, such as a stitch brought
	 * in by Import Library, joins its group.
	 */
	public void stitchModified(StitchDefinition oldStitch, StitchDefinition newStitch) {
		for (JTable table : groupTables.values()) {
			SymbolPaletteModel model = (SymbolPaletteModel) table.getModel();
			if (model.containsStitch(oldStitch)) {
				if (!oldStitch.getKey().equals(newStitch.getKey())) {
					model.removeRow(oldStitch);
				}
				model.addRow(newStitch);
				return;
			}
		}
		getGroupModel(newStitch).addRow(newStitch);
	}

	public void stitchRemoved(StitchDefinition oldStitch) {
		for (JTable table : groupTables.values()) {
			((SymbolPaletteModel) table.getModel()).removeRow(oldStitch);
		}
	}

	public void librarySaved() {
	}
}
