package com.belledex.kv.utility;

import com.belledex.kv.SelectionManager;

import de.javasoft.plaf.synthetica.SyntheticaBlueIceLookAndFeel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * A set of constants used across all classes.
 */
public class KVConstants {

    /** The key used for accessing the application's preferences. */
    public static final String APP_PREF_KEY = "belledex-knitvisualizer2-0";
    /** The application's preferences object. */
    private static Preferences appPreferences = Preferences.userRoot().node(APP_PREF_KEY);
    /** The key used for accessing the application's undeletable preferences. */
    public static final String APP_PREF_NODELETE_KEY = "belledex-kv2-0-nodelete";
    /** The application's undeletable preferences object. */
    private static Preferences nodeleteAppPreferences = Preferences.userRoot().node(APP_PREF_NODELETE_KEY);

    /** Is the application running on a Mac? */
    public static final boolean isMacOS = (System.getProperty("mrj.version") != null);
    /** Constant value used for separating row instructions in the SingleRowInstruction class. */
    public static final String INSTRUCTION_SEPARATOR = ", ";
    /** The app's logo file name. */
    public static final String LOGO_FILE = "resources/images/KnitVisualizer_logo.png";

    /** The internal symbol font name. */
    public static final String SYMBOL_FONT_NAME = Utils.getMsg("app.symbolFontName");
    /** The internal symbol font file location. */
    public static final String SYMBOL_FONT_FILE = "resources/font/KnitVisualizerSymbols.ttf";
    /** An array of the symbol font files that need to be loaded. */
    public static final String[] SYMBOL_FONT_ARRAY = {"resources/font/JKnit.ttf",};
    /** The app's version - loaded from the Strings file. */
    public static final String APPLICATION_VERSION = Utils.getMsg("app.version");
    /** The app's copyright - loaded from the Strings file. */
    public static final String APPLICATION_COPYRIGHT = Utils.getMsg("app.copyright");
    /** The default chart folder. */
    public static final String DEFAULT_CHART_DIR = "charts";
    /** The extension used by the app. */
    public static final String FILENAME_EXTENSION = "kvc";
    /**
     * Written without the leading dot, the same as FILENAME_EXTENSION.
     */
    public static final String FILENAME_EXTENSION_V1_2 = "kct";
    /** The number of recent files to store on the File menu. */
    public static final int NUMBER_OF_RECENT_FILES = 10;
    /** Color to use for the chart's grid lines. */
    public static final Color DEFAULT_GRID_LINES_COLOR = Color.LIGHT_GRAY;
    /** Color to use for the chart's empty stitch cells. */
    public static final Color EMPTY_STITCH_CELL_COLOR = Color.LIGHT_GRAY;
    /** Color to use for the chart's foreground color. */
    public static final Color DEFAULT_FOREGROUND_COLOR = Color.BLACK;
    /** Color to use for the application's background color. */
    public static final Color DEFAULT_BACKGROUND_COLOR = Color.WHITE;

