package com.belledex.utility;

/**
 * Global constants used across the KnitViz application.
 */
public class KVConstants {

    /**
     * Enumeration for right/center/left justification of an output image.
     */
    public enum JustifyMode {
    	/** The image is justified to the left.*/
        LEFT,

        /** The image is justified to the center.*/
        CENTER,

        /** The image is justified to the right.*/
        RIGHT,

    	/** The image is not justified.*/
    	NONE
    };



}
