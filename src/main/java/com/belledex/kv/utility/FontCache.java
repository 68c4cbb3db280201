/*
 * Loads symbol and platform fonts once into a single shared instance and hands out resized copies
 * of them, keyed by font name and a point offset. The private constructor reads bundled fonts from
 * the classpath, then any .ttf files in a local fonts directory, then the platform fonts, and
 * records each in a list and a name lookup. addFont fills two caches under the same keys: one
 * whose sizes follow the global size set through updateFontSizes, and one fixed at the initial
 * symbol font size. getValidGlyphList reports which character codes a font can draw. It uses fixed
 * lists for two known fonts and otherwise scans codes 1 to 65534, with stop and progress
 * callbacks.
 */
package com.belledex.kv.utility;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.awt.font.FontRenderContext;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.SwingUtilities;

/**
 * The single instance is created eagerly by the static field below, and the public methods read or
 * change that shared instance's caches.
 */
public class FontCache {
	/**
	 * Holds the fonts the constructor loaded, in load order, except that the small symbol font is
	 * inserted at index 0. addFont(String,int) searches it by getName, and getAllFontsArray
	 * exposes the live list.
	 */
	private ArrayList<Font> allFontList = new ArrayList<Font>();
	/**
	 * Evaluates to 65535; the glyph scan stops one below it, so it tests codes 1 through 65534.
	 */
	private final int largestFontGlyphIndex = Integer.parseInt("FFFF", 16);
	/**
	 * Keyed by getFontName (face name), unlike the caches below, which are keyed by getName; a
	 * later put under the same face name replaces the earlier font.
	 */
	ConcurrentHashMap<String,Font> systemFontMap = new ConcurrentHashMap<String,Font>();
	/**
	 * Joins name and offset in cache keys, e.g. "Dialog:-2"; updateFontSizes splits on it and
	 * parses the second piece as the offset.
	 */
	private static final String KEY_SEP_STRING = ":";
	/**
	 * Working cache: each entry is sized lastSizeUsed plus the offset in its key, and
	 * updateFontSizes re-derives all entries when the global size changes.
	 */
	ConcurrentHashMap<String,Font> map = new ConcurrentHashMap<String,Font>();
	/**
	 * Same keys as map, but sized staticSize plus offset. No code here changes staticSize, so
	 * these entries keep their size after updateFontSizes.
	 */
	ConcurrentHashMap<String,Font> staticMap = new ConcurrentHashMap<String,Font>();
	/**
	 * Global size that new map entries are derived from; starts at the small symbol font's size
	 * and is overwritten by updateFontSizes.
	 */
	private int lastSizeUsed = Utils.getSmallSymbolFont().getSize();
	private int staticSize = Utils.getSmallSymbolFont().getSize();
	/**
	 * Built during field initialization, before the constructor body runs, so both lists exist
	 * before any fonts are loaded.
	 */
	private ArrayList<Integer> hardCodedListOfValidGlyphsForKVFont = buildHardCodedListOfValidGlyphs();
	private ArrayList<Integer> hardCodedListOfValidGlyphsForJKnit = buildHardCodedListOfValidGlyphsJknit();
	/**
	 * Created when the class initializes, so the first getInstance call pays for reading every
	 * font file and listing the platform fonts.
	 */
	private static FontCache instance = new FontCache();
	/**
	 * Order matters here. Custom fonts are read first and platform fonts second, so a platform
	 * font with the same face name takes over the systemFontMap entry. The small symbol font goes
	 * last and therefore wins both that map entry and index 0 of allFontList.
	 */
	private FontCache() {
		Font[] systemFonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
		String[] fontList = KVConstants.SYMBOL_FONT_ARRAY;
		for (String fontName : fontList) {
			// A null file means the name is read as a classpath resource path.
			loadFontFromFile(fontName,null);
		}
		
		// This is a relative path, so it is resolved against the process working directory; a
		// missing directory just skips this step.
		File dir = new File("fonts");
		if (dir.exists() && dir.isDirectory()) {
			Utils.debug("FOUND FONT DIRECTORY TO READ IN"); 
			// Matches names ending in .ttf in any letter case, e.g. Symbols.TTF; other font file
			// types are ignored.
			File[] myFonts = dir.listFiles(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					if (name.toLowerCase().endsWith(".ttf")) {
						return true;
					}
					return false;
				}
			});
			for (File file : myFonts) {
				Utils.debug("Filename to load? fonts/" + file.getName());
				// The path string is only used for logging here, because a non-null File is opened
				// directly.
				loadFontFromFile("fonts/" + file.getName(),file);
			}
		}
		// Platform fonts go to the lookup and the full list but not into the size caches;
		// addFont(String,int) can add them later by name.
		for (Font font : systemFonts) {
			systemFontMap.put(font.getFontName(), font);
			allFontList.add(font);
		}
		Font kvFont = Utils.getSmallSymbolFont();
		// Index 0 puts the symbol font ahead of everything else for callers that read the list in
		// order.
		allFontList.add(0,kvFont);
		systemFontMap.put(kvFont.getFontName(),kvFont);
		
		// Caches the symbol font at offset 0 in both maps. If a bundled font with the same getName
		// was already cached under that key, the earlier entry is kept, because addFont skips
		// existing keys.
		addFont(kvFont,0);
	}

		