    /** The color used for highlighting cells in the grid. */
    public static Color highliteCellColor = new Color(202, 224, 240);
    /** The key used for the empty stitch/symbol cell content. */
    public static final String EMPTY_SYMBOL_CELL_KEY = "x";
    /** The unknown symbol value/name as a string. */
    public static final String UNKNOWN_SYMBOL_VALUE = "_";
    /** The unknown symbol value as an int - same value as char.  Used in calculations. */
    public static final int UNKNOWN_SYMBOL_HEX_VALUE = 95;
    /** The key used internal for the unknown symbol. */
    public static final String UNKNOWN_SYMBOL_KEY = "unknown";
    /** The symbol used for an empty cell when no actual symbol exists --- Matches Font location when font chars are loaded. */
    public static final String BLANK_CELL_SYMBOL_VALUE = "\uF00A";
    /** The size at which symbols are still readable. */
    public static final int MINIMUM_SYMBOL_FONT_SIZE = 14;
    // Tool bar icons
    public static final ImageIcon arrowIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Cursor Arrow 16 n p.png"));
    /**
     * Every icon and cursor in this class is loaded while the class initializes. If a file is
     * missing, getResource returns null and the ImageIcon constructor throws a
     * NullPointerException. KVConstants then fails to initialize, and every later use of the class
     * fails with it.
     */
    public static final ImageIcon paintbrushIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Paintbrush Red 16 n p.png"));
    public static final ImageIcon hiliteIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Highlighter 16 n p.png"));
    public static final ImageIcon redBallIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Light Red Round 16 n p.png"));
    public static final ImageIcon zoomInFontIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Font Larger 16 n p.png"));
    /**
     * Fields ending in H or D load the file that has h or d in place of n in its name; the others
     * load the n file.
     */
    public static final ImageIcon zoomInFontIconH = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Font Larger 16 h p.png"));
    public static final ImageIcon zoomOutFontIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Font Smaller 16 n p.png"));
    public static final ImageIcon zoomOutFontIconH = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Font Smaller 16 h p.png"));
    // various images
    public static final ImageIcon redXIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Close X Red 10 n p.png"));
    public static final ImageIcon redXIconD = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Close X Red 10 d p.png"));
    public static final ImageIcon redExclamationIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Exclamation Red 16 n p.png"));
    public static final ImageIcon redExclamationIconD = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Exclamation Red 16 d p.png"));
    public static final ImageIcon asterikOrangeIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/silk/asterisk_orange.png"));
    public static final ImageIcon asterikOrangeIconD = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/silk/asterisk_orangeD.png"));
    public static final ImageIcon redRoundExclamationIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/silk/exclamation.png"));
    public static final ImageIcon redRoundExclamationIconD = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/silk/exclamationD.png"));
    public static final ImageIcon greenRoundCheckIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/silk/accept.png"));
    public static final ImageIcon alertIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Alert or Warning 1 16 h p.png"));
    public static final ImageIcon alertIconD = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Alert or Warning 1 16 d p.png"));
    public static final ImageIcon alert2Icon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Alert or Warning 2 16 n p.png"));
    public static final ImageIcon arrowUpIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Blue Arrow Up 16 n p.png"));
    public static final ImageIcon arrowLeftIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Blue Arrow Left 16 n p.png"));
    public static final ImageIcon arrowLeftIconD = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Blue Arrow Left 16 d p.png"));
    public static final ImageIcon arrowLeftIconH = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Blue Arrow Left 16 h p.png"));
    public static final ImageIcon arrowRightIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Blue Arrow Right 16 n p.png"));
    public static final ImageIcon arrowRightIconD = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Blue Arrow Right 16 d p.png"));
    public static final ImageIcon arrowRightIconH = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Blue Arrow Right 16 h p.png"));
    public static final ImageIcon plusIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Green Plus 16 n p.png"));
    public static final ImageIcon plusIconD = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Green Plus 16 d p.png"));
    public static final ImageIcon plusIconH = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Green Plus 16 h p.png"));
    // docs
    public static final ImageIcon openIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Open File or Folder 16 n p.png"));
    public static final ImageIcon openIconD = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Open File or Folder 16 d p.png"));
    public static final ImageIcon openIconH = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Open File or Folder 16 h p.png"));
    public static final ImageIcon saveIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Save Blue 16 n p.png"));
    public static final ImageIcon saveIconD = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Save Blue 16 d p.png"));
    public static final ImageIcon saveIconH = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Save Blue 16 h p.png"));
    public static final ImageIcon saveAsIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/16/Save As.gif"));
    /**
     * The D and H variants of this icon come from separate disabled and hot folders rather than
     * from a letter in the file name.
     */
    public static final ImageIcon saveAsIconD = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/16/disabled/Save As.gif"));
    public static final ImageIcon saveAsIconH = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/16/hot/Save As.gif"));
    public static final ImageIcon newIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/New Blank Document 16 n p.png"));
    public static final ImageIcon newIconD = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/New Blank Document 16 d p.png"));
    public static final ImageIcon newIconH = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/New Blank Document 16 h p.png"));
    public static final ImageIcon printIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Printer 16 n p.png"));
    public static final ImageIcon printIconD = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Printer 16 d p.png"));
    public static final ImageIcon printIconH = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Printer 16 h p.png"));
    public static final ImageIcon exportImageIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Picture 16 n p.png"));
    public static final ImageIcon previewIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Print Preview 16 n p.png"));
    public static final ImageIcon printOptionsIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Printer Setup 16 n p.png"));
    public static final ImageIcon pageSetupIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/16/Page-Setup.png"));
    public static final ImageIcon copyIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Copy 16 n p.png"));
    public static final ImageIcon copyIconD = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Copy 16 d p.png"));
    public static final ImageIcon copyIconH = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Copy 16 h p.png"));
    public static final ImageIcon undoIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Undo 16 n p.png"));
    public static final ImageIcon undoIconD = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Undo 16 d p.png"));
    public static final ImageIcon undoIconH = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Undo 16 h p.png"));
    public static final ImageIcon redoIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Redo 16 n p.png"));
    public static final ImageIcon redoIconD = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Redo 16 d p.png"));
    public static final ImageIcon redoIconH = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Redo 16 h p.png"));
    public static final ImageIcon rightArrowIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Right Arrow 16 n p.png"));
    public static final ImageIcon rightArrowIconD = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Right Arrow 16 d p.png"));
    public static final ImageIcon rightArrowIconH = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Right Arrow 16 h p.png"));
    public static final ImageIcon leftArrowIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Left Arrow 16 n p.png"));
    public static final ImageIcon leftArrowIconD = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Left Arrow 16 d p.png"));
    public static final ImageIcon leftArrowIconH = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Left Arrow 16 h p.png"));
    public static final ImageIcon pasteIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Paste 16 n p.png"));
    public static final ImageIcon pasteIconD = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Paste 16 d p.png"));
    public static final ImageIcon pasteIconH = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Paste 16 h p.png"));
    public static final ImageIcon cutIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Cut 16 n p.png"));
    public static final ImageIcon cutIconD = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Cut 16 d p.png"));
    public static final ImageIcon cutIconH = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Cut 16 h p.png"));
    public static final ImageIcon deleteIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Red Delete 16 n p.png"));
    public static final ImageIcon deleteIconD = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Red Delete 16 d p.png"));
    public static final ImageIcon deleteIconH = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Red Delete 16 h p.png"));
    public static final ImageIcon propertiesIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Properties 16 n p.png"));
    public static final ImageIcon propertiesIconD = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Properties 16 d p.png"));
    public static final ImageIcon propertiesIconH = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Properties 16 h p.png"));
    public static final ImageIcon justifyNoneIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/nonejustify.gif"));
    public static final ImageIcon justifyLeftIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/leftjustify.gif"));
    public static final ImageIcon justifyRightIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/rightjustify.gif"));
    public static final ImageIcon justifyCenterIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/centerjustify.gif"));
    public static final ImageIcon borderNoneIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/border_none.gif"));
    public static final ImageIcon borderAllIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/border_all.gif"));
    public static final ImageIcon borderLeftIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/border_left.gif"));
    public static final ImageIcon borderRightIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/border_right.gif"));
    public static final ImageIcon borderTopIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/border_top.gif"));
    public static final ImageIcon borderBottomIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/border_bottom.gif"));
    /**
     * Class.getResource resolves a path without a leading slash relative to this class's package,
     * so the slash is required here. The ClassLoader lookups used elsewhere take the same
     * "resources/..." path without it.
     */
    public static final ImageIcon newColumnRightIcon = new ImageIcon(KVConstants.class.getResource("/resources/images/16/Grid-Insert Column Right.gif"));
    public static final ImageIcon newColumnLeftIcon = new ImageIcon(KVConstants.class.getResource("/resources/images/16/Grid-Insert Column Left.gif"));
    public static final ImageIcon newRowAboveIcon = new ImageIcon(KVConstants.class.getResource("/resources/images/16/Grid-Insert Row Above.gif"));
    public static final ImageIcon newRowBelowIcon = new ImageIcon(KVConstants.class.getResource("/resources/images/16/Grid-Insert Row Below.gif"));
    /**
     * Same absolute form, looked up through Utils instead of KVConstants; with the leading slash
     * the result does not depend on either class's package.
     */
    public static final ImageIcon fillIcon = new ImageIcon(Utils.class.getResource("/resources/images/glyphlab/Pen and Document Square 16 n p8.png"));
    public static final ImageIcon paintBrushesIcon = new ImageIcon(Utils.class.getResource("/resources/images/glyphlab/Paintbrushes 16 n p.png"));
    public static final ImageIcon pencilIcon = new ImageIcon(Utils.class.getResource("/resources/images/glyphlab/Pencil 16 n p.png"));
    public static final ImageIcon formatPainterIcon = new ImageIcon(KVConstants.class.getResource("/resources/images/16/Format Painter.png"));
    public static final ImageIcon trashIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Trash Steel Full 16 n p.png"));
    public static final ImageIcon trashIconH = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Trash Steel Full 16 h p.png"));
    public static final ImageIcon greenBookIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Book Open Green 16 n p.png"));
    public static final ImageIcon greenBookIconD = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Book Open Green 16 d p.png"));
    public static final ImageIcon greenBookIconH = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Book Open Green 16 h p.png"));
    public static final ImageIcon helpBlueIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Help Blue 16 n p.png"));
    public static final ImageIcon helpGreenIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Help Green 16 n p.png"));
    public static final ImageIcon flipHorizIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/silk/shape_flip_horizontal.png"));
    public static final ImageIcon flipVertIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/silk/shape_flip_vertical.png"));
    public static final ImageIcon colorWheelIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/silk/color_wheel.png"));
    public static final ImageIcon eyeDropperIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/glyphlab/Eye Dropper 16 n p.png"));

