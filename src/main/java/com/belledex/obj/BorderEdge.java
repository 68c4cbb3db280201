/*
 * Holds a border's thickness and color together; both are set in the constructor and only read
 * after that.
 */
package com.belledex.obj;

import java.awt.Color;

public class BorderEdge {
  private final Color color;
  private final int thickness;

  public BorderEdge(int thickness, Color color) {
      this.color = color;
      this.thickness = thickness;
  }


  public Color getColor() {
    return color;
  }

  public int getThickness() {
    return thickness;
  }

}
