package com.belledex.kv;

/**
 * Told by the SymbolPalettePanel which stitch the user picked.
 */
public interface StitchSelectorListener {

	/**
	 * @param key the library key of the selected stitch
	 */
	public void stitchSelected(String key);
}