    /** Pencil cursor. */
    private static final ImageIcon pencilCursorIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/cursors/PencilCursor.png"));
    /**
     * createCustomCursor throws HeadlessException when no display is available, so this class
     * cannot be initialized in a headless JVM. The Point is the hot spot, the pixel of the image
     * that follows the mouse position, and (0, 0) is its top-left corner. The last argument is the
     * cursor's name.
     */
    public static final Cursor pencilCursor = Toolkit.getDefaultToolkit().createCustomCursor(pencilCursorIcon.getImage(), new Point(0, 0), "kvpencil");
    /** Blue paintbrush cursor. */
    private static final ImageIcon bluePaintBrushCursorIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/cursors/PaintbrushBlue.gif"));
    public static final Cursor bluePaintbrushCursor = Toolkit.getDefaultToolkit().createCustomCursor(bluePaintBrushCursorIcon.getImage(), new Point(0, 0), "kvbluepaint");
    /** General paintbrush cursor. */
    private static final ImageIcon paintCursorIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/cursors/PaintbrushSmall.gif"));
    public static final Cursor paintCursor = Toolkit.getDefaultToolkit().createCustomCursor(paintCursorIcon.getImage(), new Point(0, 0), "kvpaint");
    /** Cursor for the color painting mode. */
    private static final ImageIcon colorPaintingCursorIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/cursors/Fill Colour Cursor.gif"));
    /**
     * Unlike most cursors here, the hot spot sits at (31, 31), measured from the image's top-left
     * corner, so clicks register at that pixel rather than at the corner.
     */
    public static final Cursor colorPaintingCursor = Toolkit.getDefaultToolkit().createCustomCursor(colorPaintingCursorIcon.getImage(), new Point(31, 31), "kvpcolor");
    /** Fill cursor. */
    private static final ImageIcon fillCursorIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/cursors/PenCursor.png"));
    public static final Cursor fillCursor = Toolkit.getDefaultToolkit().createCustomCursor(fillCursorIcon.getImage(), new Point(0, 0), "kvfill");
    /** Eye dropper cursor. */
    private static final ImageIcon dropperCursorIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/cursors/Alt Eye Dropper 24 n p.png"));
    /**
     * The hot spot is one pixel in from the left edge and 29 pixels down, not at the top-left
     * corner like most cursors here.
     */
    public static final Cursor dropperCursor = Toolkit.getDefaultToolkit().createCustomCursor(dropperCursorIcon.getImage(), new Point(1, 29), "kvdropper");

