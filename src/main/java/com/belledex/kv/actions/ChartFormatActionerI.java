package com.belledex.kv.actions;

/**
 * Implemented by whoever carries out the Format actions (justification and borders).
 */
public interface ChartFormatActionerI {

	void actionerJustifyNone();

	void actionerJustifyLeft();

	void actionerJustifyRight();

	void actionerJustifyCenter();

	/**
	 * @param borderCode "Border" plus the action's menu text, e.g. "BorderTop" or "BorderNone"
	 */
	void actionerBorder(String borderCode);
}
