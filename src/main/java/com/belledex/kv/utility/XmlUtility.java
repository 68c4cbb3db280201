/*
 * Static helpers for writing and reading XML. The writing side builds tag strings by
 * concatenation, wrapping each value in a CDATA section after tab indentation. The reading side
 * pulls text content out of DOM elements and converts it with parsers that return a
 * caller-supplied default instead of throwing. colorToString and parseColor share the "r,g,b"
 * form, so a color written by one is read back by the other.
 */
package com.belledex.kv.utility;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlUtility {
  protected static String EOL = "\n";
  /**
   * Indent strings of one to three tabs, built once at class load.
   */
  protected static  String indent1 = buildIndent(1);
  protected static  String indent2 = buildIndent(2);
  protected static  String indent3 = buildIndent(3);
  protected static String CDATA_START = "<![CDATA["; 
  protected static String CDATA_END = "]]>"; 
  
  protected static void writeXmlHeaderText(BufferedWriter bw) throws IOException {
    bw.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n");
  }
  /**
   * The value is rendered through its toString inside CDATA, so markup characters in it need no
   * escaping; tagIt adds no line end, while tagM(tag, 5, 1) gives a tab, the start tag,
   * "<![CDATA[5]]>", the end tag and "\n".
   */
  protected static String tagIt(XmlTag tag, Object value) {
    return tagIt(tag, value, 0);
  }
  protected static String tagIt(XmlTag tag, Object value, int indentLevels) {
  	String prefix = buildIndent(indentLevels);
    return prefix + startTag(tag) + CDATA_START + value + CDATA_END + endTag(tag);
  }
  protected static String tagM(XmlTag tag, Object value) {
    return tagM(tag, value, 0);
  }
  protected static String tagM(XmlTag tag, Object value, int indentLevels) {
  	String prefix = buildIndent(indentLevels);
    return prefix + startTag(tag) + CDATA_START + value + CDATA_END + endTag(tag) + EOL;
  }
  /**
   * The attribute value is inserted as given between double quotes, without escaping.
   */
  protected static String startTagWithProperty(XmlTag tag, XmlTag property, String value) {
    return "<" + tag + " " + property + "=\"" + value + "\">";
  }
  protected static String startTag(XmlTag tag) {
    return "<" + tag + ">";
  }
  protected static String endTag(XmlTag tag) {
    return "</" + tag + ">";
  }
  protected static String buildIndent(int levels) {
  	String indent = "";
  	for (int i = 0; i < levels; i++) {
  		indent += "\t";
  	}
  	return indent;
  }
  /**
   * A null color gives "", which parseColor treats as invalid and replaces with its default.
   */
  protected static String colorToString(Color color) {
  	String result = "";
  	if (color != null) {
  		int r = color.getRed();
  		int g = color.getGreen();
  		int b = color.getBlue();
  		result = r + "," + g + "," + b;
  	}
  	return result;
  }
  /**
   * The separator goes only between items: {"a","b"} with "," gives "a,b"; a null array gives ""
   * and a null item appears as "null".
   */
  protected static String arrayToSepString(String[] content, String separator) {
    String result = "";
    if (content != null) {
      for (int i = 0; i < content.length; i++) {
        String string = content[i];
        result += string;
        if (i < content.length-1) {
          result += separator;
        }
      }
    }
    return result;
  }
  /**
   * getElementsByTagName matches all descendants in document order, not only direct children, so
   * nested elements with the same tag are included.
   */
  public static ArrayList<String> getMultipleValuesFromNode(Element node, String tag) {
  	ArrayList<String> result = new ArrayList<String>();
		NodeList nl = node.getElementsByTagName(tag);

		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			if (n != null) {
				String value = n.getTextContent();
				result.add(value);
			}
		}
		return result;
  }
	/**
	 * Returns the first matching descendant's text, or "" when none exists; extra matches are only
	 * reported through Utils.debug.
	 */
	public static String getValueFromNode(Element node, String tag) {
    String result = "";
    NodeList nl = node.getElementsByTagName(tag);
    
    if (nl.getLength() > 1) Utils.debug("ERROR : Found more than one element");

    if (nl.getLength() > 0) {
      Node n = nl.item(0);
      if (n != null) {
        result = n.getTextContent();
      }
    }
    return result;
  }
	public static boolean parseBoolean(String value) {
		return Boolean.parseBoolean(value);
	}

	public static int parseInt(String value) {
		// defaults to zero
		return parseInt(value, 0);
	}
	
	/**
	 * Any value Integer.parseInt rejects, including null, yields ifError, so parseInt("12x", 0)
	 * returns 0.
	 */
	public static int parseInt(String value, int ifError) {
		int result = ifError;
		try {
			result = Integer.parseInt(value);
		}
		catch (NumberFormatException e) { 
		}
		return result;
	}
	
	public static double parseDouble(String value, double ifError) {
		double result = ifError;
		try {
			result = Double.parseDouble(value);
		}
		catch (NumberFormatException e) {
		}
		return result;
	}
	
	/**
	 * valueOf is case sensitive, so null, unknown or differently cased names all give
	 * JustifyMode.NONE.
	 */
	public static KVConstants.JustifyMode parseJustification(String value) {
		KVConstants.JustifyMode result = null;
		if (value != null) {
			try {
				result = KVConstants.JustifyMode.valueOf(value);
			}
			catch (IllegalArgumentException e) {
			}
		}
		if (result == null) {
			result = KVConstants.JustifyMode.NONE;
		}
		return result;
	}
  /**
   * Needs exactly three comma-separated integers: "10,20,30" gives that color, while "10,20",
   * "a,b,c" or text without commas give ifError.
   */
  public static Color parseColor(String value, Color ifError) {
  	Color result = ifError;
  	// expects "r,g,b"
  	if (value != null && value.indexOf(',') > -1) {
  		String[] sep = value.split(",");
  		if (sep == null) { return ifError; }
  		if (sep.length != 3) { return ifError; }
  		
  		int r=127, g=127, b=127;
  		try {
	  		r = Integer.parseInt(sep[0]);
	  		g = Integer.parseInt(sep[1]);
	  		b = Integer.parseInt(sep[2]);
	  		result = new Color(r, g, b);
				
			} catch (NumberFormatException e) {
			}
  	}
  	return result;
  }
}
