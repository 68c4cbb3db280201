package com.belledex.obj;

import com.belledex.kv.utility.KVConstants;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * One stitch of the library. A null colour means the default colour; the getNonNull forms give
 * KVConstants' defaults instead. Symbols hold one character per cell; wsSymbols hold one stitch key
 * per cell, the stitch as worked from the wrong side.
 */
public class StitchDefinition {
	private String key;
	private String name = "";
	private String label = "";
	private String description = "";
	private String wsDescription = "";
	private String[] symbols = new String[0];
	private String[] wsSymbols = new String[0];
	private String fontName = KVConstants.SYMBOL_FONT_NAME;
	private int fontAdjustmentAmount = 0;
	private Color foregroundColor;
	private Color backgroundColor;
	private String aliases = "";
	private String groupName;
	private boolean userDefined;
	private boolean fromChart;

	public StitchDefinition(String key) {
		this.key = key;
	}

	public StitchDefinition(StitchDefinition sd) {
		this.key = sd.key;
		this.name = sd.name;
		this.label = sd.label;
		this.description = sd.description;
		this.wsDescription = sd.wsDescription;
		this.symbols = sd.symbols;
		this.wsSymbols = sd.wsSymbols;
		this.fontName = sd.fontName;
		this.fontAdjustmentAmount = sd.fontAdjustmentAmount;
		this.foregroundColor = sd.foregroundColor;
		this.backgroundColor = sd.backgroundColor;
		this.aliases = sd.aliases;
		this.groupName = sd.groupName;
		this.userDefined = sd.userDefined;
		this.fromChart = sd.fromChart;
	}

	public StitchDefinition(String description, String key, String[] symbols, boolean userDefined) {
		this(key);
		setDescription(description);
		setSymbols(symbols);
		this.userDefined = userDefined;
	}

	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getWsDescription() {
		return wsDescription;
	}
	public void setWsDescription(String wsDescription) {
		this.wsDescription = wsDescription;
	}

	public String[] getSymbols() {
		return symbols;
	}
	public void setSymbols(String[] symbols) {
		this.symbols = symbols;
	}
	public int getSymbolCount() {
		return symbols.length;
	}
	public String[] getWsSymbols() {
		return wsSymbols;
	}
	public void setWsSymbols(String[] wsSymbols) {
		this.wsSymbols = wsSymbols;
	}

	/**
	 * The keys of the chart cells this stitch fills on the right side: the key itself for a one-cell
	 * stitch, otherwise key.0, key.1, ... one per symbol.
	 */
	public String[] getRSSymbolKeys() {
		if (getSymbolCount() <= 1) return new String[] {key};
		String[] keys = new String[getSymbolCount()];
		for (int i = 0; i < keys.length; i++) {
			keys[i] = key + "." + i;
		}
		return keys;
	}

	public String getFontName() {
		return fontName;
	}
	public void setFont(String fontName) {
		this.fontName = fontName;
	}
	public int getFontAdjustmentAmount() {
		return fontAdjustmentAmount;
	}
	public void setFontAdjustmentAmount(int fontAdjustmentAmount) {
		this.fontAdjustmentAmount = fontAdjustmentAmount;
	}

	public Color getForegroundColor() {
		return foregroundColor;
	}
	public void setForegroundColor(Color foregroundColor) {
		this.foregroundColor = foregroundColor;
	}
	public Color getNonNullForegroundColor() {
		return (foregroundColor == null ? KVConstants.DEFAULT_FOREGROUND_COLOR : foregroundColor);
	}
	public Color getBackgroundColor() {
		return backgroundColor;
	}
	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	public Color getNonNullBackgroundColor() {
		return (backgroundColor == null ? KVConstants.DEFAULT_BACKGROUND_COLOR : backgroundColor);
	}

	/**
	 * @return the other keys of this stitch, comma separated ("" when none)
	 */
	public String getAliases() {
		return aliases;
	}
	public void setAliases(String aliases) {
		this.aliases = aliases;
	}
	public ArrayList<String> getAliasesAsList() {
		return new ArrayList<String>(Arrays.asList(aliases.split(",")));
	}

	/**
	 * The palette header group; null when none was given.
	 */
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public boolean isUserDefined() {
		return userDefined;
	}
	public void setUserDefined(boolean userDefined) {
		this.userDefined = userDefined;
	}
	public boolean isFromChart() {
		return fromChart;
	}
	public void setFromChart(boolean fromChart) {
		this.fromChart = fromChart;
	}

	/**
	 * True when both look and read the same: key, texts, symbols, wrong-side keys, font and colours.
	 * Aliases, group and the user-defined and from-chart flags are not compared.
	 */
	public boolean isSameAs(StitchDefinition other) {
		return other != null
			&& key.equals(other.key)
			&& name.equals(other.name)
			&& label.equals(other.label)
			&& description.equals(other.description)
			&& wsDescription.equals(other.wsDescription)
			&& Arrays.equals(symbols, other.symbols)
			&& Arrays.equals(wsSymbols, other.wsSymbols)
			&& fontName.equals(other.fontName)
			&& fontAdjustmentAmount == other.fontAdjustmentAmount
			&& getNonNullForegroundColor().equals(other.getNonNullForegroundColor())
			&& getNonNullBackgroundColor().equals(other.getNonNullBackgroundColor());
	}

	public String toString() {
		return key + " (" + name + ") " + Arrays.toString(symbols);
	}
}
