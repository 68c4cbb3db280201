/*
 * Keeps a static registry of stitch definitions, keyed by each stitch's key and by each of its
 * aliases, plus an ordered map of header groups that list stitch keys. The static initializer
 * fills it on first use of the class: it creates the custom group, reads the system set through
 * StitchDefintionXMLUtil, checks symbol counts, then reads a user library whose path comes from
 * preferences. Lookups accept keys like "k.2" and strip the part from the dot on to find the base
 * stitch; the symbol getters use that suffix as an array index. Both maps are shared static state.
 */
package com.belledex.kv.utility;

import com.belledex.kv.exception.DataAlreadyExistsException;
import com.belledex.kv.exception.SystemStitchKeyExists;
import com.belledex.obj.StitchDefinition;
import com.belledex.stitchlib.StitchConflictDialog;
import com.belledex.stitchlib.StitchDefintionXMLUtil;
import com.belledex.stitchlib.StitchLibraryListenerManager;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JOptionPane;

public class StitchUtil {
	public static final String USER_STITCHES_GROUP_KEY_STRING = "Custom Stitches";
	
	public static int widestSymbol = 0;
	/**
	 * Incremented each time getStitch falls back to the unknown stitch; nothing here resets it.
	 */
	public static int countOfUnknownStitchesFound = 0;
	public static String emptyStitchSymbolValue = KVConstants.BLANK_CELL_SYMBOL_VALUE;

	/**
	 * An alias maps to the same definition object as its key, so values() can hold one definition
	 * several times.
	 */
	private static ConcurrentHashMap<String, StitchDefinition> data = new ConcurrentHashMap<String,StitchDefinition>();
	/**
	 * Insertion order is kept, so groups come back in the order they were added, with the custom
	 * group first.
	 */
	private static LinkedHashMap<String, ArrayList<String>> headerGroups = new LinkedHashMap<String, ArrayList<String>>();
	
	static {
		// Runs once, when the class is first used; a failure reading the system library ends the
		// JVM.
		initialize();
	}

	private static void initialize() {
		try {
			Utils.debug("Reading in libraries now");
			// Added before any library is read so it is the first group; on a fresh map this
			// cannot throw the duplicate error.
			StitchUtil.addHeaderGroup(StitchUtil.USER_STITCHES_GROUP_KEY_STRING, new ArrayList<String>());
			//need to add user library later
			StitchDefintionXMLUtil.readSystemSet();
			validateSystemSet();
		} catch(Exception ude) {
			JOptionPane.showMessageDialog(null,
					"<html>System Stitch Library could not be read!<br>"
					+ "This means something is seriously messed up with your copy of Knit Visualizer<br>"
					+ "Please try to reinstall Knit Visualizer to fix the problem.<br>"
					+ "<br><b>Details:</b> (that may or may not help)<br>"
					+ ude.getMessage() + "<br><br>" + Utils.convertStackTrace(ude)
					+ "</html>", 
					"Error", JOptionPane.ERROR_MESSAGE);
			System.err.println("ERROR parsing SYSTEM file " + ude.getMessage());
			System.err.println("Stack Trace: " + Utils.convertStackTrace(ude));
			// Exit status 12 marks an unreadable system library.
			System.exit(12);
		}
		
		// Reading the user library is skipped when no location preference is stored.
		String userLibrary = KVConstants.getUndeletableAppPrefs().get(KVConstants.APP_PREF_USER_STITCH_LIBRARY_LOCATION_KEY, null);
		if (userLibrary != null) {
			try {
				StitchConflictDialog duplicateDialog = new StitchConflictDialog();
				duplicateDialog.setTitle("Stitch Conflict, User Library");
				
				
				StitchDefintionXMLUtil.readUserLibrary(userLibrary, duplicateDialog);
			} catch (FileNotFoundException e) {
				JOptionPane.showMessageDialog(null,
						"<html>Could not find user stitch library file at <br>" +
						"<i>" + userLibrary + "</i>&nbsp;&nbsp; <br>" +
						"Please check the file location and update <br>" +
						"the library location through the <br>" +
						"Stitch Library Manager.</html>",
						"Stitch Library Error", JOptionPane.ERROR_MESSAGE);
			} catch(Exception ude) {
				JOptionPane.showMessageDialog(null,
						"<html>User Stitch Library located at <br>" +
						"<i>" + userLibrary + "</i>&nbsp;&nbsp;<br>" +
						" was ill formed. Aborting processing.<br>" +
						"Please check file or change file being loaded <br>" +
						"in the Stitch Library Manager.<br>" +
						"<br><b>Details:</b> (that may or may not help)<br>" +
						ude.getMessage() +
						"</html>", 
						"Error", JOptionPane.ERROR_MESSAGE);
				System.err.println("ERROR parsing file " + userLibrary + ": " + ude.getMessage());
			}
		}
	}
	
