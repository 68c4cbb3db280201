/*
 * Callback contract: an implementer receives int character numbers and answers keepGoing with a
 * boolean.
 */
package com.belledex.kv.utility;

public interface GlyphFinderWatcher
{
	public void foundValidChar(int unicode_char_num);
	public void madeProgress(int current_char_num);
	public boolean keepGoing();
}
