/*
 * Describes one chart cell and never changes after it is built: a stitch name, background and
 * foreground colors, and four border widths, each with an optional color. Default colors are
 * stored as null, meaning white for the background and black for the foreground and borders. Every
 * constructor that takes a name passes down to the eleven-argument one, which does this
 * conversion, while the copy constructors take the source's fields across. createListFromStitches
 * turns a mixed list of names and cells into new cells.
 */
package com.belledex.obj;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;

public final class StitchCell implements Serializable{
  private static final long serialVersionUID = 1L;
  private final String stitchName;
  private final Color color;
  private final Color fgcolor;
  private final int borderTop;
  private final int borderBottom;
  private final int borderLeft;
  private final int borderRight;
  private final Color borderTopColor;
  private final Color borderBottomColor;
  private final Color borderRightColor;
  private final Color borderLeftColor;
  
  
  public StitchCell(StitchCell sc){
    stitchName = sc.getStitchName();
    color = sc.getBackgroundColor();
    borderTop = sc.getBorderTop();
    borderBottom = sc.getBorderBottom();
    borderLeft = sc.getBorderLeft();
    borderRight = sc.borderRight;
    fgcolor = sc.fgcolor;
    borderTopColor = sc.borderTopColor;
    borderBottomColor = sc.borderBottomColor;
    borderRightColor = sc.borderRightColor;
    borderLeftColor = sc.borderLeftColor;
  }
  /**
   * Keeps the name and borders of sc but takes new colors, turning white into null for the
   * background and black into null for the foreground. For example, bg set to Color.WHITE makes
   * getBackgroundColor return null.
   */
  public StitchCell(StitchCell sc, Color fg, Color bg){
    stitchName = sc.getStitchName();
    color = (Color.WHITE.equals(bg)? null : bg);
    fgcolor = (Color.BLACK.equals(fg)? null : fg);
    borderTop = sc.getBorderTop();
    borderBottom = sc.getBorderBottom();
    borderLeft = sc.getBorderLeft();
    borderRight = sc.borderRight;
    borderTopColor = sc.borderTopColor;
    borderBottomColor = sc.borderBottomColor;
    borderRightColor = sc.borderRightColor;
    borderLeftColor = sc.borderLeftColor;
  }  
  
  public StitchCell(String stitchName) {
    this(stitchName, null, null, 0, 0, 0, 0);
  }

  public StitchCell(String stitchName, Color color){
    this(stitchName, color, null, 0, 0, 0, 0);
  }
  
  public StitchCell(String stitchName, Color color, Color fgcolor){
    this(stitchName, color, fgcolor, 0, 0, 0, 0);
  }
  
  public StitchCell(String stitchName, int top, int bottom, int left, int right){
    this(stitchName, null, null, top, bottom, left, right);
  }
  
  public StitchCell(String stitchName, Color color, Color fgcolor, int top, int bottom, int left, int right){
    // Passes no border colors, so they stay null, which means black.
    this(stitchName, color, fgcolor, top, null, bottom, null, left, null, right, null);
  }
  
  public StitchCell(String stitchName, Color color, Color fgcolor, 
                    int top, Color topColor,
                    int bottom, Color bottomColor, 
                    int left, Color leftColor, 
                    int right, Color rightColor) {
    this.stitchName = stitchName;
    // equals is called on the constant, so a null argument is accepted and stays null.
    this.fgcolor = (Color.BLACK.equals(fgcolor)? null : fgcolor);
    this.color = (Color.WHITE.equals(color) ? null : color);
    this.borderBottom = bottom;
    this.borderLeft = left;
    this.borderRight = right;
    this.borderTop = top;
    this.borderTopColor = (Color.BLACK.equals(topColor)? null : topColor);
    this.borderLeftColor = (Color.BLACK.equals(leftColor)? null : leftColor);
    this.borderRightColor  = (Color.BLACK.equals(rightColor) ? null : rightColor);
    this.borderBottomColor = (Color.BLACK.equals(bottomColor) ? null : bottomColor);
  }
  
  public int getBorderBottom() {
    return borderBottom;
  }

  public int getBorderLeft() {
    return borderLeft;
  }

  public int getBorderRight() {
    return borderRight;
  }
  public int getBorderTop() {
    return borderTop;
  }

  public Color getBackgroundColor() {
    return color;
  }
  
  public Color getForegroundColor() {
    return fgcolor;
  }

  public String getStitchName() {
    return stitchName;
  }
  public Color getBorderTopColor() {
    return borderTopColor;
  }
  public Color getBorderBottomColor() {
    return borderBottomColor;
  }
  public Color getBorderRightColor() {
    return borderRightColor;
  }
  public Color getBorderLeftColor() {
    return borderLeftColor;
  }

  /**
   * Each StitchCell is copied and each String becomes a plain cell. Any other element, null
   * included, is dropped, so the result can be shorter than the input: for example, ["k", 5, cell]
   * gives two cells.
   */
  public static ArrayList<StitchCell> createListFromStitches(ArrayList input){
    ArrayList<StitchCell> cells = new ArrayList<StitchCell>(input.size());
    for (int i = 0; i < input.size(); i++){
      Object o = input.get(i);
      if (o instanceof StitchCell){
        cells.add(new StitchCell((StitchCell)o));
      } else if (o instanceof String){
        cells.add(new StitchCell((String)input.get(i)));
      }
    }
    return cells;
  }
  
  /**
   * Debug text that lists the name, then each border width with its color in parentheses, then
   * both fill colors; a null color prints as null.
   */
  public String toString(){
    return "["+stitchName+",T="+borderTop+"("+borderTopColor+")"
               +",B="+borderBottom+"("+borderBottomColor+")"
               +",L="+borderLeft+"("+borderLeftColor+")"
               +",R="+borderRight+"("+borderRightColor+")"
               +",bgcolor="+color
               +",fgcolor="+fgcolor+"]";
  }

}
