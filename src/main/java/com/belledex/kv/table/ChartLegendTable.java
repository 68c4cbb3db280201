package com.belledex.kv.table;

import javax.swing.JTable;

/**
 * A table of a chart's legend (ChartLegendModel).
 */
public class ChartLegendTable extends JTable {
}