	private static void validateSystemSet() {
		//check for consistency, 
		//this check is from checking the known symbols compared to the actual symbols found
		//MUST HAVE SAME NUMBER AS KNOWN SYMBOLS
		ArrayList<StitchDefinition> systemSet = getSystemStitchSet();
		for (StitchDefinition def : systemSet) {
			// A mismatch between the declared symbol count and the WS symbol array is only logged,
			// never rejected.
			if (def.getSymbolCount() != def.getWsSymbols().length) {
				Utils.debug("SymbolCount Mismatch: " + def.getKey());
			}
		}
	}

	public static ArrayList<StitchDefinition> getSystemStitchSet() {
		ArrayList<StitchDefinition> list = new ArrayList<StitchDefinition>();
		for (StitchDefinition def : data.values()) {
			// The contains check (equals) drops the repeats caused by aliases: a stitch "k" with
			// alias "knit" shows up twice in values() but is added once.
			if (!def.isUserDefined() && !list.contains(def)) list.add(def);
		}
		return list;
	}
	
	public static ArrayList<StitchDefinition> getNotTheSystemStitchSet() {
		ArrayList<StitchDefinition> list = new ArrayList<StitchDefinition>();
		for (StitchDefinition def : data.values()) {
			if (def.isUserDefined() && !list.contains(def)) list.add(def);
		}
		return list;
	}
	
	//TODO Be sure to set this when stitch added to UserHeader
	public static void addHeaderGroup(String displayLabel, ArrayList<String> members) throws DataAlreadyExistsException {
		// Labels must be unique; the members list is stored by reference, so later changes by the
		// caller show up in the group.
		if (headerGroups.containsKey(displayLabel)) throw new DataAlreadyExistsException("Header Group already exists");
		 
		if (headerGroups.containsKey(displayLabel)) {
			ArrayList<String> stitches = headerGroups.get(displayLabel);
			stitches.addAll(members);
		} else {
			headerGroups.put(displayLabel, members);
		}
	}
	
	
	//TODO add a check to see if other group keys clash with this stitch.
	//TODO throw exception if not unique
	//TODO add header value to headerGroups
	public static void setStitchInLibrary(StitchDefinition sd) {
		// Overwrites any entry for this key without checking; createStitchInLibrary is the guarded
		// entry point.
		data.put(sd.getKey(), sd);
		FontCache.getInstance().addFont(sd.getFontName(), sd.getFontAdjustmentAmount());
		
		if (sd.getAliases() != null && sd.getAliases().length() > 0) {
			// Aliases are split on commas without trimming, so "a, b" registers "a" and " b"; each
			// alias overwrites whatever it mapped to before.
			String[] aliases = sd.getAliases().split(",");
			for (int i = 0; i < aliases.length; i++) {
				data.put(aliases[i], sd);
			}
		}
	}
	
	public static void createStitchInLibrary(StitchDefinition sd) throws DataAlreadyExistsException, SystemStitchKeyExists {
		// Only the primary key is checked, not aliases; the exception type tells whether the clash
		// is with a user or a system stitch.
		if (data.containsKey(sd.getKey())) {
			if (data.get(sd.getKey()).isUserDefined()) {
				throw new DataAlreadyExistsException("Stitch already defined in library " + sd.getKey());
			} else {
				throw new SystemStitchKeyExists("Stitch exists as a system stitch in library " + sd.getKey());
			}
		} else {
			Utils.debug("Creating stitch " + sd);
			setStitchInLibrary(sd);
		}
	}
	
