package de.javasoft.plaf.synthetica.filechooser;

import javax.swing.JFileChooser;

/**
 * Stand-in for Synthetica's file chooser, which no registry serves. The project only calls
 * JFileChooser's own methods, so a plain JFileChooser does the work.
 */
public class SyntheticaFileChooser extends JFileChooser {
}
