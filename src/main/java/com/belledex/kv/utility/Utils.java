/*
 * Central static helpers for the application. The class loads the resource bundle and a TrueType
 * symbol font when it initializes, then serves bundle messages and fonts. File selection goes
 * through a reused Swing chooser or, on macOS, a reused native AWT FileDialog. Each
 * show*FileChooser method records its expected extension in shared state, picks a filter and
 * funnels into showFileChooser, which appends the extension to save targets. Other helpers cover
 * the shared page format, splash-label updates that hop onto the event thread, Swing tweaks for
 * toolbars, buttons and dialogs, and string formatting of colors, stack traces and wrapped HTML
 * labels.
 */
package com.belledex.kv.utility;

import com.belledex.kv.KVCFileFilter;
import com.belledex.kv.dialog.DialogAction;
import com.belledex.kv.dialog.IKVDialog;
import com.belledex.kv.utility.filefilter.SingleTypeFileFilter;
import com.belledex.obj.StitchCell;

import de.javasoft.plaf.synthetica.filechooser.SyntheticaFileChooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

public class Utils {

  public static int UNDO_BUFFER_SIZE_MAX = 50;
  
	/**
	 * Turned on by the static block when the bundle's DEBUG entry equals "on" in any letter case;
	 * it gates debug() and printMemoryUsage().
	 */
	private static boolean DEBUG = false;
	
	public static void error(String message) {
		System.err.println(message);
	}
	
	private static ResourceBundle appBundle = null;
  private static Font baseFont = null;
  
