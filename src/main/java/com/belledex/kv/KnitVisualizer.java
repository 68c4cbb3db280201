/*
 * Builds and runs the main chart-editing window: a Swing frame whose lazily created getters
 * assemble the menu bar, the main toolbar, the chart widget beside the stitch palette in a split
 * pane, a hidden pattern-entry panel and a status bar. The frame is the callback target of the
 * edit, format and save actions. It also listens to the chart model, the selection manager, the
 * palette and the table's selection model, and keeps titles, labels, toggles and action enablement
 * in step with them. main installs the look and feel, shows a splash window, builds the frame and
 * may open a file named in the arguments; the constructor registers a startup listener, then
 * initialize sizes the window, wires listeners and loads the most recent chart. A recent-files
 * list, persisted in application preferences, feeds both the Open Recent and Import menus, and
 * text typed into the pattern field is parsed into stitch rows that are added to the chart.
 */
package com.belledex.kv;

import com.install4j.api.launcher.StartupNotification;
import com.belledex.kv.SelectionManager.SelectionType;
import com.belledex.kv.actions.ChartEditsActionerI;
import com.belledex.kv.actions.ChartFormatActionerI;
import com.belledex.kv.actions.EditCopyAction;
import com.belledex.kv.actions.EditCutAction;
import com.belledex.kv.actions.EditDecreaseFontAction;
import com.belledex.kv.actions.EditDeleteAction;
import com.belledex.kv.actions.EditDuplicateAction;
import com.belledex.kv.actions.EditIncreaseFontAction;
import com.belledex.kv.actions.EditInsertAction;
import com.belledex.kv.actions.EditNewColumnLeftAction;
import com.belledex.kv.actions.EditNewColumnRightAction;
import com.belledex.kv.actions.EditNewRowAboveAction;
import com.belledex.kv.actions.EditNewRowBelowAction;
import com.belledex.kv.actions.EditPasteAction;
import com.belledex.kv.actions.FileSaveAction;
import com.belledex.kv.actions.FileSaveActionerI;
import com.belledex.kv.actions.FormatBorderAllAction;
import com.belledex.kv.actions.FormatBorderBaseAction;
import com.belledex.kv.actions.FormatBorderBottomAction;
import com.belledex.kv.actions.FormatBorderLeftAction;
import com.belledex.kv.actions.FormatBorderNoneAction;
import com.belledex.kv.actions.FormatBorderRightAction;
import com.belledex.kv.actions.FormatBorderTopAction;
import com.belledex.kv.actions.FormatJustifyCenterAction;
import com.belledex.kv.actions.FormatJustifyLeftAction;
import com.belledex.kv.actions.FormatJustifyNoneAction;
import com.belledex.kv.actions.FormatJustifyRightAction;
import com.belledex.kv.actions.RedoAction;
import com.belledex.kv.actions.UndoAction;
import com.belledex.kv.color.ColorSelectorDialog.ColorSelectionProperty;
import com.belledex.kv.dialog.DialogAction;
import com.belledex.kv.exception.InvalidFileContents;
import com.belledex.kv.mac.MacOSAboutHandler;
import com.belledex.kv.model.ChartModel;
import com.belledex.kv.print.PrintPreviewDialog;
import com.belledex.kv.table.KCJTable.DrawingMode;
import com.belledex.kv.table.renderer.SymbolLabelRenderer;
import com.belledex.kv.utility.FilesystemUtilities;
import com.belledex.kv.utility.FontCache;
import com.belledex.kv.utility.KVConstants;
import com.belledex.kv.utility.SaveFileReader;
import com.belledex.kv.utility.StitchUtil;
import com.belledex.kv.utility.Utils;
import com.belledex.obj.ColorLabel;
import com.belledex.obj.StitchDefinition;
import com.belledex.parser.KnittingParser;
import com.belledex.parser.TokenMgrError;
import com.belledex.stitchlib.LibraryManager;
import com.belledex.stitchlib.StitchLibraryListener;
import com.belledex.stitchlib.StitchLibraryListenerManager;
import com.belledex.stitchlib.StitchReplacerDialog;

import de.javasoft.plaf.synthetica.SyntheticaBlackMoonLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaBlackStarLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaBlueIceLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaBlueMoonLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaBlueSteelLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaGreenDreamLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaMauveMetallicLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaOrangeMetallicLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaSilverMoonLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaSkyMetallicLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaStandardLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaWhiteVisionLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.text.ParseException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.MenuElement;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import romainguy.InfiniteProgressPanel;

/**
 * This is the main application class for Knit Visualizer.
 */