    // ---------------
    /**
     * Types for importing numbers and text into the pattern grid.
     */
    public static enum ImportDirection {

        /**
         * The declaration order fixes ordinal() and the order of values(); reordering these
         * constants changes both.
         */
        LEFT,
        RIGHT,
        TOP,
        BOTTOM,
        PASTE
    }
    public static enum Mirror {
        HORIZONTAL, VERTICAL
    }
    /**
     * Four modes, one for each of the justify icons (justifyLeftIcon, justifyCenterIcon,
     * justifyRightIcon, justifyNoneIcon).
     */
    public static enum JustifyMode {
        LEFT, CENTER, RIGHT, NONE
    }
    // ----------
    /** File seperator char for copy buffer. */
    public static String fileSepChar = ",";
    /** Global copy buffer for copying rows/columns between grids. */
    public static ArrayList copyBuffer = new ArrayList();
    /** Type of clipboard/copy buffer. */
    public static SelectionManager.SelectionType copyBufferMode = SelectionManager.SelectionType.ROW;
    /** The key used for setting/accessing the current Look and Feel. */
    public static final String PREF_LAF_KEY = "LAF";
    /** The key used for determining if a message should be displayed when Look and Feel is changed. */
    public static final String PREF_LAF_CHANGED_SHOW_MESSAGE = "lafChangedShowMessage";
    /** The key used for holding how many files are in the recent files list. */
    public static final String PREF_RECENT_FILE_COUNT = "numberRecentFiles";
    /** The prefix appended to the iterative preferences keys. Used for Most Recently Opened Files. */
    public static final String PREF_RECENT_FILE_PREFIX = "recent file ";
    /** The default Look and Feel for the application. */
    public static final String DEFAULT_LAF = KVConstants.isMacOS ? UIManager.getSystemLookAndFeelClassName() : SyntheticaBlueIceLookAndFeel.class.getName();