	static {
		// Precondition: resources.AppResources must be on the classpath with a DEBUG entry;
		// otherwise getBundle or getString throws MissingResourceException while the class is
		// initializing.
		if (appBundle == null) {
			appBundle = ResourceBundle.getBundle("resources.AppResources");
		}
		DEBUG = "on".equalsIgnoreCase(appBundle.getString("DEBUG"));
		
		InputStream in = null;
		// Loads the symbol font from the classpath; each failure is only printed, leaving baseFont
		// null, and the stream is closed in finally whether or not loading succeeded.
		try {
			ClassLoader cl = Utils.class.getClassLoader();
			in = cl.getResourceAsStream(KVConstants.SYMBOL_FONT_FILE);
			baseFont = Font.createFont(Font.TRUETYPE_FONT, in);
		} 
		catch (FontFormatException e) {
			e.printStackTrace();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) { }
			}
		}
		
	}

	/**
	 * Static initializers run in textual order, so these fonts are derived only after the static
	 * block has tried to load baseFont, and both depend on it.
	 */
	private static Font symbolFont = baseFont.deriveFont(Font.PLAIN, 23f);
	private static Font smallSymbolFont = baseFont.deriveFont(Font.PLAIN, 18f);

	/**
	 * Same value as the 23-point size of symbolFont.
	 */
	private static final int rowAndColSize = 23;

	private static PageFormat kvPageFormat;

  
	public static JLabel splashMessageLabel = null;
	public static String text = null;
	/**
	 * Created lazily on first non-macOS use and then reused, so the last visited directory
	 * persists between calls.
	 */
	private static JFileChooser fileChooser = null;
	private static FileFilter pngFileFilter = new SingleTypeFileFilter("png");
	private static FileFilter jpgFileFilter = new SingleTypeFileFilter("jpg");
	private static FileFilter libraryFileFilter = new SingleTypeFileFilter("kvl");
	/**
	 * Set by each show*FileChooser method from its filter's toString() and read by the no-argument
	 * getChosenFilenameWithExtension.
	 */
	private static String currentExtension = KVConstants.FILENAME_EXTENSION;
	/**
	 * Native dialog for macOS, built once with the first caller's parent as owner and reused
	 * afterward.
	 */
	private static FileDialog fileDialog = null;
	
	public static void debug(String message) {
		if (Utils.isDebugMode()) {
			System.out.println(message);
		}
	}
	public static PageFormat showPageFormatDialog( ) {
    PrinterJob printerJob = PrinterJob.getPrinterJob();
    PageFormat pageFormat = getKvPageFormat();
    pageFormat = printerJob.pageDialog( pageFormat );
    // the same instance comes back when the dialog was cancelled
    if ( getKvPageFormat() == pageFormat )
      return null;
    setKvPageFormat( pageFormat );
    return pageFormat;
	}
	public static PageFormat getKvPageFormat() {
	  if (kvPageFormat == null) {
	    kvPageFormat = new PageFormat();
	  }
	  return kvPageFormat;
	}
  public static void setKvPageFormat(PageFormat kvPageFormat) {
    Utils.kvPageFormat = kvPageFormat;
  }	
	public static void printSizes(String label, JComponent comp) {
		debug(label + 
				" pref=" + comp.getPreferredSize() + 
				" max=" + comp.getMaximumSize() + 
				" min=" + comp.getMinimumSize());
	}
	public static Font getSymbolFont() {
		return symbolFont;
	}
  public static Font getSmallSymbolFont() {
    return smallSymbolFont;
  }
  public static int getDefaultRowAndColSize() {
  	return rowAndColSize;
  }
  
	public static String getTitle() { 
		return getMsg("app.title");
	}
	/**
	 * Inserts each element at index 0, so [a, b, c] becomes [c, b, a]; every insert shifts the
	 * list, making the work quadratic in its size.
	 */
	public static ArrayList reverseList(List list) {
		ArrayList result = new ArrayList(list.size());
		for (int i = 0; i < list.size(); i++) {
			Object o = list.get(i);
			result.add(0, o);
		}
		return result;		
	}
	public static String getMsg(String key) {
		return appBundle.getString(key);
	}
	public static String getString(String key) {
		return getMsg(key);
	}
	/**
	 * Prefers an entry from KVConstants.previewStrings and falls back to the resource bundle when
	 * the key is absent or mapped to null.
	 */
	public static String getPreviewString(String key) {
		String result = KVConstants.previewStrings.get(key);

		if (result == null) {
			result = getMsg(key);
		}
		return result;
	}
	/**
	 * Only keys already present in previewStrings are updated; new keys are ignored, so the set of
	 * preview keys stays fixed.
	 */
	public static void setPreviewString(String key, String value) {
		if (KVConstants.previewStrings.containsKey(key) ) {
			KVConstants.previewStrings.put(key, value);
		}
	}

	public static boolean isDebugMode() {
		return DEBUG;
	}
	/**
	 * Works on a lowercased copy: for each "sso" it inserts ":" before the last "sl" that lies
	 * wholly before that "sso", if there is one, so "SL2 SSO" becomes ":sl2 sso".
	 */
	public static String sanitize(String src) {
		StringBuffer sb = new StringBuffer(src.toLowerCase());
		int fromIndex = 0;
		while (sb.indexOf("sso", fromIndex) != -1) {
			int index = sb.indexOf("sso", fromIndex); 
			String str0 = sb.substring(0, index);
			for (int i = index; i >= 0; i--) {
				if (str0.indexOf("sl", i) != -1) {
					sb.insert(i, ":");
					break;
				}
			}
			// After an insertion the current "sso" has moved one place right, so searching again
			// from index still finds it, and adding 2 continues the scan past its start.
			fromIndex = sb.indexOf("sso", index) + 2;
			if (fromIndex > sb.length()) {
				debug("ABORT");
				break;
			}
		}
		
		return sb.toString();
	}

	/**
	 * Grows one point per column: cols 15 gives 16 - 10 = 6, small counts are floored at 4 (cols 5
	 * gives 4), and cols 20 or more give 11.
	 */
	public static float determineFontSize(int cols) {
		int col_value = cols+1;
		if (col_value < 22) {
			return Math.max(4, col_value - 10);
		}
		return 11f;
	}
	
	public static void setSplashMessageLabel(JLabel jlabel) {
		Utils.splashMessageLabel = jlabel;
	}
	/**
	 * Stores the text first, then sets the label directly on the event dispatch thread or blocks
	 * in invokeAndWait until the event thread has set it; with no registered label only the text
	 * is kept.
	 */
	public static void setSplashMessage(String text) {
		Utils.text = text;
		if (Utils.splashMessageLabel != null) {
			if (SwingUtilities.isEventDispatchThread()) {
				Utils.splashMessageLabel.setText(Utils.text);
			}
			else {
				try {
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							splashMessageLabel.setText(Utils.text);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
	}
	public static void createFileChooser() {
		fileChooser = new SyntheticaFileChooser();
		fileChooser.setCurrentDirectory(new File(KVConstants.DEFAULT_CHART_DIR));
	}
	private static String showFileChooser(boolean save, Component parent, FileFilter[] fileFilter, String extension) {
		return showFileChooser(save, parent, fileFilter, extension, null);
	}

	private static String showFileChooser(boolean save, Component parent, FileFilter[] fileFilter, String extension, String title) {
		// macOS bypasses the Swing chooser entirely and uses the native FileDialog path.
		if (KVConstants.isMacOS) {
			return showNativeFileChooser(save, parent, fileFilter, extension, title);
		}
		
		if (fileChooser == null) {
			createFileChooser();
		}
		// Filters from earlier calls are cleared first so each kind of file shows only its own
		// filter; a confirmed save gets the extension appended if missing, a confirmed open
		// returns the path unchanged, and cancel returns null.
		fileChooser.resetChoosableFileFilters(); 
		
		for (int i = 0; i < fileFilter.length; i++) {
			FileFilter ff = fileFilter[i];
			fileChooser.addChoosableFileFilter(ff);			
		}
		if (save) {
			if (fileChooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
				return Utils.getChosenFilenameWithExtension(fileChooser.getSelectedFile().getAbsolutePath(), extension);
			}
		}
		else {
			if (fileChooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
				return fileChooser.getSelectedFile().getAbsolutePath();
			}
		}
		
		return null;
	}
	private static String showNativeFileChooser(boolean save, Component parent, FileFilter[] fileFilter, String extension) {
		return showNativeFileChooser(save, parent, fileFilter, extension, null);
	}

	private static String showNativeFileChooser(boolean save, Component parent, FileFilter[] fileFilter, String extension, String title) {
		// The owner is fixed by the first call: a Frame or Dialog parent becomes the owner,
		// anything else gives an ownerless dialog; later calls reuse it and change only title,
		// filter, file and mode.
		if (fileDialog == null) {
			fileDialog = (parent instanceof Frame) 
					? new FileDialog((Frame)parent, "Open " + extension, FileDialog.SAVE)
			    : ((parent instanceof Dialog) 
			    		? new FileDialog((Dialog)parent, "Open " + extension, FileDialog.SAVE) 
			    		: new FileDialog((Frame)null, "Open " + extension, FileDialog.SAVE));
		}
		
			// Only the first filter is applied, and only when it also implements FilenameFilter.
			if (fileFilter.length > 0 
					&& fileFilter[0] instanceof FilenameFilter) {
		    fileDialog.setFilenameFilter((FilenameFilter)fileFilter[0]);
			}
		if (title == null) {
			fileDialog.setTitle((save ? "Save" : "Open"));
		}
		else {
			fileDialog.setTitle(title);
		}
		// Clears the name left from the previous use so the dialog does not open with a stale file
		// preselected.
		fileDialog.setFile(null );
		fileDialog.setMode((save ? FileDialog.SAVE : FileDialog.LOAD));
		// A modal FileDialog blocks here until the user closes it; getFile() is null after a
		// cancel.
		fileDialog.setVisible(true);
		if (fileDialog.getFile() != null) {
			String name = fileDialog.getDirectory()+fileDialog.getFile();
			if (save) {
				name = Utils.getChosenFilenameWithExtension(name, extension);
				File f = new File(name);
				// The native dialog confirms a replace only for the name as typed, so the prompt is
				// needed when the extension was added to it.
				if (f.exists() && !name.equals(fileDialog.getDirectory()+fileDialog.getFile())) {
					String[] options = new String[] { "Replace", "Cancel" };
					int choice = JOptionPane.showOptionDialog(parent, "\"" + name + "\" already exists. Do you want to replace it?", 
							"Confirm", 
							JOptionPane.YES_NO_OPTION, 
							JOptionPane.QUESTION_MESSAGE, 
							null, 
							options, 
							options[0]);
					// "Replace" is options[0], which showOptionDialog reports as 0, the value of
					// YES_OPTION; "Cancel" or closing the prompt leads to null.
					if (choice == JOptionPane.YES_OPTION) {
						debug("user answers YES to replace existing filename");
						return name;
					}
					name = null;
				}
			}
			return name;
		}
		return null;
	}
	public static String showSaveImageFileChooser(Component parent) {
		currentExtension = pngFileFilter.toString();
		FileFilter[] fileFilter = new FileFilter[1];
		fileFilter[0] = pngFileFilter;
		return showFileChooser(true, parent, fileFilter, "png");
	}
	
	public static String showChartFileChooser(boolean save, Component parent) {
		currentExtension = KVCFileFilter.getInstance().toString();
		FileFilter[] fileFilter = new FileFilter[1];
		fileFilter[0] = KVCFileFilter.getInstance();
		return showFileChooser(save, parent, fileFilter, KVConstants.FILENAME_EXTENSION);
	}

	public static String showLibraryFileChooser(boolean save, Component parent, String title) {
		currentExtension = libraryFileFilter.toString();
		FileFilter[] fileFilter = new FileFilter[1];
		fileFilter[0] = libraryFileFilter;
		return showFileChooser(save, parent, fileFilter, libraryFileFilter.toString(), title);
	}
	
	
	/**
	 * Reads the Swing chooser's current selection, so a confirmed selection must exist beforehand,
	 * and appends currentExtension when the name does not already end with it.
	 */
	public static String getChosenFilenameWithExtension() {
		if (fileChooser == null) {
			createFileChooser();
		}
		String name = fileChooser.getSelectedFile().getAbsolutePath();
		String extension = Utils.currentExtension;
		if (!name.toLowerCase().endsWith("." + extension)) {
			name = name + "." + extension;
		}
		return name;
	}
	/**
	 * Only the filename is lowercased, so the check ignores case only for a lowercase extension:
	 * with "png", "Plan.PNG" is kept and "plan" becomes "plan.png".
	 */
	public static String getChosenFilenameWithExtension(String filename, String extension) {
		if (!filename.toLowerCase().endsWith("." + extension)) {
			filename = filename + "." + extension;
		}
		return filename;
	}
	public static File getChosenFileWithExtension() {
		return new File(Utils.getChosenFilenameWithExtension());
	}
	
	public static void printMemoryUsage() {
		if (DEBUG) {
			Runtime r = Runtime.getRuntime();
			System.out.println("FREE " + r.freeMemory() + " / TOTAL " + r.totalMemory());
		}
	}
	public static void showOnlyADemoDialog() {
		JOptionPane.showMessageDialog(null, 
				"That feature is not enabled in the demo version of Knit Visualizer.\n"
						+"To purchase Knit Visualizer please visit http://www.chart-studio.example", 
						"Feature Not Enabled", 
						JOptionPane.INFORMATION_MESSAGE);								
	}

	/**
	 * On macOS a 4x16 etched label stands in for the separator; minimum, preferred and maximum
	 * sizes are all set so the toolbar layout cannot stretch or shrink it.
	 */
	public static void createSeparator(JToolBar toolBar) {
		if (KVConstants.isMacOS) {
			JLabel jlabel = new JLabel("");
			jlabel.setBorder(BorderFactory.createEtchedBorder());
			jlabel.setPreferredSize(new Dimension(4, 16));
			jlabel.setMinimumSize(new Dimension(4, 16));
			jlabel.setMaximumSize(new Dimension(4, 16));
			toolBar.add(jlabel);			
		}
		else {
			toolBar.addSeparator();
		}
	}
	public static void fixBorder(JButton jbutton) {
		if (KVConstants.isMacOS) {
			jbutton.setBorderPainted(false);
		}
	}
	/**
	 * Escape and the window close button share one path: an IKVDialog is closed with
	 * doClose(CANCEL), while any other dialog is only hidden.
	 */
	public static void setupEscapeClosesDialog(final JDialog jdialog) {
		
		JLayeredPane p = jdialog.getLayeredPane();
    // WHEN_IN_FOCUSED_WINDOW lets Escape work whichever component inside the dialog has focus.
    InputMap imap = p.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
    KeyStroke esc = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    imap.put(esc, "close-it"); 

	  AbstractAction ca = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				if (jdialog instanceof IKVDialog) {
					((IKVDialog)jdialog).doClose(DialogAction.CANCEL);
				}
				else {
					jdialog.setVisible(false);
				}
			}
		};
		p.getActionMap().put("close-it", ca);

		jdialog.addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent e) {
				if (jdialog instanceof IKVDialog) {
					((IKVDialog)jdialog).doClose(DialogAction.CANCEL);
				}
				else {
					jdialog.setVisible(false);
				}
			}			
		});
	}
  /**
   * Produces "r,g,b/r,g,b" with the foreground first, so a cell with no colors on macOS gives
   * "0,0,0/255,255,255"; elsewhere a missing background takes the look and feel's
   * Label.background.
   */
  public static String formatColor(StitchCell sc) {
    Color bg = null;
    
    if (KVConstants.isMacOS) {
      bg = sc.getBackgroundColor() == null ? Color.WHITE : sc.getBackgroundColor();
    }
    else {
      bg = (sc.getBackgroundColor() == null) 
          ? UIManager.getColor("Label.background") 
          : sc.getBackgroundColor();
    }
    
    Color fg = sc.getForegroundColor() == null ? Color.BLACK : sc.getForegroundColor();
    return fg.getRed() + 
        "," + fg.getGreen() + 
        "," + fg.getBlue() + 
        "/" + bg.getRed() + 
        "," + bg.getGreen() + 
        "," + bg.getBlue(); 
  }
  public static String convertStackTrace(Throwable t) {
  	StringWriter sw = new StringWriter();
  	PrintWriter pw = new PrintWriter(sw, true);
  	t.printStackTrace(pw);
  	pw.flush();
  	sw.flush();
  	return sw.toString();
  }
  
  
	public static void showSystemStitchAlreadyExistsMessage(String stitchName) {
		JOptionPane.showMessageDialog(null, 
				"<html>Stitch, <b>" + stitchName + "</b>, already exists in System Library.  Ignoring user definition.</html>",
				"Error", 
				JOptionPane.ERROR_MESSAGE);
	}
  
	public static String htmlMultilineText(String raw) {
		return htmlMultilineText(raw, 25);
	}
	
	/**
	 * Spaces are returned as tokens and counted, and "<br>" follows whichever token makes the line
	 * reach maxLineLength, so words are never split: with max 5, "ab cd ef" gives "<html>ab cd<br>
	 * ef</html>".
	 */
	public static String htmlMultilineText(String raw, int maxLineLength) {
		StringBuffer sb = new StringBuffer("<html>");
		int lineLength = 0;
		StringTokenizer st = new StringTokenizer(raw, " ", true);
		while (st.hasMoreElements()) {
			String token = (String)st.nextElement();
			lineLength += token.length();
			sb.append(token);
			if (lineLength >= maxLineLength) {
				sb.append("<br>");
				lineLength = 0;
			}
		}
		sb.append("</html>");
		return sb.toString();
	}

	public static boolean isTheMoonMadeOfGreenCheese() {
		return true;
	}
}