@SuppressWarnings("serial")
public class KnitVisualizer extends JFrame implements TableModelListener,
		SelectionManagerListener, StitchSelectorListener,
		ChartEditsActionerI, FileSaveActionerI, ChartFormatActionerI,
		ListSelectionListener {

	static {
		// use the Mac OS X screen menu bar
		System.setProperty("apple.laf.useScreenMenuBar", "true");
		// disable Synthetica focus handling on text components
		UIManager.put("Synthetica.focus.textComponents.enabled", Boolean.FALSE);
		// turn antialiasing on within UI components
		UIManager.put("Synthetica.text.antialias", Boolean.TRUE);
		// no focus indicator around focused components
		UIManager.put("Synthetica.focus", "");
	}

	/**
	 * Path handed over by the startup listener in the constructor; loadMostRecentFile opens it
	 * instead of consulting the recent-files list when it is already set by the time initialize
	 * reaches that step.
	 */
	private String fileToOpen = null;
	/**
	 * Set at the start of doOpen and by both new-chart fallbacks in loadMostRecentFile; the
	 * startup listener opens a file straight away only when this is true, otherwise it just
	 * records the path in fileToOpen.
	 */
	private boolean amIRunning = false;

	/**
	 * This is the themes that are available on all platforms.
	 */
	private static String[][] themes = {

			new String[] { SyntheticaStandardLookAndFeel.class.getName(),
					"Default Theme" },

			new String[] { SyntheticaBlackStarLookAndFeel.class.getName(),
					"Black Star Theme" },
			new String[] { SyntheticaBlackMoonLookAndFeel.class.getName(),
					"Black Moon Theme" },
			new String[] { SyntheticaBlueIceLookAndFeel.class.getName(),
					"Blue Ice Theme" },
			new String[] { SyntheticaBlueMoonLookAndFeel.class.getName(),
					"Blue Moon Theme" },
			new String[] { SyntheticaBlueSteelLookAndFeel.class.getName(),
					"Blue Steel Theme" },
			new String[] { SyntheticaGreenDreamLookAndFeel.class.getName(),
					"Green Dream Theme" },
			new String[] { SyntheticaMauveMetallicLookAndFeel.class.getName(),
					"Mauve Metallic Theme" },
			new String[] { SyntheticaOrangeMetallicLookAndFeel.class.getName(),
					"Orange Metallic Theme" },
			new String[] { SyntheticaSilverMoonLookAndFeel.class.getName(),
					"Silver Moon Theme" },
			new String[] { SyntheticaSkyMetallicLookAndFeel.class.getName(),
					"Sky Metallic Theme" },
			new String[] { SyntheticaWhiteVisionLookAndFeel.class.getName(),
					"White Vision Theme" } };

	/**
	 * Grid-bag panel holding the toolbar, split pane, pattern entry and status bar; built once by
	 * getJContentPane, which also triggers createActions.
	 */
	private JPanel jContentPane = null;
	
	/**
	 * Created in initialize and reused by showChartProperties; changeLAF refreshes its component
	 * tree when it exists.
	 */
	public ChartPropertiesDialog chartPropertiesDialog = null;
	
	/**
	 * The list of recently opened files
	 */
	public ArrayList<String> recentFilesList = new ArrayList<String>();
	/**
	 * The listener used by the recent file menu items
	 */
	public ActionListener openRecentFileListener = null;
	/**
	 * The listener used by the recent file menu items
	 */
	public ActionListener importRecentFileListener = null;
	/**
	 * The listener used by the import from file item
	 */
	public ActionListener selectFileToImportListener = null;

	private JPanel topjPanel = null;

	/**
	 * Its label is rewritten by tableChanged to show the model's next logical row number.
	 */
	private JButton addButton = null;

	private JMenuBar jJMenuBar = null;

	private JMenu fileMenu = null;

	private JMenu editMenu = null;

	private JMenu formatMenu = null;

	private JMenu insertMenu = null;

	private JMenuItem openItem = null;

	private JMenuItem saveItem = null;

	private JMenuItem saveAsItem = null;

	private JMenuItem exitItem = null;

	private JMenuItem clearItem = null;

	/**
	 * Holds "Circular" or "Flat"; updateRSWS and addKnittingInstructions compare the selected item
	 * against these exact strings.
	 */
	private JComboBox rowTypeCombo = null;

	private JButton allKnitButton = null;

	private JButton allPurlButton = null;

	private JPanel tablePanel = null;

	private JPanel textEntryPanel = null;

	private JPanel rowModePanel = null;

	private JLabel stitchCountLabel = null;

	private JToggleButton justifyLeftToggle = null;

	private JToggleButton justifyRightToggle = null;

	private JTextField instructionTField = null;

	private JToolBar mainToolbar = null;

	private JToggleButton justifyCenterToggle = null;

	private JButton saveButton = null;

	private JButton openButton = null;

	private JMenu viewMenu = null;

	/**
	 * Selected means the next row is a right-side row; in flat mode addKnittingInstructions flips
	 * it after each added row.
	 */
	private JCheckBox sideCheckbox = null;

	private JMenuItem printItem = null;
	
	private JMenuItem exportItem = null;

	/**
	 * Status-bar icon for the current selection type, swapped by selectionChanged only when it
	 * differs from the wanted icon.
	 */
	private JLabel selectionModeLabel = null;

	private JLabel selectionSizeLabel = null;

	private JButton printButton = null;

	private JToolBar statusToolbar = null;

	private JButton incrFontSizeButton = null;

	private JButton decFontSizeButton = null;

	/**
	 * Shows the cell size plus one; doOpen and the font actioners keep it current.
	 */
	private JLabel fontSizeLabel = null;

	private JLabel fontSizeLabelLabel = null;

	private JSplitPane mainSplitPane = null;

	private JPanel stitchPanel = null;

	private JScrollPane stitchScrollPane = null;

	private JPanel instructionTitledPanel = null;

	private SymbolPalettePanel symbolPalettePanel = null;

	private JMenuItem copyItem = null;

	private JMenuItem pasteItem = null;

	private JMenuItem duplicateItem = null;

	private JMenuItem cutItem = null;

	private JMenuItem deleteItem = null;

	private JMenuItem insertItem = null;

	private JMenu helpMenu = null;

	private JMenuItem aboutItem = null;

	private JMenuItem newChartItem = null;

	private JToggleButton selectToolButton = null;

	private JToggleButton paintToolButton = null;

	private JToggleButton colorPaintingToolButton = null;

	private JButton paintSelectionWithBackgroundToolButton = null;

	private JMenuItem chartPropertiesItem = null;

	/**
	 * Created by getChartWidget; several methods read this field directly and rely on it having
	 * been created during initialize.
	 */
	private ChartWidget chartWidget = null;

	private JMenuItem undoItem = null;

	private JMenuItem redoItem = null;

	private JButton newButton = null;

	private JButton copyButton = null;

	private JButton cutButton = null;

	private JButton pasteButton = null;

	private JButton deleteButton = null;

	private JToggleButton justifyNoneToggle = null;

	private JButton allXButton = null;

	/**
	 * Wanted stitch count for the next parsed row; after a successful add it takes the number of
	 * stitches parsed.
	 */
	private JSpinner stitchCountSpinner = null;

	private JLabel selectedStitchLabel = null;

	/**
	 * Status-bar preview of the stitch most recently chosen in the palette, redrawn by
	 * stitchSelected.
	 */
	private SymbolLabelRenderer selectedSymbol = null;

	/**
	 * Dialog for creating new charts. Cached instance to allow lazy
	 * instantiation.
	 */
	private NewChartDialog newChartDialog = null;

	private JMenuItem fontUpItem = null;

	private JMenuItem fontDownItem = null;

	/**
	 * The four justify radio items are recreated whenever getJustifySubMenu runs; the
	 * actionerJustify methods select them so they agree with the toolbar toggles.
	 */
	private JMenuItem justifyNoneItem = null;

	private JMenuItem justifyLeftItem = null;

	private JMenuItem justifyCenterItem = null;

	private JMenuItem justifyRightItem = null;

	/**
	 * The six border actions are field initialisers with this frame as actioner; they serve the
	 * Borders menu, the toolbar buttons and the shortcut bindings, and
	 * setButtonsEnabledFromSelection switches them together.
	 */
	private FormatBorderBaseAction borderAllAction = new FormatBorderAllAction(
			"All", KVConstants.borderAllIcon, this,
			"Adds Border around entire edges of selection: top, bottom, right & left");

	private FormatBorderBaseAction borderNoneAction = new FormatBorderNoneAction(
			"None", KVConstants.borderNoneIcon, this,
			"Remove Border from ALL edges of ALL cells in selection");

	private FormatBorderBaseAction borderLeftAction = new FormatBorderLeftAction(
			"Left", KVConstants.borderLeftIcon, this,
			"Adds Border on Left edge of selection");

	private FormatBorderBaseAction borderRightAction = new FormatBorderRightAction(
			"Right", KVConstants.borderRightIcon, this,
			"Adds Border on Right edge of selection");

	private FormatBorderBaseAction borderTopAction = new FormatBorderTopAction(
			"Top", KVConstants.borderTopIcon, this,
			"Adds Border on Top edge of selection");

	private FormatBorderBaseAction borderBottomAction = new FormatBorderBottomAction(
			"Bottom", KVConstants.borderBottomIcon, this,
			"Adds Border on Bottom edge of selection");

	/**
	 * The four insert actions back the Insert menu; setButtonsEnabledFromSelection enables the
	 * column ones only for column selections and the row ones only for row selections.
	 */
	private EditNewColumnRightAction newColumnRightAction = new EditNewColumnRightAction(
			"New Columns to the Right", KVConstants.newColumnRightIcon, this,
			"Inserts a new column to the right of the current selection");

	private EditNewColumnLeftAction newColumnLeftAction = new EditNewColumnLeftAction(
			"New Columns to the Left", KVConstants.newColumnLeftIcon, this,
			"Inserts a new column to the left of the current selection");

	private EditNewRowAboveAction newRowAboveAction = new EditNewRowAboveAction(
			"New Rows Above", KVConstants.newRowAboveIcon, this,
			"Inserts a new row above the current selection");

	private EditNewRowBelowAction newRowBelowAction = new EditNewRowBelowAction(
			"New Rows Below", KVConstants.newRowBelowIcon, this,
			"Inserts a new row below the current selection");


	/**
	 * Memory gauge in the status bar; the shift+ctrl+M binding in initialize starts and shows it,
	 * or halts and hides it together with trashButton.
	 */
	private MemoryStatusWidget memoryWidget;

	/**
	 * Hidden until the memory gauge is shown; pressing it requests a garbage collection.
	 */
	private JButton trashButton;

	/**
	 * Created disabled in getMirrorItems and enabled or disabled with the selection.
	 */
	private AbstractAction mirrorHorizAction, mirrorVertAction;

	/**
	 * Start at the 1024 x 768 default in initialize and become the usable desktop size when the
	 * screen is smaller than that.
	 */
	private int screenWidth;

	private int screenHeight;

	/**
	 * Its background colour is the colour actionerBorder applies to new borders.
	 */
	private ColorLabel borderColorWidget;
	/**
	 * Foreground and background swatches created in getMainToolbar, updated by the eyedropper
	 * listener and opened by the Color menu items.
	 */
	private ColorLabel fgColorLabel;
	private ColorLabel bgColorLabel;
	
	/**
	 * Useful Action constant we can use to do nothing
	 */
	private Action doNothing = new AbstractAction() {
		// Empty on purpose; registered under "doNothing" in the instruction field's action map, so
		// any key the field maps to that name does nothing while the field has focus.
		public void actionPerformed(ActionEvent e) {
		}

	};
	
	/**
	 * Check item whose selected state hides the pattern-entry panel; its own listener reads it
	 * back.
	 */
	JMenuItem viewHidePatternEntry;
	JPanel mainSplitPanel = null;

	private JButton insButton;

	/**
	 * The splash window and its progress label exist only during main; the label is registered
	 * with Utils and unregistered once the frame is visible.
	 */
	private static SplashWindow splashWindow = null;
	private static JLabel splashProgressLabel = null;

	/**
	 * Public and static; configured and started in main as the splash glass pane and interrupted
	 * once the frame shows.
	 */
	public static InfiniteProgressPanel ipp = null;
	private JButton chartPropertiesButton = null;
	private JMenuItem pageSetupItem = null;
	private JToggleButton highliteToggleButton = null;
	private JButton borderNoneButton = null;
	private JButton borderLeftButton = null;
	private JButton borderTopButton = null;
	private JButton borderRightButton = null;
	private JButton borderBottomButton = null;
	private JButton borderAllButton = null;
	private JToggleButton eyedropperToolButton = null;
	/**
	 * Outer content pane that wraps jContentPane.
	 */
	private JPanel holdEverythingPanel = null;
	/**
	 * Both submenus are rebuilt from recentFilesList by buildMenuItems whenever a file is recorded
	 * in the list.
	 */
	private JMenu recentFilesSubMenu = null;
	private JMenu importFilesSubMenu = null;
	private JMenuItem appPrefItem = null;

	/**
	 * This method initializes topjPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getTopjPanel() {
		// Stacks the mode row above the text-entry row; the result sits inside the titled Pattern
		// Entry panel.
		if (topjPanel == null) {
			topjPanel = new JPanel();
			topjPanel.setLayout(new BoxLayout(topjPanel, BoxLayout.Y_AXIS));
			topjPanel.setComponentOrientation(ComponentOrientation.UNKNOWN);
			topjPanel.add(getRowModePanel(), null);
			topjPanel.add(getTextEntryPanel(), null);
		}
		return topjPanel;
	}

	/**
	 * This method initializes addButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getAddButton() {
		// The label starts at row 1 and is refreshed by tableChanged; pressing the button parses
		// the text field just as Enter does.
		if (addButton == null) {
			addButton = new JButton();
			addButton.setText("Add Row #1");
			addButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					addKnittingInstructions();
				}
			});
		}
		return addButton;
	}

	/**
	 * This method initializes jJMenuBar
	 * 
	 * @return javax.swing.JMenuBar
	 */
	private JMenuBar getJJMenuBar() {
		// Menus are added left to right in this order; on Mac OS no Help menu is added and an
		// about handler is constructed instead, its reference dropped after construction.
		if (jJMenuBar == null) {
			jJMenuBar = new JMenuBar();
			jJMenuBar.add(getFileMenu());
			jJMenuBar.add(getEditMenu());
			jJMenuBar.add(getInsertMenu());
			jJMenuBar.add(getFormatMenu());
			jJMenuBar.add(getViewMenu());
			if (KVConstants.isMacOS) {
				// change menus to better fit Mac OS
				@SuppressWarnings("unused")
				MacOSAboutHandler unused = new MacOSAboutHandler(this);
			} else {
				jJMenuBar.add(getHelpMenu());
			}

		}
		return jJMenuBar;
	}

	/**
	 * Builds a new item on every call, bound to F3 with no modifier; each activation opens a new
	 * library manager centred on the screen.
	 */
	private JMenuItem getStitchLibraryMenuItem() {
		AbstractAction stitchLibAction = new AbstractAction() {
			public void actionPerformed(ActionEvent event) {
				LibraryManager manager = new LibraryManager(KnitVisualizer.this);
				manager.setLocationRelativeTo(null);
				manager.setVisible(true);
			}
		};

		stitchLibAction.putValue(Action.SHORT_DESCRIPTION,
				"Open Stitch Library Manager Window");
		stitchLibAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
				KeyEvent.VK_F3, 0, false));
		stitchLibAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_F3);
		JMenuItem item = new JMenuItem(stitchLibAction);
		item.setText("Stitch Library Manager...");
		item.setIcon(KVConstants.greenBookIcon);
		return item;
	}
	
	/**
	 * 
	 * @return the PNG generator menu item
	 */
	@SuppressWarnings("unused")
	private JMenuItem getSystemStitchPNGGeneratorItem() {
		// writes all system stitch symbols out to individual PNG files
		AbstractAction pngAction = new AbstractAction() {
			// Walks every stitch of every header group, renders its symbols on a white panel at
			// the stitch font enlarged by 50 points, and exports that panel as a PNG under a
			// numbered file name.
			public void actionPerformed(ActionEvent event) {
				
				Utils.debug("Parsing all stitches...");
				// One counter runs across all groups, so numbering continues from group to group
				// rather than restarting.
				int num = 0;
				String filepath = "/Users/example/KVpngs2/";
				for (String groupName : StitchUtil.getHeaderGroups().keySet()) {
					for (String stitchName : StitchUtil.getHeaderGroup(groupName)) {
					StitchDefinition s = StitchUtil.getStitch(stitchName);
					String n = num+"";
					// Left-pads with zeros to three digits: 7 becomes "007", 42 becomes "042", and
					// 1234 keeps its four digits.
					while(n.length() < 3) {
						n = "0"+n;
					}

					Font f = FontCache.getInstance().getFont(s.getFontName(), s.getFontAdjustmentAmount());
					Font largeFont = f.deriveFont(f.getSize2D()+50);
					SymbolLabelRenderer sl = new SymbolLabelRenderer(
							s, 
							largeFont,
							true,
							s.getSymbols(), 
							largeFont.getSize()+1);

					JPanel symbolPanel = new JPanel(new BorderLayout());
					symbolPanel.setBackground(Color.white);
					symbolPanel.setOpaque(true);
					symbolPanel.add(sl, BorderLayout.CENTER);

					// Packing the frame lays out the panel, so it has a real size before it is
					// painted and exported.
					JFrame frame = new JFrame();
					frame.setContentPane(symbolPanel);
					frame.pack();
					
					Dimension formSize = symbolPanel.getPreferredSize();
					BufferedImage image = new BufferedImage(formSize.width, formSize.height, BufferedImage.TYPE_INT_RGB);
					Graphics g = image.createGraphics();  
					symbolPanel.paint(g);

					String fn = n+"-"+s.getName();
					// Slashes in a stitch name would otherwise be read as directory separators in
					// the file path.
					fn = fn.replaceAll("/","-");
					String filename = filepath + "symbols/"+fn+".png" ;
					Utils.debug("Writing to file: "+filename);
					FilesystemUtilities.exportComponentToFile(new File(filename), symbolPanel, false, 1);
					num++;
					}
				}
			}
		};

		// Bound to F1 with no modifier.
		pngAction.putValue(Action.SHORT_DESCRIPTION,
				"Create PNG files for all stitches");
		pngAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
				KeyEvent.VK_F1, 0, false));
		pngAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_F1);
		JMenuItem pngItem = new JMenuItem(pngAction);
		pngItem.setText("Generate PNG Files for System Stitches");
		pngItem.setIcon(KVConstants.redBallIcon);
		return pngItem;
	}

	/**
	 * This method initializes fileMenu
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getFileMenu() {
		// Building the Open Recent submenu here is also what loads recentFilesList from
		// preferences, which loadMostRecentFile later reads; Exit and its separator are added only
		// off Mac OS.
		if (fileMenu == null) {
			fileMenu = new JMenu();
			fileMenu.setText("File");
			fileMenu.setMnemonic(KeyEvent.VK_F);
			fileMenu.add(getNewChartItem());
			fileMenu.add(getOpenItem());
			fileMenu.add(getRecentFilesSubMenu());
			fileMenu.add(getImportFilesSubMenu());
			fileMenu.addSeparator();
			fileMenu.add(getSaveItem());
			fileMenu.add(getSaveAsItem());
			fileMenu.addSeparator();
			fileMenu.add(getPageSetupItem());
			fileMenu.add(getPrintItem());
			
			fileMenu.addSeparator();
			fileMenu.add(getExportItem());
			if (!KVConstants.isMacOS) {
				fileMenu.addSeparator();
				fileMenu.add(getExitItem());
			}
		}
		return fileMenu;
	}

	/**
	 * This method initializes editMenu
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getEditMenu() {
		// The mirror submenu is created here once; its actions stay disabled until a selection
		// enables them.
		if (editMenu == null) {
			editMenu = new JMenu();
			editMenu.setText("Edit");
			editMenu.setMnemonic(KeyEvent.VK_E);
			editMenu.add(getUndoItem());
			editMenu.add(getRedoItem());
			editMenu.addSeparator();
			editMenu.add(getCutItem());
			editMenu.add(getCopyItem());
			editMenu.add(getPasteItem());
			editMenu.addSeparator();
			editMenu.add(getDuplicateItem());
			editMenu.addSeparator();
			editMenu.add(getDeleteItem());
			editMenu.addSeparator();
			editMenu.add(getClearItem());
			editMenu.addSeparator();
			editMenu.add(getMirrorItems());
		}
		return editMenu;
	}

	/**
	 * Adding the shared field actions creates items whose enabled state follows those actions.
	 */
	private JMenu getInsertMenu() {
		if (insertMenu == null) {
			insertMenu = new JMenu("Insert");
			insertMenu.add(getInsertFromBufferItem());
			insertMenu.addSeparator();
			insertMenu.add(newColumnRightAction);
			insertMenu.add(newColumnLeftAction);
			insertMenu.addSeparator();
			insertMenu.add(newRowAboveAction);
			insertMenu.add(newRowBelowAction);
		}
		return insertMenu;
	}

	/**
	 * @return the "mirror selection" menu
	 */
	private JMenu getMirrorItems() {
		// Each call creates new mirror actions and overwrites the fields, so
		// setButtonsEnabledFromSelection acts on the pair from the latest call; getEditMenu calls
		// this once inside its lazy block.
		JMenu menu = new JMenu("Mirror Selection");

		mirrorHorizAction = new AbstractAction("Horizontal",
				KVConstants.flipHorizIcon) {
			public void actionPerformed(ActionEvent e) {
				chartWidget.mirrorSelection(KVConstants.Mirror.HORIZONTAL);
			}
		};
		mirrorHorizAction.setEnabled(false);
		menu.add(mirrorHorizAction);

		mirrorVertAction = new AbstractAction("Vertical",
				KVConstants.flipVertIcon) {
			public void actionPerformed(ActionEvent e) {
				chartWidget.mirrorSelection(KVConstants.Mirror.VERTICAL);
			}
		};
		mirrorVertAction.setEnabled(false);
		menu.add(mirrorVertAction);

		return menu;
	}

	/**
	 * Submenu over the same column actions the Insert menu uses, so both share one enabled state.
	 */
	private JMenu createNewColumnMenu() {
		JMenu menu = new JMenu("New Column");

		menu.add(newColumnRightAction);
		menu.add(newColumnLeftAction);

		return menu;
	}

	/**
	 * This method initializes FormatMenu
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getFormatMenu() {
		// The Replace Stitch item constructs a replacer dialog over the current chart model each
		// time it is chosen.
		if (formatMenu == null) {
			formatMenu = new JMenu();
			formatMenu.setText("Format");

			formatMenu.add(getFontUpItem());
			formatMenu.add(getFontDownItem());
			formatMenu.addSeparator();
			
			final JMenuItem replaceStitchMenuItem = new JMenuItem("Replace Stitch");
			replaceStitchMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					new StitchReplacerDialog(KnitVisualizer.this, 
							getChartWidget().getChartModel());
				}
			});
			formatMenu.add(replaceStitchMenuItem);
			formatMenu.add(getJustifySubMenu());
			formatMenu.add(getBorderSubMenu());
			formatMenu.add(getColorSubMenu());
		}
		return formatMenu;
	}

	/**
	 * Shares the increase-font action with the toolbar button and the keyboard bindings.
	 */
	private JMenuItem getFontUpItem() {
		if (fontUpItem == null) {
			fontUpItem = new JMenuItem(EditIncreaseFontAction.getAction());
		}
		return fontUpItem;
	}

	private JMenuItem getFontDownItem() {
		if (fontDownItem == null) {
			fontDownItem = new JMenuItem(EditDecreaseFontAction.getAction());
		}
		return fontDownItem;
	}

	/**
	 * The radio items share the justify actions with the toolbar toggles; the ButtonGroup keeps at
	 * most one selected, starting with None.
	 */
	private JMenu getJustifySubMenu() {
		JMenu jmenu = new JMenu("Justify");

		ButtonGroup bg = new ButtonGroup();
		justifyNoneItem = new JRadioButtonMenuItem(FormatJustifyNoneAction
				.getAction());
		justifyNoneItem.setSelected(true);
		bg.add(justifyNoneItem);
		jmenu.add(justifyNoneItem);

		justifyLeftItem = new JRadioButtonMenuItem(FormatJustifyLeftAction
				.getAction());
		bg.add(justifyLeftItem);
		jmenu.add(justifyLeftItem);

		justifyCenterItem = new JRadioButtonMenuItem(
				FormatJustifyCenterAction.getAction());
		bg.add(justifyCenterItem);
		jmenu.add(justifyCenterItem);

		justifyRightItem = new JRadioButtonMenuItem(FormatJustifyRightAction
				.getAction());
		bg.add(justifyRightItem);
		jmenu.add(justifyRightItem);

		return jmenu;
	}

	/**
	 * Submenu over the six shared border actions, whose enabled state follows the selection.
	 */
	private JMenu getBorderSubMenu() {
		JMenu jmenu = new JMenu("Borders");

		jmenu.add(borderNoneAction);
		jmenu.add(borderAllAction);
		jmenu.add(borderLeftAction);
		jmenu.add(borderTopAction);
		jmenu.add(borderRightAction);
		jmenu.add(borderBottomAction);

		return jmenu;
	}
	
	/**
	 * The three swatch items open the dialogs of labels created in getMainToolbar, looked up only
	 * when clicked; the force items act on the whole chart or only on the selection.
	 */
	private JMenu getColorSubMenu() {
		JMenu jmenu = new JMenu("Color");
		
		JMenuItem fgColorItem = new JMenuItem("Select Foreground Color", KVConstants.colorWheelIcon);
		fgColorItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fgColorLabel.showColorSelectionDialog();
			}
		});
		jmenu.add(fgColorItem);
		
		JMenuItem bgColorItem = new JMenuItem("Select Background Color", 
				KVConstants.colorWheelIcon);
		bgColorItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bgColorLabel.showColorSelectionDialog();
			}
		});
		jmenu.add(bgColorItem);
		
		JMenuItem borderColorItem = new JMenuItem("Select Border Color", 
				KVConstants.colorWheelIcon);
		borderColorItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				borderColorWidget.showColorSelectionDialog();
			}
		});
		jmenu.add(borderColorItem);
		
		jmenu.addSeparator();
		
		JMenuItem bwFormatAll = new JMenuItem("Force all Black & White");
		bwFormatAll.setToolTipText("Forces all symbols, backgrounds and borders to black on white");
		bwFormatAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getChartWidget().forceColorBlackOnWhite();
			}
		});
		jmenu.add(bwFormatAll);

		JMenuItem bwFormatSelection = new JMenuItem("Force selection to Black & White");
		bwFormatSelection.setToolTipText("Forces all symbols, backgrounds in selection\n"
				+ "and borders to black on white");
		bwFormatSelection.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getChartWidget().forceColorBlackOnWhiteOnSelection();
			}
		});
		jmenu.add(bwFormatSelection);
		
		JMenuItem defaultsAll = new JMenuItem("Force all to Stitch Defaults");
		defaultsAll.setToolTipText("Forces fg & bg colors to Stitch defaults");
		defaultsAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getChartWidget().forceColorsToStitchDefDefault();
			}
		});
		jmenu.add(defaultsAll);

		JMenuItem defaultsSelection = new JMenuItem("Force selection to Stitch Defaults");
		defaultsSelection.setToolTipText("Forces fg & bg colors in selection to Stitch defaults");
		defaultsSelection.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getChartWidget().forceColorsToStitchDefDefaultOnSelection();
			}
		});
		jmenu.add(defaultsSelection);
		
		return jmenu;
	}

	/**
	 * This method initializes openItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getOpenItem() {
		// Bound to the menu shortcut plus O by addActionKeyBinding; doOpen asks about unsaved
		// changes before the chooser appears.
		if (openItem == null) {
			AbstractAction openAction = new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					doOpen();
				}
			};
			openAction.putValue(Action.SHORT_DESCRIPTION,
					"Opens an existing chart");
			addActionKeyBinding(KeyEvent.VK_O, openAction);

			openItem = new JMenuItem(openAction);
			openItem.setText("Open...");
			openItem.setIcon(KVConstants.openIcon);
		}
		return openItem;
	}

	/**
	 * This method initializes saveItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getSaveItem() {
		// FileSaveAction's enabled state tracks unsaved changes through updateTitle.
		if (saveItem == null) {
			saveItem = new JMenuItem();
			saveItem.setAction(FileSaveAction.getAction());
			saveItem.setDisabledIcon(KVConstants.saveIconD);
		}
		return saveItem;
	}

	/**
	 * This method initializes saveAsItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getSaveAsItem() {
		// Save As passes true to doSave; the shortcut and toolbar save pass false.
		if (saveAsItem == null) {
			saveAsItem = new JMenuItem();
			saveAsItem.setText("Save As...");
			saveAsItem.setIcon(KVConstants.saveAsIcon);
			saveAsItem.setDisabledIcon(KVConstants.saveAsIconD);
			saveAsItem.setSelectedIcon(KVConstants.saveAsIconH);
			saveAsItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doSave(true);
				}
			});
		}
		return saveAsItem;
	}

	/**
	 * Do the work of creating a new chart within KnitVisualizer
	 * 
	 */
	private void doNewChart() {

		// Stops if the user cancels the unsaved-changes prompt.
		if (!isEverythingSaved()) {
			return;
		}

		// The dialog is created on the first call and reused afterwards.
		if (newChartDialog == null) {
			newChartDialog = new NewChartDialog(this);
		}

		newChartDialog.setVisible(true);

		if (newChartDialog.getButtonPressed().equals(DialogAction.CANCEL)) {
			return;
		}

		int rows = newChartDialog.getNumRows();
		int columns = newChartDialog.getNumColumns();
		String fillStitch = newChartDialog.getFillStitch();
		// Replaces the model contents with a rows x columns grid of the fill stitch, then resets
		// numbering and clears the file name so the chart counts as untitled.
		getChartWidget().getChartModel()
				.clearAndFill(rows, columns, fillStitch);

		getChartWidget().getChartModel().setStartRowNumber(1);
		getChartWidget().getChartModel().setFilename(null);
		// The spinner starts at the new width, so the next typed row aims for that many stitches.
		stitchCountSpinner.setValue(columns);
		// Font sizes use cellSize + 1, the same figure fontSizeLabel shows; doChangeFontSize(0)
		// reapplies the current size without changing it.
		FontCache.getInstance().updateFontSizes(
				getChartWidget().getChartModel().cellSize + 1);
		getChartWidget().doChangeFontSize(0);
	}

	/**
	 * A null model counts as success; otherwise the dialog is shown and true is returned, so
	 * callers such as isEverythingSaved and doExit carry on afterwards.
	 */
	private boolean doSave(boolean askForFilename) {
		if (getChartWidget().getChartModel() == null) {
			return true;
		}
		// saving is not available in the demo
		Utils.showOnlyADemoDialog();
		return true;
	}

	/**
	 * Prompts without forcing Save As.
	 */
	private boolean isEverythingSaved() {
		return isEverythingSaved(false);
	}

	/**
	 * Method checks to see if there are any unsaved changes, and if so, holds
	 * up the return of this method and fires up a dialog to warn the user that
	 * their work is unsaved and solicit input on what to do
	 * 
	 * @return false if the user cancelled, otherwise the result of saving
	 */
	private boolean isEverythingSaved(boolean forceSaveAs) {
		// Yes returns the result of doSave, Cancel returns false, and any other answer falls
		// through to true, so the caller continues and the changes are dropped.
		if (chartWidget.isUnsavedChanges()) {

			int action = JOptionPane.showConfirmDialog(this,
					"The current chart has unsaved changes. Do you want to save?",
					"Unsaved Changes", JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE);

			if (action == JOptionPane.YES_OPTION) {
				return doSave(forceSaveAs);
			} else if (action == JOptionPane.CANCEL_OPTION) {
				Utils.debug("We said cancel!");
				return false;
			}
		}
		return true;
	}

	/**
	 * Asks for a file and imports it; a cancelled chooser returns null and nothing happens. There
	 * is no unsaved-changes check, since the import goes into the current chart.
	 */
	public void doImport() {
		String filename = Utils.showChartFileChooser(false, this);
		if (filename != null) {
			doImport(filename);
		}
	}

	/**
	 * Import the chart via the given filename into the current chart.
	 * 
	 * @param filename
	 */
	public void doImport(String filename) {

		// The previous cursor is kept so every exit path can restore it.
		Cursor c = getCursor();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		if (!new File(filename).exists()) {
			JOptionPane.showMessageDialog(null,
					"File does not exist: " + filename, "Error Opening File",
					JOptionPane.ERROR_MESSAGE);
			setCursor(c);
			return;
		}

		ChartModel newModel = null;

		try {
			// A badly formed file raises InvalidFileContents, whose message is shown; a null model
			// is reported as unreadable.
			newModel = SaveFileReader.readFile(filename);
		} catch (InvalidFileContents e) {
			JOptionPane.showMessageDialog(this, e.getMessage(),
					"Error reading file", JOptionPane.ERROR_MESSAGE);
			setCursor(c);
			return;
		}

		if (newModel == null) {
			// oh no, something is wrong and we can't open the file!
			JOptionPane.showMessageDialog(this, "Unable to read in selected file:\n"
					+ filename, "Error", JOptionPane.ERROR_MESSAGE);
			setCursor(c);
			return;
		}

		// okay, Let's open up a dialog where people can select which
		// portions of the imported model they want to paste into the
		// current chart
		ImportChartDialog importDialog = new ImportChartDialog(this,
				getChartWidget(), newModel);

		setCursor(c);
		// A successful import also puts the file first in both recent menus.
		saveRecentFilenameInPrefs(filename);
	}

	/**
	 * The unsaved-changes check comes before the chooser, so cancelling leaves the current chart
	 * untouched.
	 */
	private void doOpen() {
		if (!isEverythingSaved()) {
			return;
		}
		String filename = Utils.showChartFileChooser(false, this);

		if (filename != null) {
			doOpen(filename);
		}
	}

	public void doOpen(String filename) {
		// Marked running at once, so a file announced later by the startup listener is opened
		// directly.
		amIRunning = true;
		Cursor c = getCursor();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		File f = new File(filename);
		if (!f.exists()) {
			JOptionPane.showMessageDialog(this,
					"File does not exist: " + filename, "Error Opening File",
					JOptionPane.ERROR_MESSAGE);
			setCursor(c);
			return;
		}

		if (f.exists()) {
			ChartModel newModel = null;

			try {
				newModel = SaveFileReader.readFile(filename);
			} catch (InvalidFileContents e) {
				JOptionPane.showMessageDialog(this, e.getMessage(),
						"Error reading file", JOptionPane.ERROR_MESSAGE);
				setCursor(c);
				return;
			}

			if (newModel == null) {
				// oh no, something is wrong and we can't open the file!
				JOptionPane.showMessageDialog(this,
						"Unable to read in selected file:\n" + filename,
						"Error", JOptionPane.ERROR_MESSAGE);
				setCursor(c);
				return;
			}

			saveRecentFilenameInPrefs(filename);

			// The frame stops listening to the old model and listens to the new one, so
			// tableChanged always follows whichever model the widget holds.
			getChartWidget().getChartModel().removeTableModelListener(this);

			chartWidget.setChartModel(newModel);

			getChartWidget().getChartModel().addTableModelListener(this);

			// Toolbar toggles mirror the loaded chart's justification; any value not listed falls
			// back to None.
			switch (getChartWidget().getChartModel().justification) {
			case CENTER:
				justifyCenterToggle.setSelected(true);
				break;
			case LEFT:
				justifyLeftToggle.setSelected(true);
				break;
			case RIGHT:
				justifyRightToggle.setSelected(true);
				break;
			default:
				justifyNoneToggle.setSelected(true);
				break;
			}

			// Label and font cache use cellSize + 1; for example a stored cell size of 15 shows
			// 16.
			int labelFontSize = getChartWidget().getChartModel().cellSize + 1;
			fontSizeLabel.setText("" + labelFontSize);
			FontCache.getInstance().updateFontSizes(labelFontSize);

			// The spinner takes the loaded chart's stitch count, and tableChanged(null) refreshes
			// the title and the Add Row label.
			stitchCountSpinner.setValue(new Integer(getChartWidget()
					.getChartModel().getStitchCount()));
			tableChanged(null);

		}
		setCursor(c);
	}

	/**
	 * This method initializes exitItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getExitItem() {
		// Routes through doExit, which ends the application only after the unsaved-changes check
		// passes.
		if (exitItem == null) {
			exitItem = new JMenuItem();
			if (KVConstants.isMacOS) {
				exitItem.setText("Quit");
			} else {
				exitItem.setText("Exit");
				exitItem.setMnemonic(KeyEvent.VK_X);
			}
			exitItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doExit();

				}
			});
		}
		return exitItem;
	}

	/**
	 * This method initializes clearItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getClearItem() {
		// Clears only after the unsaved-changes check passes, then refreshes the title.
		if (clearItem == null) {
			clearItem = new JMenuItem();
			clearItem.setText("Clear Chart");
			clearItem.setToolTipText("Removes all rows from the chart");
			clearItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (isEverythingSaved()) {
						getChartWidget().getChartModel().clear();
						updateTitle();
					}
				}
			});
		}
		return clearItem;
	}

	/**
	 * This method initializes rowTypeCombo
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getRowTypeCombo() {
		if (rowTypeCombo == null) {
			rowTypeCombo = new JComboBox();
			rowTypeCombo.addItemListener(new ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						updateRSWS();
					}
				}
			});
			// The listener is attached first, so adding "Circular" to the empty combo selects it
			// and fires SELECTED: updateRSWS then creates the side checkbox, selects it and
			// disables it.
			rowTypeCombo.addItem("Circular");
			rowTypeCombo.addItem("Flat");
			rowTypeCombo
					.setToolTipText("Configures parser to interpret in Circular or Flat Mode");
		}
		return rowTypeCombo;
	}

	/**
	 * This method initializes allKnitButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getAllKnitButton() {
		// Parses "[k]" as a row, then returns focus to the text field for the next entry.
		if (allKnitButton == null) {
			allKnitButton = new JButton();
			allKnitButton.setText("All k");
			allKnitButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					addKnittingInstructions("[k]");
					instructionTField.requestFocus();
				}
			});
		}
		return allKnitButton;
	}

	/**
	 * This method initializes allPurlButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getAllPurlButton() {
		// Same as All k, with "[p]".
		if (allPurlButton == null) {
			allPurlButton = new JButton();
			allPurlButton.setText("All p");
			allPurlButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					addKnittingInstructions("[p]");
					instructionTField.requestFocus();
				}
			});
		}
		return allPurlButton;
	}

	/**
	 * This method initializes tablePanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getTablePanel() {
		// The chart widget fills the left side of the split pane through this panel.
		if (tablePanel == null) {
			tablePanel = new JPanel();
			tablePanel.setLayout(new BorderLayout());
			tablePanel.add(getChartWidget(), BorderLayout.CENTER);
		}
		return tablePanel;
	}

	/**
	 * This method initializes textEntryPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getTextEntryPanel() {
		// One left-aligned row: label, text field, Add button and the three All buttons.
		if (textEntryPanel == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setHgap(5);
			flowLayout.setVgap(2);
			flowLayout.setAlignment(FlowLayout.LEFT);
			textEntryPanel = new JPanel();
			textEntryPanel.setLayout(flowLayout);
			textEntryPanel.add(new JLabel(" Text:"));
			textEntryPanel.add(getInstructionTField(), null);
			textEntryPanel.add(getAddButton(), null);
			textEntryPanel.add(getAllKnitButton(), null);
			textEntryPanel.add(getAllPurlButton(), null);
			textEntryPanel.add(getAllXButton(), null);
		}
		return textEntryPanel;
	}

	/**
	 * This method initializes rowModePanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getRowModePanel() {
		// The leading spaces in the label text push it away from the checkbox.
		if (rowModePanel == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.LEFT);
			flowLayout.setVgap(2);
			flowLayout.setHgap(5);
			stitchCountLabel = new JLabel();
			stitchCountLabel.setText("             Stitch Count");
			rowModePanel = new JPanel();
			rowModePanel.setLayout(flowLayout);
			rowModePanel.add(new JLabel("Mode:"));
			rowModePanel.add(getRowTypeCombo(), null);
			rowModePanel.add(getSideCheckbox(), null);
			rowModePanel.add(stitchCountLabel, null);
			rowModePanel.add(getStitchCountSpinner(), null);
		}
		return rowModePanel;
	}

	/**
	 * This method initializes justifyNoneToggle
	 * 
	 * @return javax.swing.JToggleButton
	 */
	private JToggleButton getJustifyNoneToggle() {
		// Selected by default; setRequestFocusEnabled(false) stops a click on it from taking the
		// focus.
		if (justifyNoneToggle == null) {
			justifyNoneToggle = new JToggleButton(FormatJustifyNoneAction
					.getAction());
			justifyNoneToggle.setText("");
			justifyNoneToggle.setRequestFocusEnabled(false);
			justifyNoneToggle.setSelected(true);
		}
		return justifyNoneToggle;
	}

	private JToggleButton getJustifyLeftToggle() {
		if (justifyLeftToggle == null) {
			justifyLeftToggle = new JToggleButton(FormatJustifyLeftAction
					.getAction());
			justifyLeftToggle.setText("");
			justifyLeftToggle.setRequestFocusEnabled(false);
		}
		return justifyLeftToggle;
	}

	private JToggleButton getJustifyRightToggle() {
		if (justifyRightToggle == null) {
			justifyRightToggle = new JToggleButton(
					FormatJustifyRightAction.getAction());
			justifyRightToggle.setText("");
		}
		return justifyRightToggle;
	}

	/**
	 * This method initializes instructionTField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getInstructionTField() {
		// Enter is mapped in the field's own input map, so it adds the row; the "doNothing" entry
		// backs the key mappings made in setupModeTriggers.
		if (instructionTField == null) {
			instructionTField = new JTextField();
			instructionTField.setColumns(40);
			instructionTField
					.setToolTipText("Type instructions here, hit Enter to add to chart");
			instructionTField.getInputMap().put(
					KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
					"instructionENTER");
			instructionTField.getActionMap().put("instructionENTER",
					new AbstractAction() {
						public void actionPerformed(ActionEvent e) {
							addKnittingInstructions();
						}
					});
			instructionTField.getActionMap().put("doNothing", doNothing);
		}
		return instructionTField;
	}

	/**
	 * This method initializes mainToolbar
	 * 
	 * @return javax.swing.JToolBar
	 */
	private JToolBar getMainToolbar() {
		// Besides the buttons, building the toolbar creates the colour swatches and the border
		// colour widget, and finally binds the mode keys through setupModeTriggers.
		if (mainToolbar == null) {

			mainToolbar = new JToolBar();
			BoxLayout bl = new BoxLayout(mainToolbar, BoxLayout.X_AXIS);
			mainToolbar.add(getNewButton());
			mainToolbar.add(getOpenButton());
			mainToolbar.add(getSaveButton());
			Utils.createSeparator(mainToolbar);
			mainToolbar.add(getPrintButton());
			Utils.createSeparator(mainToolbar);
			mainToolbar.add(getChartPropertiesButton());
			Utils.createSeparator(mainToolbar);
			mainToolbar.add(createToolbarButton(UndoAction.getAction(),
					KVConstants.undoIconD, KVConstants.undoIconH));
			mainToolbar.add(createToolbarButton(RedoAction.getAction(),
					KVConstants.redoIconD, KVConstants.redoIconH));
			mainToolbar.add(getCutButton());
			mainToolbar.add(getCopyButton());
			mainToolbar.add(getPasteButton());
			mainToolbar.add(getDeleteButton());
			Utils.createSeparator(mainToolbar);
			mainToolbar.add(getIncrFontSizeButton());
			mainToolbar.add(getDecFontSizeButton());
			Utils.createSeparator(mainToolbar);

			// add color buttons for toolbar
			fgColorLabel = new ColorLabel(this,
					ColorSelectionProperty.FG_COLOR_SELECTED_PROPERTY,
					Color.BLACK);
			int swatchSize = 18;
			fgColorLabel.setColorLabelDimensions(new Dimension(swatchSize, swatchSize));
			// Both swatches report colour changes to the chart widget.
			fgColorLabel.addColorChangedListener(getChartWidget());

			bgColorLabel = new ColorLabel(this,
					ColorSelectionProperty.BG_COLOR_SELECTED_PROPERTY,
					Color.WHITE);
			bgColorLabel.setColorLabelDimensions(new Dimension(swatchSize, swatchSize));
			bgColorLabel.addColorChangedListener(getChartWidget());

			mainToolbar.add(getSelectToolButton());
			mainToolbar.add(getPaintToolButton());
			mainToolbar.add(getPaintColorToolButton());
			mainToolbar.add(getEyedropperToolButton());

			// group the paint tools together so that only one can be selected at
			// a time
			ButtonGroup toolGroup = new ButtonGroup();
			// The group keeps at most one tool selected; the keyboard shortcuts select these
			// buttons directly and set the draw mode themselves.
			toolGroup.add(getSelectToolButton());
			toolGroup.add(getPaintToolButton());
			toolGroup.add(getPaintColorToolButton());
			toolGroup.add(getEyedropperToolButton());

			mainToolbar.add(new JLabel(" "));

			JLayeredPane swatchPane = new JLayeredPane();

			// The swatches overlap: foreground at (1,1) on layer 2 paints over background at
			// (12,6) on layer 1, both 18 px square. The pane is 18 + 13 = 31 px wide, so the
			// background's right edge at 12 + 18 = 30 fits.
			fgColorLabel.setBounds(1, 1, swatchSize, swatchSize);
			bgColorLabel.setBounds(12, 6, swatchSize, swatchSize);
			swatchPane.add(bgColorLabel, new Integer(1));
			swatchPane.add(fgColorLabel, new Integer(2));

			// Height matches the select button, and setting minimum, preferred and maximum to one
			// size stops the toolbar from stretching the pane.
			Dimension d = new Dimension(swatchSize + 13, getSelectToolButton()
					.getPreferredSize().height);
			swatchPane.setPreferredSize(d);
			swatchPane.setMinimumSize(d);
			swatchPane.setMaximumSize(d);

			mainToolbar.add(swatchPane);

			Utils.createSeparator(mainToolbar);

			// Grouping keeps one justification toggle selected at a time.
			ButtonGroup justifyGroup = new ButtonGroup();
			justifyGroup.add(getJustifyNoneToggle());
			justifyGroup.add(getJustifyLeftToggle());
			justifyGroup.add(getJustifyCenterToggle());
			justifyGroup.add(getJustifyRightToggle());
			mainToolbar.add(getJustifyNoneToggle());
			mainToolbar.add(getJustifyLeftToggle());
			mainToolbar.add(getJustifyCenterToggle());
			mainToolbar.add(getJustifyRightToggle());

			Utils.createSeparator(mainToolbar);

			// Border colour starts black and is shown in the toolbar as a selectable swatch.
			borderColorWidget = new ColorLabel(this,
					ColorSelectionProperty.BORDER_COLOR_SELECTED_PROPERTY,
					Color.BLACK);
			mainToolbar.add(borderColorWidget);
			mainToolbar.add(getBorderNoneButton());
			mainToolbar.add(getBorderAllButton());
			mainToolbar.add(getBorderLeftButton());
			mainToolbar.add(getBorderTopButton());
			mainToolbar.add(getBorderRightButton());
			mainToolbar.add(getBorderBottomButton());

			Utils.createSeparator(mainToolbar);

			mainToolbar.add(getHighliteToggleButton());

			// Fixed in place, with a light grey line separating it from the chart.
			mainToolbar.setFloatable(false);
			mainToolbar.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
					Color.lightGray));

			// Needs the tool buttons and the instruction field, which exist or are created on
			// demand at this point.
			setupModeTriggers();

		}
		return mainToolbar;
	}
	
	/**
	 * Sets up keyboard triggers for the selection/paint modes
	 */
	private void setupModeTriggers() {
		/* 
		 * This sets up key triggers so the following keys
		 * will activate the following modes:
		 * 1 -- Selection Mode
		 * 2 -- Paint Mode
		 * 3 -- Color Tool
		 * 4 -- Eyedropper
		 * 
		 * Additionally, pressing S will toggle between selection and paint
		 * and pressing M will cycle thru all the modes in the order listed above
		 */
		
		AbstractAction selectAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				getSelectToolButton().setSelected(true);
				getChartWidget().setDrawMode(DrawingMode.SELECT);
			}
		};
		
		AbstractAction paintAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				getPaintToolButton().setSelected(true);
				getChartWidget().setDrawMode(DrawingMode.PAINT);
			}
		};
		AbstractAction paintColorAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				getPaintColorToolButton().setSelected(true);
				getChartWidget().setDrawMode(DrawingMode.PAINT_COLOR);
			}
		};
		AbstractAction eyedropperAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				getEyedropperToolButton().setSelected(true);
				getChartWidget().setDrawMode(DrawingMode.COLOR_SELECTION);
			}
		};

		// These bindings sit in the root pane's WHEN_IN_FOCUSED_WINDOW map, so they fire anywhere
		// in the window unless the focused component binds the same key; a focused component's own
		// map is checked first, which is how the instruction field mappings below take precedence.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_1, 0), selectAction);
		getRootPane().getActionMap().put(selectAction, selectAction);

		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_2, 0), paintAction);
		getRootPane().getActionMap().put(paintAction, paintAction);

		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_3, 0), paintColorAction);
		getRootPane().getActionMap().put(paintColorAction, paintColorAction);
		
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_4, 0), eyedropperAction);
		getRootPane().getActionMap().put(eyedropperAction, eyedropperAction);

		// do NOTHING when focus is on the instruction text field,
		// so we can then use the number keys to enter things like '1x1'
		getInstructionTField().getInputMap().put(
				KeyStroke.getKeyStroke(KeyEvent.VK_1, 0), "doNothing");
		getInstructionTField().getInputMap().put(
				KeyStroke.getKeyStroke(KeyEvent.VK_2, 0), "doNothing");
		getInstructionTField().getInputMap().put(
				KeyStroke.getKeyStroke(KeyEvent.VK_3, 0), "doNothing");
		getInstructionTField().getInputMap().put(
				KeyStroke.getKeyStroke(KeyEvent.VK_4, 0), "doNothing");


		// Cycles select, paint, colour paint, eyedropper and back to select; for example with
		// colour paint active, M selects the eyedropper.
		AbstractAction modeRotate = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				if (getSelectToolButton().isSelected()) {
					getPaintToolButton().setSelected(true);
					getChartWidget().setDrawMode(DrawingMode.PAINT);
				} else if (getPaintToolButton().isSelected()) {
					getPaintColorToolButton().setSelected(true);
					getChartWidget().setDrawMode(DrawingMode.PAINT_COLOR);
				} else if (getPaintColorToolButton().isSelected()) {
					getEyedropperToolButton().setSelected(true);
					getChartWidget().setDrawMode(DrawingMode.COLOR_SELECTION);
				} else {
					// better be the eye dropper
					getSelectToolButton().setSelected(true);
					getChartWidget().setDrawMode(DrawingMode.SELECT);
				}
			}
		};

		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_M, 0), modeRotate);
		getRootPane().getActionMap().put(modeRotate, modeRotate);

		getInstructionTField().getInputMap().put(
				KeyStroke.getKeyStroke(KeyEvent.VK_M, 0), "doNothing");
		
		// From select, S goes to paint; from any other tool it goes to select. It reads the fields
		// directly, which are set before a key can fire.
		AbstractAction selectPaintToggle = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				if (selectToolButton.isSelected()) {
					paintToolButton.setSelected(true);
					chartWidget.setDrawMode(DrawingMode.PAINT);
				} else {
					selectToolButton.setSelected(true);
					chartWidget.setDrawMode(DrawingMode.SELECT);
				}
			}
		};

		// Plain S with no modifier; save uses S with the menu shortcut modifier, a different key
		// stroke.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_S, 0), selectPaintToggle);
		getRootPane().getActionMap().put(selectPaintToggle, selectPaintToggle);

		// do NOTHING when focus is on the instruction text field,
		// so we can then use the letter S in the instruction field
		getInstructionTField().getInputMap().put(
				KeyStroke.getKeyStroke(KeyEvent.VK_S, 0), "doNothing");
		
	}

	/**
	 * This method initializes justifyCenterToggle
	 * 
	 * @return javax.swing.JToggleButton
	 */
	private JToggleButton getJustifyCenterToggle() {
		// Text is cleared so only the action's icon shows.
		if (justifyCenterToggle == null) {
			justifyCenterToggle = new JToggleButton(
					FormatJustifyCenterAction.getAction());
			justifyCenterToggle.setRequestFocusEnabled(false);
			justifyCenterToggle.setText("");
		}
		return justifyCenterToggle;
	}

	/**
	 * This method initializes saveButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getSaveButton() {
		// Shares FileSaveAction, so it is enabled only while there are unsaved changes.
		if (saveButton == null) {
			saveButton = new JButton();
			Utils.fixBorder(saveButton);
			saveButton.setAction(FileSaveAction.getAction());
			saveButton.setDisabledIcon(KVConstants.saveIconD);
			saveButton.setPressedIcon(KVConstants.saveIconH);
			saveButton.setText("");
		}
		return saveButton;
	}

	/**
	 * This method initializes openButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getOpenButton() {
		// Same path as the Open menu item, through doOpen.
		if (openButton == null) {
			openButton = new JButton();
			openButton.setDisabledIcon(KVConstants.openIconD);
			openButton.setPressedIcon(KVConstants.openIconH);
			openButton.setToolTipText("Open Chart File");
			openButton.setIcon(KVConstants.openIcon);
			Utils.fixBorder(openButton);
			openButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doOpen();
				}
			});
		}
		return openButton;
	}

	/**
	 * This method initializes viewMenu
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getViewMenu() {
		// Theme items come from themes, whose first entry main may have replaced with the platform
		// look and feel on Mac OS; the group keeps one theme checked.
		if (viewMenu == null) {
			viewMenu = new JMenu();
			viewMenu.setText("View");
			viewMenu.setMnemonic(KeyEvent.VK_V);
			viewMenu.add(getChartPropertiesItem());
			viewMenu.add(getStitchLibraryMenuItem());
			if (!KVConstants.isMacOS) {
				viewMenu.add(getAppPrefItem());
			}
			viewMenu.addSeparator();
			viewMenu.add(getViewHidePatternEntryItem());
			viewMenu.addSeparator();

			ButtonGroup bg = new ButtonGroup();
			for (int i = 0; i < themes.length; i++) {
				String[] s = themes[i];

				JRadioButtonMenuItem rb = getThemeRadioItem(s[0], s[1]);
				viewMenu.add(rb);
				bg.add(rb);
			}

		}
		return viewMenu;
	}

	/**
	 * This method initializes viewHidePatternEntry
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getViewHidePatternEntryItem() {
		// The initial check state is the inverse of the panel's visibility; the panel is created
		// hidden, so the item starts checked.
		if (viewHidePatternEntry == null) {
			viewHidePatternEntry = new JCheckBoxMenuItem(
					"Hide Pattern Entry Fields", !getInstructionTitledPanel()
							.isVisible());
			viewHidePatternEntry
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							// Revalidating both panels lays out the content pane again after
							// showing or hiding.
							getInstructionTitledPanel().setVisible(
									!viewHidePatternEntry.isSelected());
							getInstructionTitledPanel().revalidate();
							getJContentPane().revalidate();
						}
					});
		}
		return viewHidePatternEntry;
	}

	/**
	 * This method initializes sideCheckbox
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getSideCheckbox() {
		// Starts as a right-side row; updateRSWS disables it in circular mode.
		if (sideCheckbox == null) {
			sideCheckbox = new JCheckBox();
			sideCheckbox.setText("Right Side Row");
			sideCheckbox.setSelected(true);
		}
		return sideCheckbox;
	}

	/**
	 * This method initializes printItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getPrintItem() {
		// Menu shortcut plus P; this item, the Export item and the toolbar button all open the
		// same preview dialog.
		if (printItem == null) {
			AbstractAction printAction = new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					doShowPrintPreview();
				}
			};
			printAction.putValue(Action.SHORT_DESCRIPTION,
					"Print, Export and Copy Chart to clipboard");
			addActionKeyBinding(KeyEvent.VK_P, printAction);
			printItem = new JMenuItem(printAction);
			printItem.setText("Print...");
			printItem.setIcon(KVConstants.printIcon);
		}
		return printItem;
	}

	private JMenuItem getExportItem() {
		if (exportItem == null) {
			exportItem = new JMenuItem();
			exportItem.setIcon(KVConstants.exportImageIcon);
			exportItem.setText("Export as PNG ...");
			exportItem.setMnemonic(KeyEvent.VK_E);
			exportItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doShowPrintPreview();
				}
			});
		}
		return exportItem;
	}
	
	/**
	 * This method initializes printButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getPrintButton() {
		if (printButton == null) {
			printButton = new JButton();
			printButton.setDisabledIcon(KVConstants.printIconD);
			printButton.setPressedIcon(KVConstants.printIconH);
			printButton.setToolTipText("Print/Export Chart");
			printButton.setIcon(KVConstants.printIcon);
			Utils.fixBorder(printButton);
			printButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doShowPrintPreview();
				}
			});
		}
		return printButton;
	}

	/**
	 * This method initializes statusToolbar
	 * 
	 * @return javax.swing.JToolBar
	 */
	private JToolBar getStatusToolbar() {
		// Horizontal glue pushes the selection and font labels to the right; the gc button starts
		// hidden and appears with the memory gauge.
		if (statusToolbar == null) {
			fontSizeLabelLabel = new JLabel();
			fontSizeLabelLabel.setText("Font Size:");

			fontSizeLabel = new JLabel();
			// Default cell size plus one, the figure the font actioners also display.
			fontSizeLabel
					.setText("" + (Utils.getDefaultRowAndColSize() + 1));

			statusToolbar = new JToolBar();
			statusToolbar.setOpaque(true);
			statusToolbar.setBorder(BorderFactory
					.createEmptyBorder(0, 3, 0, 3));
			BoxLayout bl = new BoxLayout(statusToolbar, BoxLayout.X_AXIS);
			selectedStitchLabel = new JLabel();
			selectedStitchLabel.setText("Selected Stitch:");
			// Starts as an empty preview until stitchSelected draws a stitch into it.
			selectedSymbol = new SymbolLabelRenderer(
					Utils.getSmallSymbolFont(), true, KVConstants.DEFAULT_GRID_LINES_COLOR, 0);
			statusToolbar.add(selectedStitchLabel);
			statusToolbar.add(selectedSymbol);
			selectionSizeLabel = new JLabel();
			selectionSizeLabel.setText("(0)");
			statusToolbar.setFloatable(false);
			selectionModeLabel = new JLabel();
			selectionModeLabel.setText("");
			selectionModeLabel.setIcon(KVConstants.selectCellsIcon);
			statusToolbar.add(Box.createHorizontalGlue());
			statusToolbar.add(selectionSizeLabel);
			statusToolbar.add(selectionModeLabel);
			statusToolbar.addSeparator();
			statusToolbar.add(fontSizeLabelLabel);
			statusToolbar.add(fontSizeLabel);

			memoryWidget = new MemoryStatusWidget();
			statusToolbar.add(memoryWidget);

			// garbage collection button
			trashButton = new JButton(KVConstants.trashIcon);
			trashButton.setPressedIcon(KVConstants.trashIconH);
			trashButton.setVisible(false);
			trashButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					System.gc();
				}
			});
			statusToolbar.add(trashButton);

			// a bit of padding at the right edge on Mac OS
			if (KVConstants.isMacOS) {
				// Extra 14 px of padding at the right edge on Mac OS.
				statusToolbar.add(Box.createHorizontalStrut(14));
			}
		}
		return statusToolbar;
	}

	/**
	 * This method initializes incrFontSizeButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getIncrFontSizeButton() {
		// Shares the increase action; clearing the text leaves only the icon.
		if (incrFontSizeButton == null) {
			incrFontSizeButton = new JButton();
			incrFontSizeButton.setAction(EditIncreaseFontAction.getAction());
			incrFontSizeButton.setText("");
			incrFontSizeButton.setPressedIcon(KVConstants.zoomInFontIconH);
			Utils.fixBorder(incrFontSizeButton);
		}
		return incrFontSizeButton;
	}

	/**
	 * This method initializes decFontSizeButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getDecFontSizeButton() {
		// Shares the decrease action; clearing the text leaves only the icon.
		if (decFontSizeButton == null) {
			decFontSizeButton = new JButton();
			decFontSizeButton.setAction(EditDecreaseFontAction.getAction());
			decFontSizeButton.setText("");
			decFontSizeButton.setPressedIcon(KVConstants.zoomOutFontIconH);
			Utils.fixBorder(decFontSizeButton);
		}
		return decFontSizeButton;
	}

	/**
	 * This method initializes mainSplitPane
	 * 
	 * @return javax.swing.JSplitPane
	 */
	private JSplitPane getMainSplitPane() {
		// A resize weight of 1.0 gives all extra width to the chart side, so the palette keeps its
		// width when the window grows.
		if (mainSplitPane == null) {
			mainSplitPane = new JSplitPane();
			mainSplitPane.setOneTouchExpandable(false);
			mainSplitPane.setResizeWeight(1.0D);
			mainSplitPane.setLeftComponent(getTablePanel());
			mainSplitPane.setRightComponent(getStitchPanel());
			mainSplitPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		}
		return mainSplitPane;
	}

	/**
	 * This method initializes stitchPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getStitchPanel() {
		if (stitchPanel == null) {
			stitchPanel = new JPanel();
			stitchPanel.setLayout(new BorderLayout());
			stitchPanel.add(getStitchScrollPane(), BorderLayout.CENTER);
		}
		return stitchPanel;
	}

	/**
	 * This method initializes stitchScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getStitchScrollPane() {
		// Horizontal scrolling is off, and one scroll step equals the small symbol font size, a
		// page step 100 px.
		if (stitchScrollPane == null) {
			stitchScrollPane = new JScrollPane();
			stitchScrollPane
					.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			stitchScrollPane.setViewportView(getSymbolPalettePanel());
			stitchScrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0,
					0));
			stitchScrollPane.getVerticalScrollBar().setBlockIncrement(100);
			stitchScrollPane.getVerticalScrollBar().setUnitIncrement(
					Utils.getSmallSymbolFont().getSize());
		}
		return stitchScrollPane;
	}

	/**
	 * This method initializes instructionTitledPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getInstructionTitledPanel() {
		// One-row grid with a titled border; created hidden, and the View menu toggles it.
		if (instructionTitledPanel == null) {
			GridLayout gridLayout = new GridLayout();
			gridLayout.setRows(1);
			instructionTitledPanel = new JPanel();
			instructionTitledPanel.setBorder(BorderFactory.createTitledBorder(
					
					null, "  Pattern Entry", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.TOP, new java.awt.Font(
							"Tahoma", java.awt.Font.PLAIN, 11), new Color(0, 70,
							213)));
			instructionTitledPanel.setLayout(gridLayout);
			instructionTitledPanel.add(getTopjPanel(), null);
			instructionTitledPanel.setVisible(false);
		}
		return instructionTitledPanel;
	}

	/**
	 * This method initializes symbolPalettePanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private SymbolPalettePanel getSymbolPalettePanel() {
		// The frame listens for stitch choices; getChartWidget adds the widget as a second
		// listener.
		if (symbolPalettePanel == null) {
			symbolPalettePanel = new SymbolPalettePanel();
			symbolPalettePanel.addStitchSelectorListener(this);
		}
		return symbolPalettePanel;
	}

	/**
	 * This method initializes copyItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getCopyItem() {
		// Shares the copy action, so its enabled state follows the selection.
		if (copyItem == null) {
			copyItem = new JMenuItem(EditCopyAction.getAction());
			copyItem.setDisabledIcon(KVConstants.copyIconD);
			copyItem.setPressedIcon(KVConstants.copyIconH);
		}
		return copyItem;
	}

	/**
	 * This method initializes pasteItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getPasteItem() {
		if (pasteItem == null) {
			pasteItem = new JMenuItem(EditPasteAction.getAction());
			pasteItem.setDisabledIcon(KVConstants.pasteIconD);
			pasteItem.setPressedIcon(KVConstants.pasteIconH);
		}
		return pasteItem;
	}

	/**
	 * This method initializes duplicateItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getDuplicateItem() {
		if (duplicateItem == null) {
			duplicateItem = new JMenuItem(EditDuplicateAction.getAction());
		}
		return duplicateItem;
	}

	/**
	 * This method initializes cutItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getCutItem() {
		if (cutItem == null) {
			cutItem = new JMenuItem(EditCutAction.getAction());
			cutItem.setDisabledIcon(KVConstants.cutIconD);
			cutItem.setPressedIcon(KVConstants.cutIconH);
		}
		return cutItem;
	}

	/**
	 * This method initializes deleteItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getDeleteItem() {
		if (deleteItem == null) {
			deleteItem = new JMenuItem(EditDeleteAction.getAction());
			deleteItem.setDisabledIcon(KVConstants.deleteIconD);
			deleteItem.setPressedIcon(KVConstants.deleteIconH);
		}
		return deleteItem;
	}

	/**
	 * Item for the insert action constructed in createActions.
	 */
	private JMenuItem getInsertFromBufferItem() {
		if (insertItem == null) {
			insertItem = new JMenuItem(EditInsertAction.getAction());
		}
		return insertItem;
	}

	/**
	 * This method initializes helpMenu
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getHelpMenu() {
		// Built only off Mac OS.
		if (helpMenu == null) {
			helpMenu = new JMenu();
			helpMenu.setText("Help");
			helpMenu.setMnemonic(KeyEvent.VK_H);
			helpMenu.add(getAboutItem());
		}
		return helpMenu;
	}

	/**
	 * This method initializes aboutItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getAboutItem() {
		// Opens the About dialog through doShowAbout.
		if (aboutItem == null) {
			aboutItem = new JMenuItem();
			aboutItem.setText("About " + Utils.getTitle());
			aboutItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doShowAbout();
				}
			});
		}
		return aboutItem;
	}

	/**
	 * The accelerator shows the menu shortcut plus N on the item, and the root-pane binding makes
	 * the same stroke work without opening the menu.
	 */
	private JMenuItem getNewChartItem() {
		if (newChartItem == null) {
			AbstractAction action = new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					doNewChart();
				}
			};
			action.putValue(Action.SHORT_DESCRIPTION, "Creates a new chart");
			action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
					KeyEvent.VK_N, Toolkit.getDefaultToolkit()
							.getMenuShortcutKeyMask(), false));
			action.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_N);
			newChartItem = new JMenuItem(action);
			newChartItem.setText("New Chart...");
			newChartItem.setIcon(KVConstants.newIcon);

			getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
					KeyStroke.getKeyStroke(KeyEvent.VK_N,
							Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
					action);
			getRootPane().getActionMap().put(action, action);

		}
		return newChartItem;
	}

	/**
	 * This method initializes eyedropperToolButton
	 * 
	 * @return javax.swing.JToggleButton
	 */
	private JToggleButton getEyedropperToolButton() {
		// Building this button also hooks the chart table's colour-pick events to the swatches.
		if (eyedropperToolButton == null) {
			eyedropperToolButton = new JToggleButton(
					KVConstants.eyeDropperIcon);
			eyedropperToolButton.setToolTipText("Pick color from chart");
			eyedropperToolButton
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							chartWidget
									.setDrawMode(DrawingMode.COLOR_SELECTION);
						}
					});
			eyedropperToolButton.setRequestFocusEnabled(false);
			eyedropperToolButton.setText("");

			// colors picked from the chart update the fg/bg color labels
			PropertyChangeListener pcl = new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					// Registered only for the two colour keys, so any event other than the
					// foreground one updates the background swatch; the event then goes on to the
					// chart widget.
					if (evt
							.getPropertyName()
							.equals(ColorSelectionProperty.FG_COLOR_SELECTED_PROPERTY
									.getKey()))
						fgColorLabel.setBackground((Color) evt.getNewValue());
					else
						bgColorLabel.setBackground((Color) evt.getNewValue());
					getChartWidget().propertyChange(evt);
				}
			};

			getChartWidget()
					.getChartTable()
					.addPropertyChangeListener(
							ColorSelectionProperty.FG_COLOR_SELECTED_PROPERTY
									.getKey(), pcl);
			getChartWidget()
					.getChartTable()
					.addPropertyChangeListener(
							ColorSelectionProperty.BG_COLOR_SELECTED_PROPERTY
									.getKey(), pcl);

		}
		return eyedropperToolButton;
	}

	/**
	 * This method initializes selectToolButton
	 * 
	 * @return javax.swing.JToggleButton
	 */
	private JToggleButton getSelectToolButton() {
		// Initially selected, matching the SELECT draw mode set in initialize.
		if (selectToolButton == null) {
			AbstractAction a = new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					chartWidget.setDrawMode(DrawingMode.SELECT);
				}
			};
			selectToolButton = new JToggleButton(a);
			selectToolButton.setIcon(KVConstants.arrowIcon);
			selectToolButton.setSelected(true);
			selectToolButton.setRequestFocusEnabled(false);
			selectToolButton.setToolTipText("Selection Mode");
		}
		return selectToolButton;
	}

	/**
	 * This method initializes PaintToolButton
	 * 
	 * @return javax.swing.JToggleButton
	 */
	private JToggleButton getPaintToolButton() {
		if (paintToolButton == null) {
			paintToolButton = new JToggleButton();
			paintToolButton.setIcon(KVConstants.pencilIcon);
			paintToolButton.setRequestFocusEnabled(false);
			paintToolButton.setToolTipText("Stitch Painting Mode");
			paintToolButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					chartWidget.setDrawMode(DrawingMode.PAINT);
				}
			});
		}
		return paintToolButton;
	}

	/**
	 * This method initializes PaintColorToolButton
	 * 
	 * @return javax.swing.JToggleButton
	 */
	private JToggleButton getPaintColorToolButton() {
		if (colorPaintingToolButton == null) {
			colorPaintingToolButton = new JToggleButton(
					KVConstants.paintBrushesIcon);
			colorPaintingToolButton.setRequestFocusEnabled(false);
			colorPaintingToolButton.setToolTipText("Color Painting Mode");
			colorPaintingToolButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					chartWidget.setDrawMode(DrawingMode.PAINT_COLOR);
				}
			});
		}
		return colorPaintingToolButton;
	}

	/**
	 * This method initializes paintSelectionWithBackgroundToolButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getPaintSelectionWithBackgroundToolButton() {
		// Applies the current background colour to the selected cells.
		if (paintSelectionWithBackgroundToolButton == null) {
			paintSelectionWithBackgroundToolButton = new JButton(
					KVConstants.formatPainterIcon);
			paintSelectionWithBackgroundToolButton.setRequestFocusEnabled(false);
			Utils.fixBorder(paintSelectionWithBackgroundToolButton);
			paintSelectionWithBackgroundToolButton
					.setToolTipText("Apply Background Color to Selection");
			paintSelectionWithBackgroundToolButton
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(ActionEvent e) {
							getChartWidget().getChartTable()
									.setBackgroundColorOnSelection();
						}
					});
		}
		return paintSelectionWithBackgroundToolButton;
	}

	private JMenuItem getChartPropertiesItem() {
		// Menu shortcut plus [ opens chart properties.
		if (chartPropertiesItem == null) {
			AbstractAction action = new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					showChartProperties();
				}
			};
			action.putValue(Action.SHORT_DESCRIPTION,
					"Edit Title, notes and row numbering preferences");
			addActionKeyBinding(KeyEvent.VK_OPEN_BRACKET, action);

			chartPropertiesItem = new JMenuItem(action);
			chartPropertiesItem.setText("Chart Properties...");
			chartPropertiesItem.setIcon(KVConstants.propertiesIcon);
		}
		return chartPropertiesItem;
	}

	/**
	 * Creates the widget once and wires it: the palette notifies it of stitch choices, the frame
	 * receives selection-manager events, and the frame watches the table's selection model to
	 * enable actions. The nested getChartWidget call returns the field, which is already set.
	 */
	public ChartWidget getChartWidget() {
		if (chartWidget == null) {
			chartWidget = new ChartWidget();
			getSymbolPalettePanel()
					.addStitchSelectorListener(chartWidget);
			
			chartWidget.addSelectionManagerListener(this);
			getChartWidget().getChartTable().getSelectionModel()
					.addListSelectionListener(this);
		}
		return chartWidget;
	}

	/**
	 * This method initializes undoItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getUndoItem() {
		// Shares the undo action and its disabled and pressed icons.
		if (undoItem == null) {
			undoItem = new JMenuItem();
			undoItem.setAction(UndoAction.getAction());
			undoItem.setDisabledIcon(KVConstants.undoIconD);
			undoItem.setPressedIcon(KVConstants.undoIconH);
		}
		return undoItem;
	}

	/**
	 * This method initializes redoItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getRedoItem() {
		if (redoItem == null) {
			redoItem = new JMenuItem();
			redoItem.setAction(RedoAction.getAction());
			redoItem.setDisabledIcon(KVConstants.redoIconD);
		}
		return redoItem;
	}

	/**
	 * Writes each row's instructions to the debug log, from the last row down to row 0.
	 */
	private JButton getCreateInstructionsButton() {
		if (insButton == null) {
			insButton = new JButton("...");
			insButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Utils.debug("INSTRUCTIONS");
					for (int i = getChartWidget().getChartModel()
							.getRowCount() - 1; i >= 0; i--) {
						Utils.debug(getChartWidget().getChartModel()
								.getChartRowInstructions(i, false));
					}
				}
			});
		}
		return insButton;
	}

	/**
	 * This method initializes newButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getNewButton() {
		// Same path as the New Chart menu item, through doNewChart.
		if (newButton == null) {
			newButton = new JButton();
			newButton.setDisabledIcon(KVConstants.newIconD);
			newButton.setPressedIcon(KVConstants.newIconH);
			newButton.setIcon(KVConstants.newIcon);
			newButton.setRolloverIcon(KVConstants.newIconH);
			newButton.setToolTipText("Create New Chart");
			Utils.fixBorder(newButton);
			newButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doNewChart();
				}
			});
		}
		return newButton;
	}

	/**
	 * This method initializes copyButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getCopyButton() {
		if (copyButton == null) {
			copyButton = new JButton(EditCopyAction.getAction());
			copyButton.setDisabledIcon(KVConstants.copyIconD);
			copyButton.setPressedIcon(KVConstants.copyIconH);
			Utils.fixBorder(copyButton);
			copyButton.setText("");
		}
		return copyButton;
	}

	/**
	 * This method initializes cutButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getCutButton() {
		if (cutButton == null) {
			cutButton = new JButton(EditCutAction.getAction());
			cutButton.setText("");
			Utils.fixBorder(cutButton);
			cutButton.setDisabledIcon(KVConstants.cutIconD);
			cutButton.setPressedIcon(KVConstants.cutIconH);
		}
		return cutButton;
	}

	/**
	 * This method initializes pasteButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getPasteButton() {
		if (pasteButton == null) {
			pasteButton = new JButton(EditPasteAction.getAction());
			pasteButton.setDisabledIcon(KVConstants.pasteIconD);
			pasteButton.setPressedIcon(KVConstants.pasteIconH);
			Utils.fixBorder(pasteButton);
			pasteButton.setText("");

		}
		return pasteButton;
	}

	/**
	 * This method initializes deleteButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getDeleteButton() {
		if (deleteButton == null) {
			deleteButton = new JButton(EditDeleteAction.getAction());
			deleteButton.setDisabledIcon(KVConstants.deleteIconD);
			deleteButton.setPressedIcon(KVConstants.deleteIconH);
			deleteButton.setText("");
			Utils.fixBorder(deleteButton);

		}
		return deleteButton;
	}

	/**
	 * This method initializes allXButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getAllXButton() {
		// Same as All k, with "[x]".
		if (allXButton == null) {
			allXButton = new JButton();
			allXButton.setText("All x");
			allXButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					addKnittingInstructions("[x]");
					instructionTField.requestFocus();
				}
			});
		}
		return allXButton;
	}

	/**
	 * This method initializes stitchCountSpinner
	 * 
	 * @return javax.swing.JSpinner
	 */
	private JSpinner getStitchCountSpinner() {
		// The model starts at 10 with minimum 0, maximum Integer.MAX_VALUE and step 1. Up, Down
		// and the font strokes go in the text field's window-wide map, so they act while the
		// window has focus unless a focused component handles the key first.
		if (stitchCountSpinner == null) {
			stitchCountSpinner = new JSpinner();
			SpinnerNumberModel model = new SpinnerNumberModel(10, 0,
					Integer.MAX_VALUE, 1);
			stitchCountSpinner.setModel(model);

			JComponent text = ((JSpinner.DefaultEditor) stitchCountSpinner
					.getEditor()).getTextField();

			text.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
					KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "stitchCountUP");
			text.getActionMap().put("stitchCountUP", new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					// Up moves to the model's next value, for example 10 becomes 11.
					stitchCountSpinner.setValue(stitchCountSpinner
							.getNextValue());
				}
			});
			// shortcut-plus to increase font
			text.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
					KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS,
							Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
					EditIncreaseFontAction.getAction());
			// The same increase action under both the = key and the keypad + key with the menu
			// modifier.
			text.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
					KeyStroke.getKeyStroke(KeyEvent.VK_ADD,
							Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
					EditIncreaseFontAction.getAction());
			text.getActionMap().put(EditIncreaseFontAction.getAction(),
					EditIncreaseFontAction.getAction());

			text.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
					KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
					"stitchCountDOWN");
			text.getActionMap().put("stitchCountDOWN", new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					// The down key never sets a value below 1, because a previous value of 0 is
					// skipped. The model's own minimum is 0, so 0 can still be typed; at 0 there
					// is no previous value and nothing changes.
					Object prev = stitchCountSpinner.getPreviousValue();
					int prevValue = prev == null ? 0 : Integer.parseInt(prev.toString());
					if (prevValue > 0) {
						stitchCountSpinner.setValue(prevValue);
					}
				}
			});
		}
		return stitchCountSpinner;
	}

	/**
	 * This method initializes chartPropertiesButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getChartPropertiesButton() {
		// Same path as the Chart Properties menu item.
		if (chartPropertiesButton == null) {
			chartPropertiesButton = new JButton();
			chartPropertiesButton
					.setDisabledIcon(KVConstants.propertiesIconD);
			chartPropertiesButton
					.setPressedIcon(KVConstants.propertiesIconH);
			chartPropertiesButton
					.setToolTipText("Edit Chart Properties");
			chartPropertiesButton.setIcon(KVConstants.propertiesIcon);
			Utils.fixBorder(chartPropertiesButton);
			chartPropertiesButton
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							showChartProperties();
						}
					});
		}
		return chartPropertiesButton;
	}

	/**
	 * This method initializes pageSetupItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getPageSetupItem() {
		// Opens the page format dialog through Utils.
		if (pageSetupItem == null) {
			pageSetupItem = new JMenuItem();
			pageSetupItem.setText("Page Setup...");
			pageSetupItem.setIcon(KVConstants.pageSetupIcon);
			pageSetupItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							Utils.showPageFormatDialog();
						}
					});
		}
		return pageSetupItem;
	}

	/**
	 * This method initializes highliteToggleButton
	 * 
	 * @return javax.swing.JToggleButton
	 */
	private JToggleButton getHighliteToggleButton() {
		// The toggle's state is passed on to the table, which highlights every cell of the
		// selected stitch while it is on.
		if (highliteToggleButton == null) {
			highliteToggleButton = new JToggleButton();
			highliteToggleButton.setIcon(KVConstants.hiliteIcon);
			highliteToggleButton.setRequestFocusEnabled(false);
			highliteToggleButton
					.setToolTipText("When this tool is selected, it will highlight all instances of the selected stitch");
			highliteToggleButton
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							getChartWidget().getChartTable()
									.setHighliteSelectedStitch(
											highliteToggleButton.isSelected());
						}
					});
		}
		return highliteToggleButton;
	}

	/**
	 * This method initializes borderNoneButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBorderNoneButton() {
		// Border buttons show only their action icons and don't take the focus when clicked.
		if (borderNoneButton == null) {
			borderNoneButton = new JButton(borderNoneAction);
			borderNoneButton.setText("");
			borderNoneButton.setRequestFocusEnabled(false);
			Utils.fixBorder(borderNoneButton);
		}
		return borderNoneButton;
	}

	/**
	 * This method initializes borderLeftButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBorderLeftButton() {
		if (borderLeftButton == null) {
			borderLeftButton = new JButton(borderLeftAction);
			borderLeftButton.setRequestFocusEnabled(false);
			borderLeftButton.setText("");
			Utils.fixBorder(borderLeftButton);
		}
		return borderLeftButton;
	}

	/**
	 * This method initializes borderTopButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBorderTopButton() {
		if (borderTopButton == null) {
			borderTopButton = new JButton(borderTopAction);
			borderTopButton.setRequestFocusEnabled(false);
			borderTopButton.setText("");
			Utils.fixBorder(borderTopButton);
		}
		return borderTopButton;
	}

	/**
	 * This method initializes borderRightButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBorderRightButton() {
		if (borderRightButton == null) {
			borderRightButton = new JButton(borderRightAction);
			borderRightButton.setRequestFocusEnabled(false);
			borderRightButton.setText("");
			Utils.fixBorder(borderRightButton);
		}
		return borderRightButton;
	}

	/**
	 * This method initializes borderBottomButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBorderBottomButton() {
		if (borderBottomButton == null) {
			borderBottomButton = new JButton(borderBottomAction);
			borderBottomButton.setRequestFocusEnabled(false);
			borderBottomButton.setText("");
			Utils.fixBorder(borderBottomButton);
		}
		return borderBottomButton;
	}

	/**
	 * This method initializes borderAllButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBorderAllButton() {
		if (borderAllButton == null) {
			borderAllButton = new JButton(borderAllAction);
			borderAllButton.setText("");
			borderAllButton.setRequestFocusEnabled(false);
			Utils.fixBorder(borderAllButton);
		}
		return borderAllButton;
	}

	/**
	 * This method initializes holdEverythingPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getHoldEverythingPanel() {
		// Wraps the grid-bag content pane in a BorderLayout so it fills the frame.
		if (holdEverythingPanel == null) {
			holdEverythingPanel = new JPanel();
			holdEverythingPanel.setLayout(new BorderLayout());
			holdEverythingPanel.add(getJContentPane(), BorderLayout.CENTER);
		}
		return holdEverythingPanel;
	}

	/**
	 * Checked when the stored LAF preference, defaulting to DEFAULT_LAF, names this class. The
	 * listener is attached after that first setSelected, so building the menu never switches
	 * themes, and deselection events return early, so only the newly chosen item calls changeLAF.
	 */
	private JRadioButtonMenuItem getThemeRadioItem(final String laf,
			String lafName) {

		final JRadioButtonMenuItem rb = new JRadioButtonMenuItem();

		rb.setText(lafName);
		rb.setSelected(laf.equals(KVConstants.getAppPrefs().get("LAF",
				KVConstants.DEFAULT_LAF)));
		rb.addItemListener(new ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent e) {

				if (!rb.isSelected()) {
					return;
				}

				changeLAF(laf);
			}
		});

		return rb;
	}

	/**
	 * This method initializes recentFilesSubMenu
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getRecentFilesSubMenu() {
		if (recentFilesSubMenu == null) {
			recentFilesSubMenu = new JMenu();
			recentFilesSubMenu.setText("Open Recent");
			openRecentFileListener = new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Checks for unsaved changes first; a menu item's action command defaults to
					// its text, here the file path.
					if (!isEverythingSaved())
						return;

					doOpen(e.getActionCommand());
				}
			};
			
			/*
			 * add in all recent files from the preferences First -- loop thru
			 * each saved file listed in preferences ...
			 */
			for (int i = 0; i < KVConstants.getAppPrefs().getInt("numberRecentFiles",
					KVConstants.NUMBER_OF_RECENT_FILES); i++) {
				// Reads "recent file 0", "recent file 1" and so on up to the stored limit,
				// stopping at the first missing key, which returns the "<<NONE>>" default. The
				// list ends up oldest first, newest last.
				String f = KVConstants.getAppPrefs().get("recent file " + i,
						"<<NONE>>");
				if (i >= 0 && f.equals("<<NONE>>"))
					break;

				recentFilesList.add(f);
			}
			buildMenuItems(recentFilesSubMenu, openRecentFileListener, false);
		}
		return recentFilesSubMenu;
	}

	
	/**
	 * This method initializes importFilesSubMenu
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getImportFilesSubMenu() {
		// Both listeners live in fields so buildMenuItems can detach them before rebuilding; the
		// top item opens the chooser.
		if (importFilesSubMenu == null) {
			importFilesSubMenu = new JMenu("Import");
			importRecentFileListener = new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doImport(e.getActionCommand());
				}
			};
			selectFileToImportListener = new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doImport();
				}
			};
			buildMenuItems(importFilesSubMenu, importRecentFileListener, true);
		}
		return importFilesSubMenu;
	}

	/**
	 * Menu shortcut plus comma opens application preferences; the item is only added off Mac OS.
	 */
	private JMenuItem getAppPrefItem() {
		if (appPrefItem == null) {
			AbstractAction action = new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					showApplicationPreferences();
				}
			};
			action.putValue(Action.SHORT_DESCRIPTION,
					"Edit application wide preferences");
			addActionKeyBinding(KeyEvent.VK_COMMA, action);

			appPrefItem = new JMenuItem(action);
			appPrefItem.setText("Application Preferences");
		}
		return appPrefItem;
	}

	
	
	public static void main(String[] args) {
		// Text antialiasing is switched on before any component is created.
		System.setProperty("swing.aatext", "true");
		
 
		// The stored theme class, defaulting to DEFAULT_LAF.
		String lafClass = KVConstants.getAppPrefs().get("LAF",
				KVConstants.DEFAULT_LAF);
		
	    // On Mac OS the first theme entry becomes the platform look and feel before the View menu
	    // is built from themes.
	    if (System.getProperty("os.name").toLowerCase().startsWith("mac os x")) {
	    	String macLaFClassName = UIManager.getSystemLookAndFeelClassName();
				themes[0] = new String[] { macLaFClassName, "Default Theme" };
	    }

		// safe mode resets the user's look and feel to the standard
		// synthetica theme
		if (args.length > 0 && args[0] != null) {
			if (args[0].equals("-safe")) {
				lafClass = SyntheticaStandardLookAndFeel.class.getName();
			}
		}

		// If the stored class can't be installed, the system look and feel is tried; if that also
		// fails, the current one stays.
		try {
			UIManager.setLookAndFeel(lafClass);
		} catch (Exception e1) {
			e1.printStackTrace();
			try {
				// fall back to the system look and feel
				UIManager.setLookAndFeel(UIManager
						.getSystemLookAndFeelClassName());
			} catch (Exception e2) {
			}

		}

		Font font = new Font("Lucida Sans Regular", Font.PLAIN, 10);

		// Configured before the splash window so it can serve as the splash glass pane.
		ipp = new InfiniteProgressPanel("", 10, 0.0f);
		ipp.setXCenterPointAlignment(0.14D);
		ipp.setYCenterPointAlignment(0.45D);
		ipp.setCenterCircleDiameter(17.0D);
		ipp.setBarLength(17);
		ipp.setBarWidth(8);
		ipp.setFont(font);
		ipp.setDarkColor(new Color(0x494f8a));
		ipp.setLightColor(new Color(0xc5c7da));

		/*
		 * splash screen: the logo image with a copyright label and a
		 * progress label beneath it
		 */

		int indent = 111;
		// Splash content is the logo with two strips under it, each indented 111 px, so each label
		// is the image width minus 111 wide; for example a 400 px logo gives 289 px labels.
		try {
			InputStream is = Utils.class.getClassLoader().getResourceAsStream(
					"resources/images/KnitVisualizer_logo.png");
			BufferedImage image = ImageIO.read(is);

			is.close();

			JPanel themeDisplay = new JPanel();
			themeDisplay.setLayout(new BoxLayout(themeDisplay,
					BoxLayout.Y_AXIS));

			JPanel copyrightDisplay = new JPanel();
			copyrightDisplay.setLayout(new BoxLayout(copyrightDisplay,
					BoxLayout.X_AXIS));
			copyrightDisplay.add(Box.createRigidArea(new Dimension(indent, 0)));
			copyrightDisplay.setBackground(Color.WHITE);

			JLabel copyright = new JLabel(KVConstants.APPLICATION_COPYRIGHT);
			copyright.setFont(font);
			Dimension copyrightDim = copyright.getPreferredSize();
			copyrightDim.height = copyrightDim.height + 5;
			copyrightDim.width = image.getWidth() - indent;
			copyright.setPreferredSize(copyrightDim);
			copyright.setMinimumSize(copyrightDim);
			copyright.setMaximumSize(copyrightDim);
			copyright.setForeground(new Color(0x494f8a));
			copyrightDisplay.add(copyright);

			JPanel progressLabelHolder = new JPanel();
			progressLabelHolder.setLayout(new BoxLayout(progressLabelHolder,
					BoxLayout.X_AXIS));
			progressLabelHolder
					.add(Box.createRigidArea(new Dimension(indent, 0)));
			progressLabelHolder.setBackground(new Color(0xabaec9));

			splashProgressLabel = new JLabel("Building Application...");
			splashProgressLabel.setFont(font);
			splashProgressLabel.setAlignmentY(0.0F);
			Dimension controlDim = splashProgressLabel.getPreferredSize();
			controlDim.height = controlDim.height + 40;
			controlDim.width = image.getWidth() - indent;
			splashProgressLabel.setPreferredSize(controlDim);
			splashProgressLabel.setMinimumSize(controlDim);
			splashProgressLabel.setMaximumSize(controlDim);
			// Registered with Utils and unregistered again once the frame is visible.
			Utils.setSplashMessageLabel(splashProgressLabel);
			progressLabelHolder.add(splashProgressLabel);

			themeDisplay.add(copyrightDisplay);
			themeDisplay.add(progressLabelHolder);

			splashWindow = new SplashWindow(image, themeDisplay);

			splashWindow.setGlassPane(ipp);
			splashWindow.setVisible(true);
			ipp.start();
		} catch (IOException ioe) {
			// A failure while reading the logo is only logged, and the application starts without
			// the splash.
			Utils.debug("Problem with splash window: " + ioe.getMessage());
		}

		// Constructing the frame builds the whole interface and loads the starting chart before it
		// is shown.
		final KnitVisualizer app = new KnitVisualizer();
		app.setVisible(true);

		// close out the splash window now that the app is visible
		ipp.interrupt();
		// After the frame shows, the splash label is detached from Utils and the message cleared.
		Utils.setSplashMessageLabel(null);
		Utils.setSplashMessage(null);

		// splashWindow stays null when the splash could not be built.
		if (splashWindow != null) {
			splashWindow.remove();
		}

		// Attempt to read file from application argument list
		if (args.length > 0) {
			Utils.debug("trying to open a file :" + args[0]);
			// The first argument is opened on the event thread after startup; anything that isn't
			// a regular file gets an error message.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					File f = new File(args[0]);
					if (f != null && f.isFile()) {
						app.doOpen(args[0]);
					} else {
						JOptionPane.showMessageDialog(null,
								"Could not open requested file: " + args[0],
								"Error Opening File", JOptionPane.ERROR_MESSAGE);

					}
				}
			});

		}
	}

	/**
	 * This is the default constructor
	 */
	public KnitVisualizer() {
		super();

		// install4j's startup listener sets the variable (fileToOpen)
		// that determines what file we want to open on Mac OS
		StartupNotification.registerStartupListener(new StartupNotification.Listener() {
			// Runs when the launcher reports a file; only on Mac OS is it recorded in fileToOpen,
			// and once the application is running it is opened straight away after the
			// unsaved-changes check.
			public void startupPerformed(String parameters) {
				synchronized (this) {
					if (KVConstants.isMacOS) {
						fileToOpen = parameters;
						Utils.debug("AM I RUNNING? " + amIRunning);
						if (amIRunning) {
							if (isEverythingSaved()) {
								doOpen(fileToOpen);
							}
						}
					}
				}
			}
		});

		// initialize comes before updateTitle, which reads the chart widget's model.
		initialize();
		updateTitle();

		// The palette side is widened by 50 px over its preferred size, for example 200 px becomes
		// 250.
		Dimension d = getStitchPanel().getPreferredSize();
		getStitchPanel().setPreferredSize(
				new Dimension(d.width + 50, d.height));
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// Window icon comes from the application's resources.
		this.setIconImage(new ImageIcon(
				KnitVisualizer.class.getClassLoader().getResource(
						"resources/images/icon16full_COLOR.png")).getImage());

		chartPropertiesDialog = new ChartPropertiesDialog(this);

		// default size of the Knit Visualizer window
		screenWidth = 1024;
		screenHeight = 768;
		int defaultWidth = screenWidth;
		int defaultHeight = screenHeight;
		Dimension scrDim = Toolkit.getDefaultToolkit().getScreenSize();
		Insets scrIns = Toolkit.getDefaultToolkit().getScreenInsets(
				getGraphicsConfiguration());

		// A screen of at least 1024 x 768 gets a centred 1024 x 768 window, for example on 1280 x
		// 800; a smaller screen is handled below.
		if (scrDim.height >= screenHeight && scrDim.width >= screenWidth) {
			setSize(screenWidth, screenHeight);
			setLocationRelativeTo(null); // center on screen
		} else {
			/*
			 * The screen is smaller than the default size: if possible,
			 * maximize to the usable desktop area and limit the window to it,
			 * otherwise fall back to 800 x 600.
			 */
			if (Toolkit.getDefaultToolkit().isFrameStateSupported(
					Frame.MAXIMIZED_BOTH)) {
				// Usable area is the screen minus its insets, for example 1366 x 700 with a 40 px
				// bottom inset gives 1366 x 660.
				screenWidth = scrDim.width
						- (scrIns.left + scrIns.right);
				screenHeight = scrDim.height
						- (scrIns.top + scrIns.bottom);

				this.setSize(new Dimension(screenWidth, screenHeight));

				// Caps the window at the usable area.
				if (scrDim.height < defaultHeight
						|| scrDim.width < defaultWidth) {
					setMaximumSize(new Dimension(screenWidth, screenHeight));
				}

				this.setExtendedState(Frame.MAXIMIZED_BOTH);
			} else {
				// Fallback size when the platform can't maximise frames.
				this.setSize(800, 600);
			}
		}

		// One-shot listener: the pattern field gets the focus when the window first opens, then
		// the listener removes itself.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				// Bring focus to the stitch instruction text field
				instructionTField.requestFocus();
				// remove as a listener to not request focus every time
				// the window is opened
				e.getWindow().removeWindowListener(this);
			}
		});

		// Closing is handled by the listener below, so doExit can ask about unsaved changes; if
		// the user cancels, the window stays open.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				Utils.debug("Window closing");
				doExit();
			}

			@Override
			public void windowClosed(WindowEvent e) {
				Utils.debug("window Closed");
				super.windowClosed(e);
			}

			@Override
			public void windowStateChanged(WindowEvent e) {
				Utils.debug("window state changed");
				super.windowStateChanged(e);
			}
		});

		// Building the content pane also runs createActions, so the actions exist before the menu
		// bar is built on the next lines.
		setContentPane(getHoldEverythingPanel());
		setTitle(Utils.getTitle());
		setJMenuBar(getJJMenuBar());
		// The frame listens to the starting model; doOpen moves this listener whenever it swaps
		// models.
		getChartWidget().getChartModel().addTableModelListener(this);
		Toolkit.getDefaultToolkit().setDynamicLayout(true);

		// Starts in selection mode, matching the select tool button.
		chartWidget.setDrawMode(DrawingMode.SELECT);
		selectToolButton.setSelected(true);

		// Shift+Ctrl+M toggles the memory gauge and the gc button together.
		getRootPane().getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_M, Event.SHIFT_MASK
						|  Event.CTRL_MASK), "showHideMemoryWidget");
		// hide or show the memory widget
		getRootPane().getActionMap().put("showHideMemoryWidget",
				new AbstractAction() {
					public void actionPerformed(ActionEvent e) {
						if (memoryWidget.isVisible()) {
							memoryWidget.halt();
							memoryWidget.setVisible(false);
							trashButton.setVisible(false);
						} else {
							memoryWidget.go();
							memoryWidget.setVisible(true);
							trashButton.setVisible(true);
						}
					}
				});


		// set up listener to let me know if the stitch library changed
		StitchLibraryListenerManager.getInstance().addListener(
				new StitchLibraryListener() {
					// Library changes redraw the chart through fireTableDataChanged; modified or
					// removed stitches mark the chart unsaved only when the chart uses them.
					public void librarySaved() {
						getChartWidget().getChartModel().fireTableDataChanged();
					}

					public void stitchCreated(StitchDefinition newStitch) {
						getChartWidget().getChartModel().fireTableDataChanged();
					}

					public void stitchModified(StitchDefinition oldStitch,
							StitchDefinition newStitch) {
						Utils.debug("Stitch Modified in KnitVisualizer.java");
						getChartWidget().getChartModel().updateColors(
								oldStitch, newStitch);
						// only set pending save if indeed this stitch is used
						// in the current
						// chart
						if (getChartWidget().getChartModel().containsStitch(
								newStitch)) {
							getChartWidget().setUnsavedChanges(true);
						}
						getChartWidget().getChartModel().fireTableDataChanged();
					}

					public void stitchRemoved(StitchDefinition oldStitch) {
						// only set pending save if indeed this stitch is used
						// in the current
						// chart
						if (getChartWidget().getChartModel().containsStitch(
								oldStitch))
							getChartWidget().setUnsavedChanges(true);

						getChartWidget().getChartModel().fireTableDataChanged();
					}
				});

		// Runs after the menu bar is built, since building it filled recentFilesList from
		// preferences.
		loadMostRecentFile();

		// Deferred so the palette scrolls to its top after the pending layout.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				getStitchScrollPane().getViewport().setViewPosition(
						new Point(0, 0));
			}
		});

		// The palette starts with its first stitch selected.
		symbolPalettePanel.selectFirstStitchInList();
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Grid-bag rows: toolbar at row 0, split pane at row 2 taking all spare space (weights
		// 1.0, fill both), pattern entry at row 3 and status bar at row 4, each spanning two
		// columns.
		if (jContentPane == null) {
			GridBagConstraints ic = new GridBagConstraints();
			ic.gridx = 0;
			ic.fill = GridBagConstraints.HORIZONTAL;
			ic.gridwidth = 2;
			ic.gridy = 3;
			GridBagConstraints mc = new GridBagConstraints();
			mc.fill = GridBagConstraints.BOTH;
			mc.weighty = 1.0D;
			mc.gridx = 0;
			mc.gridy = 2;
			mc.gridwidth = 2;
			mc.weightx = 1.0D;
			GridBagConstraints sbc = new GridBagConstraints();
			sbc.fill = GridBagConstraints.HORIZONTAL;
			sbc.gridx = 0;
			sbc.gridy = 4;
			sbc.gridwidth = 2;
			sbc.weightx = 1.0D;
			GridBagConstraints mtc = new GridBagConstraints();
			mtc.fill = GridBagConstraints.HORIZONTAL;
			mtc.gridy = 0;
			mtc.weightx = 1.0D;
			mtc.gridx = 0;
			GridBagConstraints itc = new GridBagConstraints();
			jContentPane = new JPanel();
			jContentPane.setLayout(new GridBagLayout());
			itc.gridx = 0;
			itc.gridy = 0;
			itc.ipadx = 674;
			itc.ipady = 62;

			// Actions and their key bindings are created before any component that uses them.
			createActions();

			// Each message updates the splash progress label while the content pane is assembled.
			Utils.setSplashMessage("Creating Application...");

			// add all the UI components
			jContentPane.add(getMainSplitPane(), mc);
			jContentPane.add(getInstructionTitledPanel(), ic);
			Utils.setSplashMessage("Building toolbars...");
			jContentPane.add(getMainToolbar(), mtc);
			jContentPane.add(getStatusToolbar(), sbc);
			Utils.setSplashMessage("Reading Stitch Libraries...");

		}
		return jContentPane;
	}

	/**
	 * Icon-only button: the text is cleared after setAction, since setAction copies the action's
	 * name into the button text.
	 */
	public JButton createToolbarButton(AbstractAction a, ImageIcon dis,
			ImageIcon rollover) {
		JButton newTB = new JButton();
		Utils.fixBorder(newTB);
		newTB.setAction(a);
		newTB.setDisabledIcon(dis);
		newTB.setPressedIcon(rollover);
		newTB.setText("");
		return newTB;
	}

	/**
	 * Binds the border shortcuts with the menu modifier (0 none, L left, ; all, T top, R right, B
	 * bottom), then constructs the undo, redo, save, edit, font and justify actions with this
	 * frame as actioner, binding undo, redo, save and the font sizes.
	 */
	public void createActions() {
		addActionKeyBinding(KeyEvent.VK_0, borderNoneAction);

		addActionKeyBinding(KeyEvent.VK_L, borderLeftAction);

		addActionKeyBinding(KeyEvent.VK_SEMICOLON, borderAllAction);

		addActionKeyBinding(KeyEvent.VK_T, borderTopAction);

		addActionKeyBinding(KeyEvent.VK_R, borderRightAction);

		addActionKeyBinding(KeyEvent.VK_B, borderBottomAction);

		AbstractAction redoAction = new RedoAction("Redo",
				KVConstants.redoIcon, this);
		// Redo is shortcut+Y, the accelerator its menu item shows; shortcut+R stays with the
		// right-border action bound above.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_Y, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
				RedoAction.getAction());
		getRootPane().getActionMap().put(RedoAction.getAction(), RedoAction.getAction());

		AbstractAction undoAction = new UndoAction("Undo",
				KVConstants.undoIcon, this);
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
				UndoAction.getAction());
		getRootPane().getActionMap().put(UndoAction.getAction(), UndoAction.getAction());

		AbstractAction saveAction = new FileSaveAction("Save",
				KVConstants.saveIcon, this);
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
				FileSaveAction.getAction());
		getRootPane().getActionMap().put(FileSaveAction.getAction(), FileSaveAction.getAction());

		AbstractAction cutAction = new EditCutAction("Cut", KVConstants.cutIcon,
				this);

		AbstractAction copyAction = new EditCopyAction("Copy",
				KVConstants.copyIcon, this);

		AbstractAction pasteAction = new EditPasteAction("Paste",
				KVConstants.pasteIcon, this);

		AbstractAction deleteAction = new EditDeleteAction("Delete",
				KVConstants.deleteIcon, this);

		AbstractAction insertAction = new EditInsertAction(
				"Insert Copied Rows/Columns", null, this);

		AbstractAction duplicateAction = new EditDuplicateAction("Duplicate",
				null, this);
		
		// Both + and = with the menu modifier increase the font; - and keypad minus decrease it.
		AbstractAction incrFont = new EditIncreaseFontAction("Increase Font",
				KVConstants.zoomInFontIcon, this);
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ADD, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
				EditIncreaseFontAction.getAction());
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
				EditIncreaseFontAction.getAction());
		getRootPane().getActionMap().put(EditIncreaseFontAction.getAction(), EditIncreaseFontAction.getAction());

		AbstractAction decrFont = new EditDecreaseFontAction("Decrease Font",
				KVConstants.zoomOutFontIcon, this);
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
				EditDecreaseFontAction.getAction());
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
				EditDecreaseFontAction.getAction());
		getRootPane().getActionMap().put(EditDecreaseFontAction.getAction(), EditDecreaseFontAction.getAction());

		AbstractAction justifyNoneAction = new FormatJustifyNoneAction("None",
				KVConstants.justifyNoneIcon, this);

		AbstractAction justifyLeftAction = new FormatJustifyLeftAction("Left",
				KVConstants.justifyLeftIcon, this);

		AbstractAction justifyRightAction = new FormatJustifyRightAction(
				"Right", KVConstants.justifyRightIcon, this);

		AbstractAction justifyCenterAction = new FormatJustifyCenterAction(
				"Center", KVConstants.justifyCenterIcon, this);

	}

	/**
	 * Parses a row of instructions into stitches and adds it to the chart; blank or
	 * whitespace-only input does nothing.
	 */
	public void addKnittingInstructions(String knittingInstructions) {
		if (knittingInstructions.trim().length() <= 0) {
			return;
		}

		// make sure user's invocations of this function first commit
		// any edits they may have been making in the stitch count spinner
		int currentStitchCount = 0;
		// If the spinner text can't be parsed, the text is reset to the last committed value,
		// which is then used.
		try {
			stitchCountSpinner.commitEdit();
		} catch (ParseException e) {
			JComponent comp = stitchCountSpinner.getEditor();
			if (comp instanceof JSpinner.DefaultEditor) {
				((JSpinner.DefaultEditor) comp).getTextField().setValue(
						stitchCountSpinner.getValue());
			}
		}

		// A value that isn't an Integer leaves the wanted count at 0.
		if (stitchCountSpinner.getValue() instanceof Integer) {
			currentStitchCount = (Integer) stitchCountSpinner.getValue();
		}
		boolean goingRight = sideCheckbox.isSelected();
		// The sanitised text goes to the parser; the chart widget receives the original text along
		// with the row.
		String s = Utils.sanitize(knittingInstructions);
		StringReader sr = new StringReader(s);
		BufferedReader br = new BufferedReader(sr);
		KnittingParser kp = new KnittingParser(br);
		kp.setNumberOfStitchesWanted(currentStitchCount);

		try {

			// Start returns the parsed stitch list; its size becomes the next spinner value.
			ArrayList ll = kp.Start();
			getChartWidget().addParsedStitches(ll, knittingInstructions,
					goingRight);
			br.close();
			sr.close();

			// Flat mode alternates sides, so a right-side row is followed by a wrong-side row;
			// circular mode leaves the checkbox as it is.
			if (rowTypeCombo.getSelectedItem().equals("Flat")) {
				sideCheckbox.setSelected(!goingRight);
			}

			// The spinner is updated only once the chart has at least one row.
			if (getChartWidget().getChartModel().getRowCount() >= 1) {
				stitchCountSpinner.setValue(new Integer(ll.size()));
			}
		}

		catch (TokenMgrError t) {
			// The message shows the text from the reported column on: for column 4 in "k2 q",
			// substring(3) gives "q". Column 0, from a message without a column, shows the whole
			// text.
			int column = parseColumnNumberFromError(t.toString());
			JOptionPane.showMessageDialog(
					this,
					"Invalid Knitting instructions.\nIncorrect text at letter "
							+ column + "\nRemaining string to parse is: "
							+ s.substring(Math.max(column - 1, 0)), "Error Parsing Input",
					JOptionPane.ERROR_MESSAGE);

			instructionTField.selectAll();
		}

		catch (Exception e) {
			// Other failures take the same route, with the column read from the exception's text.
			int column = parseColumnNumberFromError(e.toString());
			JOptionPane.showMessageDialog(
					this,
					"Invalid Knitting instructions!\nIncorrect text at column "
							+ column + "\nRemaining string to parse is: "
							+ s.substring(Math.max(column - 1, 0)), "Error Parsing Input",
					JOptionPane.ERROR_MESSAGE);

			instructionTField.selectAll();
		}
		// The text is selected after every attempt, so typing the next row replaces it.
		instructionTField.selectAll();

	}

	/**
	 * Used by Enter and the Add button; the text is lower-cased before parsing, while the All
	 * buttons pass their bracketed strings directly.
	 */
	public void addKnittingInstructions() {
		String instructions = ("" + instructionTField.getText()).toLowerCase();
		addKnittingInstructions(instructions);
	}

	public int parseColumnNumberFromError(String error) {
		if (error.indexOf("column") != -1) {
			int start = error.indexOf("column ") + 7;
			int end = error.indexOf(".", start);
			return Integer.parseInt(error.substring(start, end));
		} else
			return 0;
	}

	/**
	 * Circular mode forces right-side rows and disables the checkbox; flat mode re-enables it and
	 * keeps its current state.
	 */
	public void updateRSWS() {
		if (rowTypeCombo.getSelectedItem().equals("Circular")) {
			getSideCheckbox().setSelected(true);
			getSideCheckbox().setEnabled(false);
		} else {
			getSideCheckbox().setEnabled(true);
		}
	}

	/**
	 * The title is the base title plus ": untitled" when there is no file name, otherwise ": " and
	 * the name, prefixed with "*" while unsaved, for example ": *chart1". The save action and the
	 * root pane's windowModified property follow the same unsaved flag.
	 */
	public void updateTitle() {
		String filename = ": untitled";
		if (getChartWidget().getChartModel().getFilename() != null
				&& !getChartWidget().getChartModel().getFilename().equals("")) {
			filename = ": "
					+ (chartWidget.isUnsavedChanges() ? "*" : "")
					+ getChartWidget().getChartModel().getFilename();
		}

		setTitle(Utils.getTitle() + filename);

		FileSaveAction.getAction().setEnabled(chartWidget.isUnsavedChanges());
		getRootPane().putClientProperty("windowModified",
				chartWidget.isUnsavedChanges());

	}

	/**
	 * Every model change refreshes the title and the Add button's next row number; doOpen calls it
	 * with null.
	 */
	public void tableChanged(TableModelEvent e) {
		updateTitle();
		addButton.setText("Add Row #"
				+ getChartWidget().getChartModel().getNextLogicalRowNumber());

	}

	/**
	 * NONE returns early and leaves disabling to valueChanged; any other selection switches to the
	 * select tool and enables the selection actions. Labels read, for example, "(1 row)", "(3
	 * cols)" or "(2r x 4c)".
	 */
	public void selectionChanged(SelectionType type, int rows, int cols) {
		if (type == SelectionType.NONE)
			return;

		selectToolButton.setSelected(true);

		setButtonsEnabledFromSelection(true);

		switch (type) {
		case ROW:
			if (selectionModeLabel.getIcon() != KVConstants.selectRowsIcon) {
				selectionModeLabel.setIcon(KVConstants.selectRowsIcon);
			}
			selectionSizeLabel.setText("(" + rows
					+ (" row" + (rows > 1 ? "s" : "") + ")"));
			break;
		case COLUMN:
			if (selectionModeLabel.getIcon() != KVConstants.selectColumnsIcon) {
				selectionModeLabel.setIcon(KVConstants.selectColumnsIcon);
			}
			selectionSizeLabel.setText("(" + cols
					+ " col" + (cols > 1 ? "s" : "") + ")");
			break;
		case CELL:
			if (selectionModeLabel.getIcon() != KVConstants.selectCellsIcon) {
				selectionModeLabel.setIcon(KVConstants.selectCellsIcon);
			}
			selectionSizeLabel.setText("(" + rows + "r"
					+ " x " + cols + "c)");
			break;
		default:
			break;
		}
	}

	/**
	 * Choosing a stitch selects the paint tool and paint mode; for a known stitch the status
	 * preview is redrawn with its font and colours, fitted to the status bar height.
	 */
	public void stitchSelected(String stitchName) {
		getPaintToolButton().setSelected(true);

		StitchDefinition s = StitchUtil.getStitch(stitchName);
		if (s != null) {
			selectedSymbol.setFont(FontCache.getInstance().getStaticFont(
					s.getFontName(), s.getFontAdjustmentAmount()));
			selectedSymbol.setForegroundColor(s.getNonNullForegroundColor());
			selectedSymbol.setBackgroundColor(s.getNonNullBackgroundColor());
			selectedSymbol.drawStuff(s, s.getSymbols(),
					true, FontCache.getInstance().getStaticSize());
			selectedSymbol.adjustVgap(statusToolbar.getHeight());
			selectedSymbol.repaint();
			selectedSymbol.validate();
		}

		chartWidget.setDrawMode(DrawingMode.PAINT);

	}

	// these are calls back from the toolbar's Action buttons
	public void actionerRedo() {
		getChartWidget().getChartModel().redo();
	}

	public void actionerUndo() {
		getChartWidget().getChartModel().undo();
	}

	public void actionerCut() {
		chartWidget.doCut();
	}

	public void actionerPaste() {
		chartWidget.doPaste();
	}

	public void actionerDuplicate() {
		chartWidget.doDuplicate();
	}

	public void actionerCopy() {
		chartWidget.doCopy();
	}

	public void actionerInsert() {
		chartWidget.doInsert();
	}

	public void actionerDelete() {
		chartWidget.doDelete();
	}

	/**
	 * Same path as the Clear Chart menu item.
	 */
	public void actionerClearChart() {
		if (isEverythingSaved()) {
			getChartWidget().getChartModel().clear();
			updateTitle();
		}
	}

	/**
	 * The shortcut and toolbar save pass false; only Save As passes true.
	 */
	public void actionerSave() {
		doSave(false);
	}

	/**
	 * Steps the font by 2 and shows cellSize + 1, for example a cell size of 17 reads "18".
	 */
	public void actionerIncreaseFont() {
		chartWidget.doChangeFontSize(2);
		fontSizeLabel.setText("" + (getChartWidget().getChartModel().cellSize + 1));
	}

	/**
	 * Steps the font by -2 and shows cellSize + 1 in the same way.
	 */
	public void actionerDecreaseFont() {
		chartWidget.doChangeFontSize(-2);
		fontSizeLabel.setText("" + (getChartWidget().getChartModel().cellSize + 1));
	}

	/**
	 * Ignores events while the selection is still changing, then enables the selection actions
	 * when anything is selected and disables them when nothing is.
	 */
	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) {
			return;
		}
		ListSelectionModel lsm = (ListSelectionModel) e.getSource();

		setButtonsEnabledFromSelection(!lsm.isSelectionEmpty());
	}

	/**
	 * On Mac OS the choice is only stored, to apply on the next start, and the notice repeats
	 * until its checkbox is ticked. Elsewhere the look and feel is installed at once, the frame
	 * and both cached dialogs are refreshed, and the preference is stored only when installation
	 * succeeds.
	 */
	private void changeLAF(final String lafClass) {
		boolean selectButtonSelected = selectToolButton.isSelected();
		
		if (KVConstants.isMacOS) {
			KVConstants.getAppPrefs().put("LAF", lafClass);
			// check to see if we should notify the user that the theme they selected
			// will not take effect until they restart the app
			if (KVConstants.getAppPrefs().getBoolean("lafChangedShowMessage", true)) {			
				JCheckBox dontShowAgainBox = new JCheckBox("Don't show this message again");
				JOptionPane.showMessageDialog(this, 
						new Object[] { 
							"Changes will take effect the next time you restart the application",
							dontShowAgainBox
						},
						"Theme Change", JOptionPane.INFORMATION_MESSAGE);
				// remember whether to show this message again
				KVConstants.getAppPrefs().putBoolean("lafChangedShowMessage", !dontShowAgainBox.isSelected());
			}
			return;
		}
		
		try {				
			UIManager.setLookAndFeel(lafClass);
			Utils.debug("Setting Look and feel to: "+lafClass);
			SwingUtilities.updateComponentTreeUI(KnitVisualizer.this);
			if (newChartDialog != null) {
				SwingUtilities.updateComponentTreeUI(newChartDialog);
			}
			if (chartPropertiesDialog != null) {
				SwingUtilities.updateComponentTreeUI(chartPropertiesDialog);
			}
			KVConstants.getAppPrefs().put("LAF", lafClass);
		} catch (UnsupportedLookAndFeelException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		// Reapplies the tool choice remembered before the switch, then doChangeFontSize(0)
		// reapplies the font size under the new look and feel.
		selectToolButton.setSelected(selectButtonSelected);
		chartWidget.setDrawMode(selectButtonSelected ? DrawingMode.SELECT
				: DrawingMode.PAINT);

		chartWidget.doChangeFontSize(0);

	}

	/**
	 * Moves filename to the newest end of the list, keeps at most max entries, rewrites the
	 * preference keys in order and rebuilds both menus. With max 5 and [a,b,c,d,e], opening c
	 * gives [a,b,d,e,c]; opening f instead drops a and gives [b,c,d,e,f].
	 */
	public void saveRecentFilenameInPrefs(String filename) {
		int max = KVConstants.getAppPrefs().getInt("numberRecentFiles", KVConstants.NUMBER_OF_RECENT_FILES);
		// A leading "<<NONE>>" placeholder is dropped first.
		if (recentFilesList.size() > 0
				&& "<<NONE>>".equals(recentFilesList.get(0))) {
			recentFilesList.remove(0);
		}

		if (recentFilesList.contains(filename)) {
			recentFilesList.remove(filename);
		}

		// now, make sure that the most recent files list
		// stays at max number of entries
		while (recentFilesList.size() >= max) {
			// Trims from the oldest end until there is room for one more entry.
			recentFilesList.remove(0);
		}
		recentFilesList.add(filename);

		// add these filenames to preferences
		int order = 0;
		for (String recent : recentFilesList) {
			// Keys run upward from "recent file 0", the oldest entry.
			KVConstants.getAppPrefs().put("recent file " + order++, recent);
		}

		buildMenuItems(recentFilesSubMenu, openRecentFileListener, false);

		buildMenuItems(importFilesSubMenu, importRecentFileListener, true);
	}

	/**
	 * Detaches the listeners from the old items before removeAll so none stays attached, then
	 * lists recentFilesList newest first; an import menu also gets a "Select a file..." item on
	 * top.
	 */
	public void buildMenuItems(JMenu subMenu, ActionListener listener,
			boolean useSelectItem) {
		Utils.debug("Building menu items for subMenu " + subMenu.getText());
		// need to remove the old listeners, otherwise I end up with
		// multiple menu actions listening to the same menu item
		for (MenuElement e : subMenu.getSubElements()) {

			if (e instanceof AbstractButton) {
				AbstractButton b = (AbstractButton) e;
				b.removeActionListener(listener);
				b.removeActionListener(selectFileToImportListener);
			}
		}

		// rebuild menu items into menu
		subMenu.removeAll();

		// add a option to select a file to the top of this menu
		// if it is to be an import-from menu
		if (useSelectItem) {
			JMenuItem item = new JMenuItem("Select a file...");
			item.addActionListener(selectFileToImportListener);
			subMenu.add(item);
		}

		JMenuItem item = null;
		// Iterates backwards, so the most recent file is listed first.
		for (int i = (recentFilesList.size() - 1); i >= 0; i--) {
			String file = recentFilesList.get(i);
			item = new JMenuItem(file);
			subMenu.add(item);
			item.addActionListener(listener);
		}
	}

	/**
	 * This method first checks to see if chart is saved before it exits Akin to
	 * Quit on Mac OS or Exit on Windows
	 */
	public boolean doExit() {
		// Exits with status 0 only after the unsaved-changes check passes; otherwise returns false
		// and the application keeps running.
		if (isEverythingSaved()) {
			System.exit(0);
		}
		return false;
	}

	/**
	 * This method opens up a dialog with print preview on it for the user to
	 * print if desired
	 */
	private void doShowPrintPreview() {
		// A garbage collection is requested once the preview dialog call returns.
		new PrintPreviewDialog(this, getChartWidget().getChartModel());
		System.gc();
	}

	/**
	 * This method opens the About dialog
	 */
	private void doShowAbout() {
		new AboutDialog(this);
	}

	/**
	 * Each justify actioner sets the widget's mode and selects both the toolbar toggle and the
	 * menu radio item, so the two groups agree.
	 */
	public void actionerJustifyNone() {
		chartWidget.setJustification(KVConstants.JustifyMode.NONE);
		justifyNoneToggle.setSelected(true);
		justifyNoneItem.setSelected(true);
	}

	public void actionerJustifyLeft() {
		chartWidget.setJustification(KVConstants.JustifyMode.LEFT);
		justifyLeftItem.setSelected(true);
		justifyLeftToggle.setSelected(true);
	}

	public void actionerJustifyRight() {
		chartWidget.setJustification(KVConstants.JustifyMode.RIGHT);
		justifyRightToggle.setSelected(true);
		justifyRightItem.setSelected(true);
	}

	public void actionerJustifyCenter() {
		chartWidget.setJustification(KVConstants.JustifyMode.CENTER);
		justifyCenterToggle.setSelected(true);
		justifyCenterItem.setSelected(true);
	}

	/**
	 * borderCode comes from the calling border action; the colour is the border swatch's
	 * background.
	 */
	public void actionerBorder(String borderCode) {
		getChartWidget().getChartTable().setBorderOnSelection(borderCode,
				borderColorWidget.getBackground());
	}

	/**
	 * Edit, border, duplicate and mirror actions follow enable; the four insert actions ignore it
	 * and follow the table's current selection mode.
	 */
	private void setButtonsEnabledFromSelection(boolean enable) {
		EditCutAction.getAction().setEnabled(enable);
		EditCopyAction.getAction().setEnabled(enable);
		EditDeleteAction.getAction().setEnabled(enable);

		borderLeftAction.setEnabled(enable);
		borderTopAction.setEnabled(enable);
		borderRightAction.setEnabled(enable);
		borderNoneAction.setEnabled(enable);
		borderBottomAction.setEnabled(enable);
		borderAllAction.setEnabled(enable);
		EditDuplicateAction.getAction().setEnabled(enable);
	
		mirrorHorizAction.setEnabled(enable);
		mirrorVertAction.setEnabled(enable);
		
		// new columns only for column selections, new rows only for row selections
		newColumnLeftAction.setEnabled(getChartWidget().getChartTable()
				.getCurrentSelectionMode() == SelectionType.COLUMN);
		newColumnRightAction.setEnabled(getChartWidget().getChartTable()
				.getCurrentSelectionMode() == SelectionType.COLUMN);
		
		newRowAboveAction.setEnabled(getChartWidget().getChartTable()
				.getCurrentSelectionMode() == SelectionType.ROW);
		newRowBelowAction.setEnabled(getChartWidget().getChartTable()
				.getCurrentSelectionMode() == SelectionType.ROW);
		

	}

	/**
	 * true inserts to the right and false, in the next method, to the left; new cells use the
	 * stitch chosen in application preferences.
	 */
	public void actionerNewColumnRight() {
		getChartWidget().getChartTable().doInsertBlankColumns(true, AppPreferences.getStitchToUseOnNewColRow().getKey());
	}

	public void actionerNewColumnLeft() {
		getChartWidget().getChartTable().doInsertBlankColumns(false, AppPreferences.getStitchToUseOnNewColRow().getKey());
	}

	/**
	 * true inserts above and false, in the next method, below, with the preferred stitch.
	 */
	public void actionerNewRowAbove() {
		getChartWidget().getChartTable().doInsertBlankRows(true, AppPreferences.getStitchToUseOnNewColRow().getKey());
	}

	public void actionerNewRowBelow() {
		getChartWidget().getChartTable().doInsertBlankRows(false, AppPreferences.getStitchToUseOnNewColRow().getKey());
	}

	/**
	 * Binds the key stroke (with the menu shortcut modifier) to the action
	 * and sets the action's ACCELERATOR_KEY property so the menu item shows
	 * the accelerator label.
	 * 
	 * @param keyCode
	 *            - Example KeyEvent.VK_O
	 * @param action
	 *            - Example AbstractAction
	 */
	public void addActionKeyBinding(int keyCode, AbstractAction action) {
		
		// A false key-release flag gives the same key-press stroke as the two-argument form used
		// for the binding, so the accelerator shown and the working shortcut are one stroke.
		action.putValue(
				Action.ACCELERATOR_KEY,
				KeyStroke.getKeyStroke(keyCode, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(),
						false));
		
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(keyCode,
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
				action);

		// The action object itself is the action-map key.
		getRootPane().getActionMap().put(action, action);

	}

	/**
	 * Shows the dialog for specifying Chart Properties
	 */
	public void showChartProperties() {
		// The properties dialog edits the model; the widget refreshes only when the dialog reports
		// a change.
		boolean prefsChanged = chartPropertiesDialog
				.fetchUserPrefs(getChartWidget().getChartModel());

		if (prefsChanged) {
			getChartWidget().updatePrefs();
		}
	}

	public void showApplicationPreferences() {
		AppPreferences.showDialog(this);
	}

	/**
	 * A file from the startup listener comes first; otherwise the newest recent file is opened, or
	 * a 10 x 10 chart of "k" is created and marked saved when there is none.
	 */
	private void loadMostRecentFile() {
		if (fileToOpen != null) {
			Utils.debug("FOUND FILE TO OPEN from magic variable");
			doOpen(fileToOpen);
			return;
		} 
		
		/* 
		 * otherwise deal w/ those preference files
		 */

		// The start chart numbers its rows from 1, as a new chart does; an opened file sets its own.
		getChartWidget().getChartModel().setStartRowNumber(1);

		// add in the most recent file from preferences
		if (recentFilesList.size() > 0) {
			// The newest entry is last in the list.
			String s = recentFilesList.get(recentFilesList.size() - 1);
			if (s == null || s.equals("<<NONE>>")) {

				// no usable recent file, open new chart
				getChartWidget().getChartModel().clearAndFill(10, 10, "k");
				getChartWidget().doChangeFontSize(0);
				chartWidget.setUnsavedChanges(false);
				amIRunning = true;
			} else {
				doOpen(s);
			}
		} else {
			// no stored files ... just add 10 rows:
			
			getChartWidget().getChartModel().clearAndFill(10, 10, "k");
			getChartWidget().doChangeFontSize(0);
			chartWidget.setUnsavedChanges(false);
			amIRunning = true;
		}
	}
}