    // ---------------
    /** The key used to access/set whether stitches are immediately removed when deleted or cleared via keyboard. */
    public static final String APP_PREF_USESTITCHONDEL_KEY = "KV_UseStitchOnDeleteKey";
    /** The key used to access/set whether stitches are created immediately when a new row/column is created via keyboard or the insert menus. */
    public static final String APP_PREF_USESTITCHONNEWCOLROW_KEY = "KV_UseStitchOnNewColRowKey";
    /** The key used to access/set whether the app asks which colors/graphic tools to use before entering "paint" mode --- key value is whether to ask. */
    public static final String APP_PREF_COLORS_TO_DRAW_IN_PAINT_MODE_KEY = "KV_ColorsToDrawInPaintMode";
    // ---------------
    /** The key used to access/set whether the old (original) app pattern layout or the new Preview page layout should be used. */
    public static final String DEFAULT_PREVIEW_LAYOUT_KEY = "KV_PreviewLayoutKey";
    // ---------------
    /** The key used for printing/previewing text title. */
    public static final String APP_PREF_PREVIEW_TITLE_SHOWING_KEY = "KV_previewshowtitle";
    /** Whether to use RS and WS for printing/previewing pattern. */
    public static final String APP_PREF_PREVIEW_PATTERN_USE_RS_KEY = "KV_previewpatternusers";
    /** The key used for printing/previewing the chart image. */
    public static final String APP_PREF_PREVIEW_CHART_SHOWING_KEY = "KV_previewshowchart";
    /** The key used for printing/previewing the yarn info. */
    public static final String APP_PREF_PREVIEW_SOURCE_SHOWING_KEY = "KV_previewshowsource";
    /** The key used for printing/previewing the knitting notes. */
    public static final String APP_PREF_PREVIEW_NOTES_SHOWING_KEY = "KV_previewshownotes";
    /** The key used for printing/previewing the knitting pattern. */
    public static final String APP_PREF_PREVIEW_PATTERN_SHOWING_KEY = "KV_previewshowpattern";
    /** The key used for printing/previewing the legend. */
    public static final String APP_PREF_PREVIEW_LEGEND_SHOWING_KEY = "KV_previewshowlegend";
    /** The key used for printing/previewing text using the text color or grey. */
    public static final String APP_PREF_PREVIEW_TEXTCOLOR_SHOWING_KEY = "KV_previewshowtextcolor";
    /** The key used for printing/previewing chart background colors. */
    public static final String APP_PREF_PREVIEW_BACKGROUNDCOLOR_SHOWING_KEY = "KV_previewshowbackgroundcolor";
    /** The key used for printing/previewing legend type (images or text). */
    public static final String APP_PREF_PREVIEW_LEGENDTYPE_SHOWING_KEY = "KV_previewshowlegendtype";
    /** The key used for printing/previewing in super high res. */
    public static final String APP_PREF_PREVIEW_HIGH_RES_KEY = "KV_previewhighres";
    /** Whether to include the file title / header in the printout. */
    public static final String APP_PREF_PREVIEW_HEADER_IN_PRINTOUT_KEY = "KV_previewheaderinprintout";
    /** The prefix used for accessing user defined preview strings. */
    public static final String APP_PREF_PREVIEW_DIALOG_KEY_PREFIX = "KV_previewstring_";
    /** The keys for the configurable text fields' values. */
    public static String[] previewStringKeys = {"KV.LegendPanel.LegendTitle", "KV.PrintPreviewDialog.PatternInstructionsTitle", "KV.PrintPreviewDialog.PatternRightSideTag",
        "KV.PrintPreviewDialog.PatternWrongSideTag", "KV.PrintPreviewDialog.PatternRowNumberPrefix", "KV.PrintPreviewDialog.NotesTitle", "tagline",};
    /** Nice names for the user-configurable text fields. */
    public static String[] previewStringDescriptions = {"Legend", "Pattern", "RS", "WS", "Row Prefix (R)", "Notes", "Tagline",};
    /** The values of the configurable text fields, keyed by their string keys. */
    public static HashMap<String, String> previewStrings = new HashMap<String, String>();

