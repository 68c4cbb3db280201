package com.belledex.obj;

import java.awt.Color;

/**
 * Immutable pair of border thickness and color, stored without any range check.
 */
public class BorderEdge {
  private final Color c;
  private final int thickness;

  public BorderEdge(int t, Color c) {
      this.c = c;
      this.thickness = t;
  }


  public Color getC() {
    return c;
  }

  public int getThickness() {
    return thickness;
  }

}