/**
 * Reads one TrueType font from a classpath resource (when file is null) or from a file on disk. It
 * caches the font at offset 0 and registers it in the list and lookup. A read or format failure is
 * logged and the font skipped, so the constructor carries on with the rest.
 */
private void loadFontFromFile(String fontName, File file)  {
	if (KVConstants.isMacOS) {
		
	}
	Utils.debug("LOADING FONT FROM FILE: " + fontName);
	InputStream is = null;
	try {
		 if (file == null) {
				is = Utils.class.getClassLoader().getResourceAsStream(fontName);
		 } else {
			 is = new FileInputStream(file);
		 }
		// Font.createFont returns a 1-point plain font, so it goes through addFont to get usable
		// sizes.
		Font myCustomFont = Font.createFont(Font.TRUETYPE_FONT, is);
		addFont(myCustomFont,0);
		// The list and lookup keep the 1-point font itself; only the caches hold resized copies.
		allFontList.add(myCustomFont);
		
			systemFontMap.put(myCustomFont.getFontName(), myCustomFont);
	} catch (FontFormatException e) {
		// Both failure kinds are handled alike: the font is logged and left out of every list and
		// map.
		Utils.debug("Couldn't load font " + fontName);
		Utils.debug("Error: " + e.getMessage());
		e.printStackTrace();
	} catch (IOException e) {
		Utils.debug("Couldn't load font " + fontName);
		Utils.debug("Error: " + e.getMessage());
		e.printStackTrace();
	} finally {
		// Closing in finally releases the stream on both success and failure; an exception from
		// close is ignored.
		if (is != null) {
			 try { is.close(); } catch (IOException whocares) {}
		}
	}
}
	
	public static FontCache getInstance() {
		return instance;
	}
	
	/**
	 * Caches resized copies of font under the key name:offset, one in each map, deriving sizes
	 * from the font passed in. For example, with lastSizeUsed 10 and staticSize 10, offset 2
	 * stores 12-point copies under "Name:2". A key already present is left as is, so the first
	 * font cached under a key stays there, and updateFontSizes only resizes it.
	 */
	public void addFont(Font font, int howMuchToIncrementOrDecrement) {
		String key = buildKey(font.getName(),howMuchToIncrementOrDecrement);
		if (!map.containsKey(key)) {
			Utils.debug("Adding font to cache: " + key + " font size " + font.getSize2D());
			Font derivedFont = font.deriveFont((float) (lastSizeUsed + howMuchToIncrementOrDecrement));
			map.put(key,derivedFont);
		}
		// Checked separately from map, so a key missing from only one map is still filled in
		// there.
		if (!staticMap.containsKey(key)) {
			Font derivedFont = font.deriveFont((float) (staticSize + howMuchToIncrementOrDecrement));
			staticMap.put(key,derivedFont);
		}
	}
	
	/**
	 * Returns null when nothing was cached for that name and offset, so fonts must be added with
	 * addFont first. Lookup uses getName, not the face name.
	 */
	public Font getFont(String fontName, int offset) {
		return map.get(buildKey(fontName,offset));
	}
	public Font getFont(String fontName) {
		return getFont(fontName,0);
	}
	
	public boolean containsFont(String fontName) {
		return containsFont(fontName,0);
	}
	/**
	 * Checks the working cache only; staticMap has its own containsStaticFont.
	 */
	public boolean containsFont(String fontName, int offset) {
		return map.containsKey(buildKey(fontName,offset));
	}
	
	/**
	 * Resizes every working-cache entry to the new global size plus its own offset, and records
	 * the size for later addFont calls; staticMap is not touched. For example, with size 14, the
	 * key "Name:-2" becomes a 12-point font.
	 */
	public void updateFontSizes(int updatedGlobalFontSize) {
		lastSizeUsed = updatedGlobalFontSize;
		synchronized(map) {
			for(String key : map.keySet()){
				// Takes the piece after the first separator as the offset, e.g. "-2" from
				// "Name:-2"; negative offsets parse fine.
				int howManyToIncrement = Integer.parseInt(key.split(KEY_SEP_STRING)[1]);
				Font font = map.get(key);
				int newFontSize = updatedGlobalFontSize + howManyToIncrement;
				// deriveFont returns a new Font, so the entry must be put back; ConcurrentHashMap
				// lets a value be replaced while its key set is being iterated.
				font = font.deriveFont((float)newFontSize);
				map.put(key,font);
			}
		}
	}
	
	/**
	 * Used for every lookup in both caches, so name and offset must be given the same way when
	 * adding and when reading.
	 */
	private String buildKey(String fontName, int offset) {
		return fontName + KEY_SEP_STRING + offset;
	}

	/**
	 * Fixed at construction; no code in this class changes it.
	 */
	public int getStaticSize() {
		return staticSize;
	}
	
	public boolean containsStaticFont(String fontName, int offset) {
		return staticMap.containsKey(buildKey(fontName,offset));
	}

	/**
	 * Returns null if no entry exists. Unlike getFont, the size does not follow updateFontSizes.
	 */
	public Font getStaticFont(String fontName, int offset) {
		String key = buildKey(fontName,offset);
		return staticMap.get(key);
	}
	
	/**
	 * Finds a loaded font by getName and caches it at the given offset; null stands for the small
	 * symbol font. When several loaded fonts share the name, the last one in allFontList is used.
	 * When none match, nothing is cached and no error is reported.
	 */
	public void addFont(String fontName, int offset) {
		//use reference to same font if kv font
		Font derivedFont = null;
		if (fontName == null) {
			derivedFont = Utils.getSmallSymbolFont();
		} else {
			for (Font font : allFontList) {
				if (font.getName().equals(fontName)) {
					// This size is only intermediate: addFont(Font,int) derives again from it,
					// using lastSizeUsed for map and staticSize for staticMap.
					derivedFont = font.deriveFont((float)(staticSize + offset));
				}
			}
		}
		if (derivedFont != null) {
			addFont(derivedFont,offset);
		}
	
	}

	/**
	 * Returns the live list, not a copy; callers that modify it change what addFont(String,int)
	 * can find.
	 */
	public ArrayList<Font> getAllFontsArray() {
		return allFontList;
	}

	/**
	 * Keys are face names from getFontName, which can differ from the getName used by the caches.
	 */
	public boolean isSystemFontAvailable(String fontName) {
		return systemFontMap.containsKey(fontName);
	}
	
	public Font getSystemFont(String fontName) {
		return systemFontMap.get(fontName);
	}
	
	/**
	 * Collects the character codes the font can draw and reports each through the watcher. Two
	 * fonts recognised by getName get their fixed list straight away: each code goes to
	 * foundValidChar on the calling thread, and the cached list itself is returned, so it must not
	 * be changed. Any other font is scanned one code at a time. If keepGoing turns false, the
	 * codes found so far are returned.
	 */
	public ArrayList<Integer> getValidGlyphList(Font font, final GlyphFinderWatcher guy) {
		
		//KV FONT
		if (font.getName().equals(Utils.getSymbolFont().getName())) {
			// keepGoing is not consulted on this path; every listed code is reported, in list
			// order.
			for (Integer hexVal : hardCodedListOfValidGlyphsForKVFont) {
				guy.foundValidChar(hexVal);
			}
			return hardCodedListOfValidGlyphsForKVFont;
		}
		
		//JKnit Font
		if (font.getName().equals("JKnit")) {
			for (Integer hexVal : hardCodedListOfValidGlyphsForJKnit) {
				guy.foundValidChar(hexVal);
			}
			return hardCodedListOfValidGlyphsForJKnit;
		}
		
		// A null transform means identity, with no antialiasing or fractional metrics; only glyph
		// codes are read from it.
		FontRenderContext frc = new FontRenderContext(null, false, false);
		final ArrayList<Integer> returnVal = new ArrayList<Integer>();
		// A single buffer is refilled each pass and handed to createGlyphVector.
		char[] code = new char[1];
		
		// Each value is treated as one char, so supplementary characters are not scanned, and
		// codes 0 and 65535 are never tested.
		for (int codePoint=1; codePoint < largestFontGlyphIndex; codePoint++) {
			// Reading keepGoing under guy's lock means a stop flag set under the same lock is seen
			// on the next iteration.
			synchronized(guy) { //Keep checking if we should keep going in a loop with lots of iterations
				if (!guy.keepGoing()) { 
					return returnVal;
				}
			}
			
			code[0] = (char) codePoint;
			
			boolean foundValidChar = font.canDisplay(code[0]); //Use java awt to see if we can display it
			
			if (foundValidChar) { //now check that the font has a real glyph for it
				// Glyph code 0 is the font's missing-glyph placeholder, so a code that canDisplay
				// accepts but that maps to 0 is rejected.
				foundValidChar = font.createGlyphVector(frc, code).getGlyphCode(0) > 0;
			}

			// The anonymous Runnable needs a final copy, because codePoint keeps changing.
			final int glyphIndex = codePoint;
			if (foundValidChar) {
				if (guy != null) {
					// Posted to the Swing event queue, so watcher callbacks run later on that
					// thread and may still arrive after this method has returned.
					SwingUtilities.invokeLater(new Runnable() {
			               public void run() {
			            	   guy.foundValidChar(glyphIndex);
			               }
						});
				}
				// Added here on the scanning thread, independent of when the posted callback runs.
				returnVal.add(codePoint);					
			} else {
				// Progress is posted for codes divisible by 100 that failed the test, e.g. 100 and
				// 200. A multiple of 100 that is a valid glyph reports through foundValidChar
				// instead, so that progress step is skipped.
				if (guy != null && glyphIndex % 100 == 0) {
					SwingUtilities.invokeLater(new Runnable() {
			               public void run() {
			            	   guy.madeProgress(glyphIndex);
			               }
						});						
				}
			}
		}
		Utils.debug("Font " + font.getFontName() + " has " + returnVal.size() + " valid glyphs");
		// Reached only when the scan ran to the end without being stopped.
		return returnVal;
	}
	
	/**
	 * Fixed code list for the font whose name matches Utils.getSymbolFont. Insertion order is the
	 * order the watcher receives the codes, and the scan never runs for that font.
	 */
	private ArrayList<Integer> buildHardCodedListOfValidGlyphs() {
		Utils.debug("Building list of glyphs");
		ArrayList<Integer> list = new ArrayList<Integer>();
		list.add(Integer.parseInt("0060", 16));
		list.add(Integer.parseInt("0041", 16));
		list.add(Integer.parseInt("0042", 16));
		list.add(Integer.parseInt("0043", 16));
		list.add(Integer.parseInt("0044", 16));
		list.add(Integer.parseInt("0045", 16));
		list.add(Integer.parseInt("0046", 16));
		list.add(Integer.parseInt("0047", 16));
		list.add(Integer.parseInt("0048", 16));
		list.add(Integer.parseInt("0049", 16));
		list.add(Integer.parseInt("004A", 16));
		list.add(Integer.parseInt("004B", 16));
		list.add(Integer.parseInt("004C", 16));
		list.add(Integer.parseInt("004D", 16));
		list.add(Integer.parseInt("004E", 16));
		list.add(Integer.parseInt("004F", 16));
		list.add(Integer.parseInt("0050", 16));
		list.add(Integer.parseInt("0051", 16));
		list.add(Integer.parseInt("0052", 16));
		list.add(Integer.parseInt("0053", 16));
		list.add(Integer.parseInt("0055", 16));
		list.add(Integer.parseInt("0056", 16));
		list.add(Integer.parseInt("0057", 16));
		list.add(Integer.parseInt("0058", 16));
		list.add(Integer.parseInt("0059", 16));
		list.add(Integer.parseInt("005A", 16));
		list.add(Integer.parseInt("005B", 16));
		list.add(Integer.parseInt("005C", 16));
		list.add(Integer.parseInt("005D", 16));
		list.add(Integer.parseInt("005E", 16));
		list.add(Integer.parseInt("005F", 16));
		list.add(Integer.parseInt("003F", 16));
		list.add(Integer.parseInt("0040", 16));
		list.add(Integer.parseInt("0061", 16));
		list.add(Integer.parseInt("0062", 16));
		list.add(Integer.parseInt("0063", 16));
		list.add(Integer.parseInt("0064", 16));
		list.add(Integer.parseInt("0065", 16));
		list.add(Integer.parseInt("0066", 16));
		list.add(Integer.parseInt("0067", 16));
		list.add(Integer.parseInt("0068", 16));
		list.add(Integer.parseInt("0069", 16));
		list.add(Integer.parseInt("006A", 16));
		list.add(Integer.parseInt("006B", 16));
		list.add(Integer.parseInt("006C", 16));
		list.add(Integer.parseInt("006D", 16));
		list.add(Integer.parseInt("006E", 16));
		list.add(Integer.parseInt("006F", 16));
		list.add(Integer.parseInt("0070", 16));
		list.add(Integer.parseInt("0071", 16));
		list.add(Integer.parseInt("0072", 16));
		list.add(Integer.parseInt("0073", 16));
		list.add(Integer.parseInt("0074", 16));
		list.add(Integer.parseInt("0075", 16));
		list.add(Integer.parseInt("0076", 16));
		list.add(Integer.parseInt("0077", 16));
		list.add(Integer.parseInt("0079", 16));
		list.add(Integer.parseInt("007A", 16));
		list.add(Integer.parseInt("007B", 16));
		list.add(Integer.parseInt("007C", 16));
		list.add(Integer.parseInt("007D", 16));
		list.add(Integer.parseInt("007E", 16));
		list.add(Integer.parseInt("00A0", 16));
		list.add(Integer.parseInt("0126", 16));
		list.add(Integer.parseInt("1000", 16));
		list.add(Integer.parseInt("1001", 16));
		list.add(Integer.parseInt("1002", 16));
		list.add(Integer.parseInt("1003", 16));
		list.add(Integer.parseInt("1004", 16));
		list.add(Integer.parseInt("1005", 16));
		list.add(Integer.parseInt("1006", 16));
		list.add(Integer.parseInt("1007", 16));
		list.add(Integer.parseInt("1008", 16));
		list.add(Integer.parseInt("1009", 16));
		list.add(Integer.parseInt("100A", 16));
		list.add(Integer.parseInt("1010", 16));
		list.add(Integer.parseInt("1011", 16));
		list.add(Integer.parseInt("1012", 16));
		list.add(Integer.parseInt("1013", 16));
		list.add(Integer.parseInt("1014", 16));
		list.add(Integer.parseInt("1015", 16));
		list.add(Integer.parseInt("1016", 16));
		list.add(Integer.parseInt("1017", 16));
		list.add(Integer.parseInt("1018", 16));
		list.add(Integer.parseInt("1019", 16));
		list.add(Integer.parseInt("101A", 16));
		list.add(Integer.parseInt("101B", 16));
		list.add(Integer.parseInt("101C", 16));
		list.add(Integer.parseInt("101D", 16));
		list.add(Integer.parseInt("101E", 16));
		list.add(Integer.parseInt("101F", 16));
		list.add(Integer.parseInt("1020", 16));
		list.add(Integer.parseInt("1021", 16));
		list.add(Integer.parseInt("1022", 16));
		list.add(Integer.parseInt("1023", 16));
		list.add(Integer.parseInt("1024", 16));
		list.add(Integer.parseInt("1025", 16));
		list.add(Integer.parseInt("1026", 16));
		list.add(Integer.parseInt("1027", 16));
		list.add(Integer.parseInt("1028", 16));
		list.add(Integer.parseInt("102A", 16));
		list.add(Integer.parseInt("102B", 16));
		list.add(Integer.parseInt("102C", 16));
		list.add(Integer.parseInt("102D", 16));
		list.add(Integer.parseInt("102E", 16));
		list.add(Integer.parseInt("102F", 16));
		list.add(Integer.parseInt("1030", 16));
		list.add(Integer.parseInt("1031", 16));
		list.add(Integer.parseInt("1032", 16));
		list.add(Integer.parseInt("1033", 16));
		list.add(Integer.parseInt("F002", 16));
		list.add(Integer.parseInt("F003", 16));
		list.add(Integer.parseInt("F004", 16));
		list.add(Integer.parseInt("F005", 16));
		list.add(Integer.parseInt("F006", 16));
		list.add(Integer.parseInt("F007", 16));
		list.add(Integer.parseInt("F008", 16));
		list.add(Integer.parseInt("F009", 16));
		list.add(Integer.parseInt("F00B", 16));
		list.add(Integer.parseInt("F00C", 16));
		list.add(Integer.parseInt("F00D", 16));
		list.add(Integer.parseInt("F00E", 16));
		list.add(Integer.parseInt("F00F", 16));
		list.add(Integer.parseInt("F010", 16));
		list.add(Integer.parseInt("F011", 16));
		list.add(Integer.parseInt("F012", 16));
		list.add(Integer.parseInt("F013", 16));
		list.add(Integer.parseInt("F014", 16));
		list.add(Integer.parseInt("F015", 16));
		list.add(Integer.parseInt("F016", 16));
		list.add(Integer.parseInt("F017", 16));
		list.add(Integer.parseInt("F018", 16));
		list.add(Integer.parseInt("F019", 16));
		list.add(Integer.parseInt("F01A", 16));
		list.add(Integer.parseInt("F01B", 16));
		list.add(Integer.parseInt("F01C", 16));
		list.add(Integer.parseInt("F01D", 16));
		list.add(Integer.parseInt("F01E", 16));
		list.add(Integer.parseInt("F01F", 16));
		list.add(Integer.parseInt("F020", 16));
		list.add(Integer.parseInt("F021", 16));
		list.add(Integer.parseInt("F022", 16));
		list.add(Integer.parseInt("F023", 16));
		list.add(Integer.parseInt("F024", 16));
		list.add(Integer.parseInt("F025", 16));
		list.add(Integer.parseInt("F026", 16));
		list.add(Integer.parseInt("F027", 16));
		list.add(Integer.parseInt("F028", 16));
		list.add(Integer.parseInt("F029", 16));
		list.add(Integer.parseInt("F02A", 16));
		list.add(Integer.parseInt("F02B", 16));
		list.add(Integer.parseInt("F02C", 16));
		list.add(Integer.parseInt("F02D", 16));
		list.add(Integer.parseInt("F02E", 16));
		list.add(Integer.parseInt("F02F", 16));
		list.add(Integer.parseInt("F030", 16));
		list.add(Integer.parseInt("F031", 16));
		list.add(Integer.parseInt("F032", 16));
		list.add(Integer.parseInt("F033", 16));
		list.add(Integer.parseInt("F034", 16));
		list.add(Integer.parseInt("F035", 16));
		list.add(Integer.parseInt("F036", 16));
		list.add(Integer.parseInt("F037", 16));
		list.add(Integer.parseInt("F038", 16));
		list.add(Integer.parseInt("F039", 16));
		list.add(Integer.parseInt("F03A", 16));
		list.add(Integer.parseInt("F03B", 16));
		list.add(Integer.parseInt("F03C", 16));
		list.add(Integer.parseInt("F03D", 16));
		list.add(Integer.parseInt("F03E", 16));
		list.add(Integer.parseInt("F03F", 16));
		list.add(Integer.parseInt("F040", 16));
		list.add(Integer.parseInt("F041", 16));
		list.add(Integer.parseInt("F042", 16));
		list.add(Integer.parseInt("F043", 16));
		list.add(Integer.parseInt("F044", 16));
		list.add(Integer.parseInt("F045", 16));
		list.add(Integer.parseInt("F046", 16));
		list.add(Integer.parseInt("F047", 16));
		list.add(Integer.parseInt("F048", 16));
		list.add(Integer.parseInt("F049", 16));
		list.add(Integer.parseInt("F04A", 16));
		list.add(Integer.parseInt("F04B", 16));
		list.add(Integer.parseInt("F04C", 16));
		list.add(Integer.parseInt("F04D", 16));
		list.add(Integer.parseInt("F04E", 16));
		list.add(Integer.parseInt("F04F", 16));
		list.add(Integer.parseInt("F050", 16));
		list.add(Integer.parseInt("F051", 16));
		return list;		
	}
	/**
	 * Fixed code list for the font whose getName is JKnit. Its order is also the reporting order,
	 * so F000 is reported after F009 rather than first.
	 */
	private ArrayList<Integer> buildHardCodedListOfValidGlyphsJknit() {
		ArrayList<Integer> decimalList = new ArrayList<Integer>();
		decimalList.add(Integer.parseInt("F001", 16));
		decimalList.add(Integer.parseInt("F002", 16));
		decimalList.add(Integer.parseInt("F003", 16));
		decimalList.add(Integer.parseInt("F004", 16));
		decimalList.add(Integer.parseInt("F005", 16));
		decimalList.add(Integer.parseInt("F006", 16));
		decimalList.add(Integer.parseInt("F007", 16));
		decimalList.add(Integer.parseInt("F008", 16));
		decimalList.add(Integer.parseInt("F009", 16));
		decimalList.add(Integer.parseInt("F000", 16));
		decimalList.add(Integer.parseInt("F00A", 16));
		decimalList.add(Integer.parseInt("F00B", 16));
		decimalList.add(Integer.parseInt("F00C", 16));
		decimalList.add(Integer.parseInt("F00D", 16));
		decimalList.add(Integer.parseInt("F00E", 16));
		decimalList.add(Integer.parseInt("F00F", 16));
		decimalList.add(Integer.parseInt("F010", 16));
		decimalList.add(Integer.parseInt("F011", 16));
		decimalList.add(Integer.parseInt("F012", 16));
		decimalList.add(Integer.parseInt("F013", 16));
		decimalList.add(Integer.parseInt("F014", 16));
		decimalList.add(Integer.parseInt("F015", 16));
		decimalList.add(Integer.parseInt("F016", 16));
		decimalList.add(Integer.parseInt("F017", 16));
		decimalList.add(Integer.parseInt("F018", 16));
		decimalList.add(Integer.parseInt("F019", 16));
		decimalList.add(Integer.parseInt("F01A", 16));
		decimalList.add(Integer.parseInt("F01B", 16));
		decimalList.add(Integer.parseInt("F01C", 16));
		decimalList.add(Integer.parseInt("F01D", 16));
		decimalList.add(Integer.parseInt("F01E", 16));
		decimalList.add(Integer.parseInt("F01F", 16));
		decimalList.add(Integer.parseInt("F020", 16));
		decimalList.add(Integer.parseInt("F021", 16));
		decimalList.add(Integer.parseInt("F022", 16));
		decimalList.add(Integer.parseInt("F023", 16));
		decimalList.add(Integer.parseInt("F024", 16));
		decimalList.add(Integer.parseInt("F025", 16));
		decimalList.add(Integer.parseInt("F026", 16));
		decimalList.add(Integer.parseInt("F027", 16));
		decimalList.add(Integer.parseInt("F028", 16));
		decimalList.add(Integer.parseInt("F029", 16));
		decimalList.add(Integer.parseInt("F02A", 16));
		decimalList.add(Integer.parseInt("F02B", 16));
		decimalList.add(Integer.parseInt("F02C", 16));
		decimalList.add(Integer.parseInt("F02D", 16));
		decimalList.add(Integer.parseInt("F02E", 16));
		decimalList.add(Integer.parseInt("F02F", 16));
		decimalList.add(Integer.parseInt("F030", 16));
		decimalList.add(Integer.parseInt("F031", 16));
		decimalList.add(Integer.parseInt("F032", 16));
		decimalList.add(Integer.parseInt("F033", 16));
		decimalList.add(Integer.parseInt("F034", 16));
		decimalList.add(Integer.parseInt("F035", 16));
		decimalList.add(Integer.parseInt("F036", 16));
		decimalList.add(Integer.parseInt("F037", 16));
		decimalList.add(Integer.parseInt("F038", 16));
		decimalList.add(Integer.parseInt("F039", 16));
		decimalList.add(Integer.parseInt("F03A", 16));
		decimalList.add(Integer.parseInt("F03B", 16));
		decimalList.add(Integer.parseInt("F03C", 16));
		decimalList.add(Integer.parseInt("F03D", 16));
		decimalList.add(Integer.parseInt("F03E", 16));
		decimalList.add(Integer.parseInt("F03F", 16));
		decimalList.add(Integer.parseInt("F040", 16));
		decimalList.add(Integer.parseInt("F041", 16));
		decimalList.add(Integer.parseInt("F042", 16));
		decimalList.add(Integer.parseInt("F043", 16));
		decimalList.add(Integer.parseInt("F044", 16));
		decimalList.add(Integer.parseInt("F045", 16));
		decimalList.add(Integer.parseInt("F046", 16));
		decimalList.add(Integer.parseInt("F047", 16));
		decimalList.add(Integer.parseInt("F048", 16));
		decimalList.add(Integer.parseInt("F049", 16));
		decimalList.add(Integer.parseInt("F04A", 16));
		decimalList.add(Integer.parseInt("F04B", 16));
		decimalList.add(Integer.parseInt("F04C", 16));
		decimalList.add(Integer.parseInt("F04D", 16));
		decimalList.add(Integer.parseInt("F04E", 16));
		decimalList.add(Integer.parseInt("F04F", 16));
		decimalList.add(Integer.parseInt("F050", 16));
		decimalList.add(Integer.parseInt("F051", 16));
		decimalList.add(Integer.parseInt("F052", 16));
		decimalList.add(Integer.parseInt("F053", 16));
		decimalList.add(Integer.parseInt("F054", 16));
		decimalList.add(Integer.parseInt("F055", 16));
		decimalList.add(Integer.parseInt("F056", 16));
		decimalList.add(Integer.parseInt("F057", 16));
		decimalList.add(Integer.parseInt("F058", 16));
		decimalList.add(Integer.parseInt("F059", 16));
		decimalList.add(Integer.parseInt("F05A", 16));
		decimalList.add(Integer.parseInt("F05B", 16));
		decimalList.add(Integer.parseInt("F05C", 16));
		decimalList.add(Integer.parseInt("F05D", 16));
		decimalList.add(Integer.parseInt("F05E", 16));
		decimalList.add(Integer.parseInt("F05F", 16));
		decimalList.add(Integer.parseInt("F060", 16));
		decimalList.add(Integer.parseInt("F061", 16));
		decimalList.add(Integer.parseInt("F063", 16));
		decimalList.add(Integer.parseInt("F064", 16));
		decimalList.add(Integer.parseInt("F065", 16));
		decimalList.add(Integer.parseInt("F066", 16));
		decimalList.add(Integer.parseInt("F067", 16));
		decimalList.add(Integer.parseInt("F068", 16));
		decimalList.add(Integer.parseInt("F069", 16));
		decimalList.add(Integer.parseInt("F06A", 16));
		decimalList.add(Integer.parseInt("F06B", 16));
		decimalList.add(Integer.parseInt("F06C", 16));
		decimalList.add(Integer.parseInt("F06D", 16));
		decimalList.add(Integer.parseInt("F06E", 16));
		decimalList.add(Integer.parseInt("F06F", 16));
		decimalList.add(Integer.parseInt("F070", 16));
		decimalList.add(Integer.parseInt("F071", 16));
		decimalList.add(Integer.parseInt("F072", 16));
		decimalList.add(Integer.parseInt("F073", 16));
		decimalList.add(Integer.parseInt("F074", 16));
		decimalList.add(Integer.parseInt("F075", 16));
		decimalList.add(Integer.parseInt("F076", 16));
		decimalList.add(Integer.parseInt("F077", 16));
		decimalList.add(Integer.parseInt("F078", 16));
		decimalList.add(Integer.parseInt("F079", 16));
		decimalList.add(Integer.parseInt("F07A", 16));
		decimalList.add(Integer.parseInt("F07B", 16));
		decimalList.add(Integer.parseInt("F07C", 16));
		decimalList.add(Integer.parseInt("F07D", 16));
		decimalList.add(Integer.parseInt("F07E", 16));
		decimalList.add(Integer.parseInt("F07F", 16));
		decimalList.add(Integer.parseInt("F080", 16));
		decimalList.add(Integer.parseInt("F081", 16));
		decimalList.add(Integer.parseInt("F082", 16));
		decimalList.add(Integer.parseInt("F083", 16));
		decimalList.add(Integer.parseInt("F084", 16));
		decimalList.add(Integer.parseInt("F085", 16));
		decimalList.add(Integer.parseInt("F086", 16));
		decimalList.add(Integer.parseInt("F087", 16));
		decimalList.add(Integer.parseInt("F088", 16));
		decimalList.add(Integer.parseInt("F089", 16));
		decimalList.add(Integer.parseInt("F08A", 16));
		decimalList.add(Integer.parseInt("F08B", 16));
		decimalList.add(Integer.parseInt("F08C", 16));
		decimalList.add(Integer.parseInt("F08E", 16));
		decimalList.add(Integer.parseInt("F08F", 16));
		decimalList.add(Integer.parseInt("F090", 16));
		decimalList.add(Integer.parseInt("F091", 16));
		decimalList.add(Integer.parseInt("F092", 16));
		decimalList.add(Integer.parseInt("F093", 16));
		decimalList.add(Integer.parseInt("F094", 16));
		decimalList.add(Integer.parseInt("F095", 16));
		decimalList.add(Integer.parseInt("F096", 16));
		decimalList.add(Integer.parseInt("F097", 16));
		decimalList.add(Integer.parseInt("F098", 16));
		decimalList.add(Integer.parseInt("F099", 16));
		decimalList.add(Integer.parseInt("F09A", 16));
		decimalList.add(Integer.parseInt("F09B", 16));
		decimalList.add(Integer.parseInt("F09C", 16));
		decimalList.add(Integer.parseInt("F09D", 16));
		decimalList.add(Integer.parseInt("F09E", 16));
		decimalList.add(Integer.parseInt("F09F", 16));
		decimalList.add(Integer.parseInt("F0A0", 16));
		decimalList.add(Integer.parseInt("F0A1", 16));
		decimalList.add(Integer.parseInt("F0A2", 16));
		decimalList.add(Integer.parseInt("F0A3", 16));
		decimalList.add(Integer.parseInt("F0A4", 16));
		decimalList.add(Integer.parseInt("F0A5", 16));
		decimalList.add(Integer.parseInt("F0A6", 16));
		decimalList.add(Integer.parseInt("F0A7", 16));
		decimalList.add(Integer.parseInt("F0A8", 16));
		decimalList.add(Integer.parseInt("F0A9", 16));
		decimalList.add(Integer.parseInt("F0AA", 16));
		decimalList.add(Integer.parseInt("F0AB", 16));
		decimalList.add(Integer.parseInt("F0AC", 16));
		return decimalList;
	}
}