    static {
        // Runs once, when the class is first initialized, and after every field declared above it.
        // It relies on appPreferences and previewStrings already being set; moved above their
        // declarations, getAppPrefs() would still compile but return null here. The values are
        // read only at this point, so a preference changed later appears in previewStrings only if
        // the map is updated too.
        for (String key : previewStringKeys) {
            // A stored preference wins over the message text. For "tagline" the preference key is
            // "KV_previewstring_tagline", and its default is Utils.getMsg("tagline"). A key listed
            // twice in previewStringKeys would just overwrite the same map entry.
            previewStrings.put(key, KVConstants.getAppPrefs().get(APP_PREF_PREVIEW_DIALOG_KEY_PREFIX + key, Utils.getMsg(key)));
        }
        // icons for selection
        selectCellsIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/select_cells.gif"));
        // Class-loader lookups take the path without a leading slash, the same as the field
        // initializers above.
        selectRowsIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/select_rows.gif"));
        selectColumnsIcon = new ImageIcon(Utils.class.getClassLoader().getResource("resources/images/select_columns.gif"));
    }
    /** The preference key used for persisting the symbol palette panel's internal component settings/configuration. */
    public static final String APP_PREF_NODE_SYMBOL_PALETTE_PANEL = "KV_SymbolPalettePanel";
    /** Feature to allow the user to select stitch library images to embed in the chart. */
    public static final boolean IS_STITCH_LIBRARY_ENABLED = true;
    /** Indicates whether to allow the system stitch PNG generator to be used. */
    public static final boolean ALLOW_SYSTEM_STITCH_PNG_GENERATOR = false;
    /** The preference key used for persisting the user provided initials. */
    public static final String APP_PREF_USER_INITIALS_KEY = "KV_userinitialskey";
    // selection icons
    public static ImageIcon selectCellsIcon;
    /**
     * These three fields must stay without initializers. The static block above assigns them, and
     * static initializers run in textual order. Any initializer written here would run after that
     * block and replace the icon it loaded; "= null" would leave the field null.
     */
    public static ImageIcon selectRowsIcon;
    public static ImageIcon selectColumnsIcon;
    /** The preference key used for persisting the user provided default stitch library location. */
    public static final String APP_PREF_USER_STITCH_LIBRARY_LOCATION_KEY = "KV_userstitchlibrarylocation";
    
    /**
     * Hands every caller the same node created at class load. This class never reassigns it.
     */
    public static Preferences getAppPrefs () {
        return appPreferences;
    }

    /**
     * This node sits directly under the user root as a sibling of the main node, not as a child of
     * it. Removing or clearing the main node therefore leaves these values in place.
     */
    public static Preferences getUndeletableAppPrefs() {
        return nodeleteAppPreferences;
    }
}
