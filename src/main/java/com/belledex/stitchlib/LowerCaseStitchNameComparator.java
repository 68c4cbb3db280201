/*
 * Orders stitches by name regardless of case, so "knit" sorts before "Purl".
 */
package com.belledex.stitchlib;

import com.belledex.obj.StitchDefinition;

import java.util.Comparator;

public class LowerCaseStitchNameComparator implements Comparator<StitchDefinition> {

	public int compare(StitchDefinition sd1, StitchDefinition sd2) {
		return sd1.getName().toLowerCase().compareTo(sd2.getName().toLowerCase());
	}

}
