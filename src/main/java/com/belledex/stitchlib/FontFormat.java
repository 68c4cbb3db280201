package com.belledex.stitchlib;

import com.belledex.kv.utility.Utils;

import java.awt.Font;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Converts between a Font and its font name.
 */
public class FontFormat extends Format {

	/**
	 * Appends only the font's name; style and size are not written, so parsing the result back
	 * cannot restore them.
	 */
	@Override
	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
		// Anything other than a Font, null included, leaves the buffer unchanged.
		if(!(obj instanceof Font)) {
			return toAppendTo;
		}
		
		toAppendTo.append(((Font)obj).getFontName());
		return toAppendTo;
	}

	@Override
	public Object parseObject(String source, ParsePosition pos) {
		Utils.debug("PARSE OBJECT: " + source);
		// The whole source string is taken as the font name and always gives a plain 12-point
		// font; the position moves to the end so callers see the whole string as parsed.
		pos.setIndex(source.length());
		return new Font(source, Font.PLAIN, 12);
	}

}
