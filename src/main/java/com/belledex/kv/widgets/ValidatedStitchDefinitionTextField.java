/*
 * Narrows ValidatedTextField's rule for stitch definition text. An editable field is valid only
 * when its text is non-empty and StitchUtil.exists returns false for it.
 */
package com.belledex.kv.widgets;

import com.belledex.kv.utility.StitchUtil;

import javax.swing.text.Document;

public class ValidatedStitchDefinitionTextField extends ValidatedTextField
{

	public ValidatedStitchDefinitionTextField() {
		super();
	}

	public ValidatedStitchDefinitionTextField(Document doc, String text,
			int columns) {
		super(doc, text, columns);
	}

	public ValidatedStitchDefinitionTextField(int columns) {
		super(columns);
	}

	public ValidatedStitchDefinitionTextField(String text, int columns) {
		super(text, columns);
	}

	public ValidatedStitchDefinitionTextField(String text) {
		super(text);
	}

	public boolean isValueValid()
    {	       
		// A read-only field always counts as valid, as in the parent.
		if (!isEditable())
				return true;

		String in = getText();
		if (in == null || in.length() == 0)
			return false;
		return !StitchUtil.exists(in);
    }


}
