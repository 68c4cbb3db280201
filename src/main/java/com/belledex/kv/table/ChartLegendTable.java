package com.belledex.kv.table;

import com.belledex.kv.model.ChartLegendModel;
import com.belledex.kv.table.renderer.StitchInstructionRenderer;
import com.belledex.kv.utility.Utils;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A table showing a ChartLegendModel: the stitch symbols in the first column and the name with
 * its instructions in the second.
 */
public class ChartLegendTable extends JTable {

	public ChartLegendTable(ChartLegendModel model) {
		super(model);
		// Column 0 holds the symbol array, shown side by side in the symbol font.
		setDefaultRenderer(String[].class, new DefaultTableCellRenderer() {
			protected void setValue(Object value) {
				String text = "";
				if (value != null) {
					for (String s : (String[]) value) text += s;
				}
				setText(text);
				setFont(Utils.getSmallSymbolFont());
			}
		});
		setDefaultRenderer(StitchInstructionRenderer.class, new StitchInstructionRenderer());
	}
}
