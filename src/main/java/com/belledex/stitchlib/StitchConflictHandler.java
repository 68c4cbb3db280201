package com.belledex.stitchlib;

import com.belledex.obj.StitchDefinition;

/**
 * Decides which definition wins when a new stitch's key collides with an existing one.
 */
public interface StitchConflictHandler {

    /**
     * Handle the stitch conflict. This could ask the user, or somehow figure
     * out which to return.
     * 
     * @param origStitch
     *            - if the new stitch has a key which collides with another
     *            stitch, this is the original stitch that already exists
     * @param newStitch
     *            - the stitch which is in conflict with the existing one.
     * 
     * @return the stitch definition to use for the conflict, which may be
     *         the origStitch, the newStitch or a new stitchDefinition.
     */
    public StitchDefinition handleStitchConflict(StitchDefinition origStitch,
            StitchDefinition newStitch);
}
