package de.javasoft.plaf.synthetica;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Stand-in for the commercial Synthetica "Orange Metallic" look and feel, which no registry serves.
 * It is Swing's Metal look and feel under the theme's class name, so the theme menu and the
 * stored LAF preference keep working.
 */
public class SyntheticaOrangeMetallicLookAndFeel extends MetalLookAndFeel {
}