	//create any group key that doesn't already exist
	public static void addStitchToHeaderGroupEvenIfGroupDoesntExist(StitchDefinition stitch, String groupKey) {
		Utils.debug("Adding stitch (key " + stitch.getKey() + " to header Group: " + groupKey);
		// Creates the group on demand; the key is appended without checking whether the group
		// already holds it.
		ArrayList<String> grpContents = headerGroups.get(groupKey);
		if (grpContents == null) {
			Utils.debug("YO: Adding group name, " + groupKey + ", to headerGroup List");
			grpContents = new ArrayList<String>();
			headerGroups.put(groupKey, grpContents);
		}
		
		grpContents.add(stitch.getKey());
	}

	public static void removeStitchFromLibrary(StitchDefinition stitch) {
		//handling Stitchlib Stuff
		data.remove(stitch.getKey());
		// Removes the key and every alias, so no alias is left pointing at the removed definition.
		if (stitch.getAliases() != null) {
			ArrayList<String> aliases = stitch.getAliasesAsList();
			for (String s : aliases) {
				data.remove(s);
			}
		}
		
		//removing head header entries, from whichever group the stitch was listed under
		for (ArrayList<String> group : headerGroups.values()) {
			// ArrayList.remove(Object) drops only the first occurrence in each group.
			group.remove(stitch.getKey());
		}
	}
	
	public static Map<String,ArrayList<String>> getHeaderGroups() {
		// Returns the live map, so callers can change the groups directly.
		return headerGroups;
	}
	
	public static ArrayList<String> getHeaderGroup(String groupName) {
		return headerGroups.get(groupName);
	}
	
	public static Collection<StitchDefinition> getStitchCollection() {
		// Live view that includes alias entries, so a definition can appear more than once.
		return data.values();
	}
	
	public static boolean exists(String key) {
		// Matches aliases too, but unlike getStitch it does not strip a ".n" suffix.
		return (data.get(key) != null);
	}
	
	public static StitchDefinition getStitch(String key) {
		String stitchKey = getStitchKey(key);
		StitchDefinition rtnStitch = data.get(stitchKey);
		
		//if stitch wasnt found, then it is unknown 
		if (rtnStitch == null) {
			//TODO add small dialog to inform user
			countOfUnknownStitchesFound++;
			// Requires an entry under the unknown key; the copy keeps that entry's description and
			// symbols but carries the full requested key, e.g. "zz.1", so callers still see what
			// was asked for.
			rtnStitch = data.get(KVConstants.UNKNOWN_SYMBOL_KEY);
			rtnStitch = new StitchDefinition(rtnStitch.getDescription(), key, rtnStitch.getSymbols(), rtnStitch.isUserDefined());
		}
		return rtnStitch;
	}
	
	public static StitchDefinition getStitchNullIsOk(String key) {
		String stitchKey = getStitchKey(key);
		// A miss returns null without touching the unknown counter.
		if (data.containsKey(stitchKey)) {
			return data.get(stitchKey);
		} else {
			return null;
		}
	}
	
	public static String getStitchKey(String key) {
		String rtn = key;
		int decPos = key.indexOf(".");
		if (decPos != -1) {
			// Cuts at the first dot only: "k.2.1" gives "k".
			rtn = key.substring(0, decPos);
		}
		return rtn;
	}
	
	public static String getStitchIndex(String key) {
		String rtn = null;
		int decPos = key.indexOf(".");
		if (decPos != -1) {
			// The dot is kept: "k.2" gives ".2"; a key without a dot gives null.
			rtn = key.substring(decPos);
		}
		return rtn;
	}
	
	public static boolean isStitchLargerThanOneCell(String key) {
		// Any dot counts, whatever follows it.
		return (key.indexOf(".") != -1);
	}
	
