package com.belledex.stitchlib;

import com.belledex.obj.StitchDefinition;

/**
 * Told when stitches of the library are created, changed or removed, and when the library is saved.
 */
public interface StitchLibraryListener {
	public void stitchCreated(StitchDefinition newStitch);

	public void stitchModified(StitchDefinition oldStitch, StitchDefinition newStitch);

	public void stitchRemoved(StitchDefinition deletedStitch);

	public void librarySaved();
}
