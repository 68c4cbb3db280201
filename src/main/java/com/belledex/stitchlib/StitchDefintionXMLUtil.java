package com.belledex.stitchlib;

import com.belledex.kv.exception.DataAlreadyExistsException;
import com.belledex.kv.exception.InvalidFileContents;
import com.belledex.kv.exception.SystemStitchKeyExists;
import com.belledex.kv.utility.StitchUtil;
import com.belledex.kv.utility.Utils;
import com.belledex.kv.utility.XmlTag;
import com.belledex.kv.utility.XmlUtility;
import com.belledex.obj.StitchDefinition;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads and writes stitch libraries: the system set (class-path resource) and user libraries (*.kvl).
 * A library is one stitchLibrary element holding one stitch element per stitch; a chart file embeds
 * its custom stitches as such an element too (readStitches).
 */
public class StitchDefintionXMLUtil extends XmlUtility {
	/**
	 * Tag names; each constant is written as its own name.
	 */
	public static enum StitchTag implements XmlTag {
		stitchLibrary, stitch, key, name, label, description, wsDescription, symbol, wsSymbol,
		font, fontAdjustment, fgColor, bgColor, aliases, group
	}

	/**
	 * Reads the system set from the class path into StitchUtil, with each stitch in its header group.
	 */
	public static void readSystemSet() throws ParserConfigurationException, SAXException, IOException, InvalidFileContents {
		InputStream in = StitchDefintionXMLUtil.class.getResourceAsStream("/resources/SystemLibrary.xml");
		Document doc;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} finally {
			in.close();
		}
		for (StitchDefinition sd : readStitches(getLibraryElement(doc))) {
			sd.setUserDefined(false);
			StitchUtil.setStitchInLibrary(sd);
			if (sd.getGroupName() != null) {
				StitchUtil.addStitchToHeaderGroupEvenIfGroupDoesntExist(sd, sd.getGroupName());
			}
		}
	}

	/**
	 * Reads a user library into StitchUtil; a clash with a custom stitch is decided by a
	 * StitchConflictDialog.
	 */
	public static ArrayList<StitchDefinition> readUserLibrary(String file) throws ParserConfigurationException, SAXException, IOException, DataAlreadyExistsException, InvalidFileContents {
		return readUserLibrary(file, new StitchConflictDialog());
	}

	/**
	 * Reads a user library into StitchUtil. A stitch whose key is a custom stitch's is decided by the
	 * handler; one whose key is a system stitch's is reported and dropped, and the system stitch stays.
	 * 
	 * @return the stitches now in use for the file's entries (the handler's choice for a clash)
	 */
	public static ArrayList<StitchDefinition> readUserLibrary(String file, StitchConflictHandler handler) throws ParserConfigurationException, SAXException, IOException, DataAlreadyExistsException, InvalidFileContents {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file));
		ArrayList<StitchDefinition> result = new ArrayList<StitchDefinition>();
		for (StitchDefinition sd : readStitches(getLibraryElement(doc))) {
			try {
				StitchUtil.createStitchInLibrary(sd);
				StitchUtil.addStitchToHeaderGroupEvenIfGroupDoesntExist(sd,
						sd.getGroupName() != null ? sd.getGroupName() : StitchUtil.USER_STITCHES_GROUP_KEY_STRING);
				result.add(sd);
			} catch (DataAlreadyExistsException e) {
				StitchDefinition used = handler.handleStitchConflict(StitchUtil.getStitchNullIsOk(sd.getKey()), sd);
				if (used != null) result.add(used);
			} catch (SystemStitchKeyExists e) {
				Utils.showSystemStitchAlreadyExistsMessage(sd.getKey());
			}
		}
		return result;
	}

	/**
	 * Parses the stitches under one library element without registering them. They come back as
	 * user-defined stitches.
	 */
	public static ArrayList<StitchDefinition> readStitches(Element libraryElement) {
		ArrayList<StitchDefinition> result = new ArrayList<StitchDefinition>();
		NodeList nl = libraryElement.getElementsByTagName(StitchTag.stitch.name());
		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			StitchDefinition sd = new StitchDefinition(getValueFromNode(e, StitchTag.key.name()));
			sd.setName(getValueFromNode(e, StitchTag.name.name()));
			sd.setLabel(getValueFromNode(e, StitchTag.label.name()));
			sd.setDescription(getValueFromNode(e, StitchTag.description.name()));
			sd.setWsDescription(getValueFromNode(e, StitchTag.wsDescription.name()));
			sd.setSymbols(getMultipleValuesFromNode(e, StitchTag.symbol.name()).toArray(new String[0]));
			sd.setWsSymbols(getMultipleValuesFromNode(e, StitchTag.wsSymbol.name()).toArray(new String[0]));
			String font = getValueFromNode(e, StitchTag.font.name());
			if (font.length() > 0) sd.setFont(font);
			sd.setFontAdjustmentAmount(parseInt(getValueFromNode(e, StitchTag.fontAdjustment.name())));
			sd.setForegroundColor(parseColor(getValueFromNode(e, StitchTag.fgColor.name()), null));
			sd.setBackgroundColor(parseColor(getValueFromNode(e, StitchTag.bgColor.name()), null));
			sd.setAliases(getValueFromNode(e, StitchTag.aliases.name()));
			String group = getValueFromNode(e, StitchTag.group.name());
			sd.setGroupName(group.length() > 0 ? group : null);
			sd.setUserDefined(true);
			result.add(sd);
		}
		return result;
	}

	/**
	 * Writes the system set (systemOnly) or else the custom stitches to file.
	 */
	public static void writeSet(String file, boolean systemOnly) throws IOException {
		ArrayList<StitchDefinition> set = systemOnly ? StitchUtil.getSystemStitchSet() : StitchUtil.getNotTheSystemStitchSet();
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
		try {
			writeXmlHeaderText(bw);
			bw.write(startTag(StitchTag.stitchLibrary) + EOL);
			for (StitchDefinition sd : set) {
				bw.write(indent1 + startTag(StitchTag.stitch) + EOL);
				bw.write(tagM(StitchTag.key, sd.getKey(), 2));
				bw.write(tagM(StitchTag.name, sd.getName(), 2));
				bw.write(tagM(StitchTag.label, sd.getLabel(), 2));
				bw.write(tagM(StitchTag.description, sd.getDescription(), 2));
				bw.write(tagM(StitchTag.wsDescription, sd.getWsDescription(), 2));
				for (String s : sd.getSymbols()) bw.write(tagM(StitchTag.symbol, s, 2));
				for (String s : sd.getWsSymbols()) bw.write(tagM(StitchTag.wsSymbol, s, 2));
				bw.write(tagM(StitchTag.font, sd.getFontName(), 2));
				bw.write(tagM(StitchTag.fontAdjustment, sd.getFontAdjustmentAmount(), 2));
				bw.write(tagM(StitchTag.fgColor, colorToString(sd.getForegroundColor()), 2));
				bw.write(tagM(StitchTag.bgColor, colorToString(sd.getBackgroundColor()), 2));
				bw.write(tagM(StitchTag.aliases, sd.getAliases(), 2));
				if (sd.getGroupName() != null) bw.write(tagM(StitchTag.group, sd.getGroupName(), 2));
				bw.write(indent1 + endTag(StitchTag.stitch) + EOL);
			}
			bw.write(endTag(StitchTag.stitchLibrary) + EOL);
		} finally {
			bw.close();
		}
	}

	private static Element getLibraryElement(Document doc) throws InvalidFileContents {
		Element root = doc.getDocumentElement();
		if (!StitchTag.stitchLibrary.name().equals(root.getTagName())) {
			throw new InvalidFileContents("Not a stitch library: root element is " + root.getTagName());
		}
		return root;
	}
}