	public static String getSymbol(String key) {
		String stitchKey = key;
		int index = 0;
		
		int decPos = key.indexOf(".");
		if (decPos != -1) { //split. Either big stitch or WS symbol.
			stitchKey = key.substring(0, decPos);
			try {
				// "k.2" gives index 2; "k.x" fails to parse and keeps index 0, showing the first
				// symbol.
				index = Integer.parseInt(key.substring(decPos+1));
			} catch(NumberFormatException nfe) {
				//silentlyFailing back to zero
				//TODO There might be a case where they are purposefully trying to show all WS symbols
				//TODO CAN BE DONE WITH getWSSymbol
			}
		}
		
		if (data.containsKey(stitchKey)) {
			StitchDefinition stitch = data.get(stitchKey);
			// The bound is the declared symbol count, not the array length; an index at or past
			// it, or an unknown key, gives the unknown symbol.
			if (index < stitch.getSymbolCount()) {
				return stitch.getSymbols()[index];
			}
		} 
		
		return KVConstants.UNKNOWN_SYMBOL_VALUE;
	}
	
	public static String getWSSymbol(String key) {
		String stitchKey = key;
		int index = 0;
		
		int dotPosition = key.indexOf(".");
		if (dotPosition != -1) {
			stitchKey = key.substring(0, dotPosition);
			// Unlike getSymbol, a non-numeric suffix throws NumberFormatException here, and an
			// index past the WS array throws ArrayIndexOutOfBoundsException.
			index = Integer.parseInt(key.substring(dotPosition+1));
		}
		
		if (data.containsKey(stitchKey)) {
			StitchDefinition stitch = data.get(stitchKey);
			return stitch.getWsSymbols()[index];
		} else {
			Utils.debug("Couldn't find WS symbol " + key);
			// Falls back to the first WS symbol of the unknown stitch, which must exist.
			return data.get(KVConstants.UNKNOWN_SYMBOL_KEY).getWsSymbols()[0];
		}
	}
	
	
	public static String debugString() {
		StringBuffer buff = new StringBuffer();
		
		ArrayList keys = new ArrayList(data.keySet());
		// Sorted by key; alias keys are listed too, each with its definition's text.
		Collections.sort(keys);
		
		for (int i = 0; i < keys.size(); i++){
			StitchDefinition sd = data.get(keys.get(i));
			buff.append((String)keys.get(i) + "=" + sd.toString() + "\n");
		}
		
		return buff.toString();
	}
	
	
	public static String generateStitchKey(String baseKey) {
		String key = "";
		if (baseKey != null) key += baseKey;
		
		// A taken key gets "_" plus the current millis appended, e.g. "k" becomes "k_<millis>"; if
		// that is also taken, a second suffix is added, and the result is not checked again.
		if (data.containsKey(key)) key += "_" + System.currentTimeMillis();
		if (data.containsKey(key)) key += "_" + System.currentTimeMillis();
		
		return key;
	}	
	
	public static String createStitchWithNewKey(StitchDefinition sd, boolean fireStitchCreatedEvent) {
		// The definition is changed in place to the new key, but the original key is what gets
		// returned.
		String origKey = sd.getKey();
		String newKey = generateStitchKey(sd.getKey());
		sd.setKey(newKey);
		Utils.debug("Now adding to library " + sd);
		createStitch(sd, fireStitchCreatedEvent);
		return origKey;
	}
	
	public static void createStitch(StitchDefinition sd, boolean fireStitchCreatedEvent) {
		// Skips the duplicate check of createStitchInLibrary, so an existing entry with the same
		// key is replaced.
		setStitchInLibrary(sd);
		addStitchToHeaderGroupEvenIfGroupDoesntExist(sd, sd.getGroupName());
		
		if (fireStitchCreatedEvent) {
			// Listeners are told only after the map and the header group have been updated.
			StitchLibraryListenerManager.getInstance().fireStitchCreated(sd);
		}
	}

	public static int getCountOfUnknownStitchesFound() {
		return countOfUnknownStitchesFound;
	}
	

}
