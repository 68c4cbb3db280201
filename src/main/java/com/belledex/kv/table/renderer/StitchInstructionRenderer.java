package com.belledex.kv.table.renderer;

/**
 * The column class of a legend's name and instructions column (ChartLegendModel.getColumnClass),
 * by which a legend table picks that column's renderer.
 */
public class StitchInstructionRenderer {
}
