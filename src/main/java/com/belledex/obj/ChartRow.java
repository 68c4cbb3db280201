package com.belledex.obj;

import com.belledex.kv.utility.StitchUtil;
import com.belledex.kv.utility.Utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One chart row: instruction text plus ordered stitch cells. An "x" cell marks a blank;
 * instructions() skips it and removeEdgeBlanks trims it.
 */
public class ChartRow implements Serializable {
  private static final long serialVersionUID = 1L;
  private String instructionText = "";
  /**
   * Null only after copying a row whose list was null. getNumStitches treats that as zero, but
   * most other methods dereference it.
   */
  private ArrayList<StitchCell> cellObjects = null;

  public ChartRow(String instructionText, ArrayList stitches) {
    this.instructionText = instructionText;
    cellObjects = StitchCell.createListFromStitches(stitches);
  }

  /**
   * Deep copy: each cell is copied, so edits to this row's list never touch the source row.
   */
  public ChartRow(ChartRow row) {
    instructionText = row.getInstructions();
    if (row.cellObjects != null) {
      ArrayList<StitchCell> list = new ArrayList<StitchCell>(row.cellObjects.size());
      for (StitchCell c : row.cellObjects) {
        list.add(new StitchCell(c));
      }
      cellObjects = list;
    }
  }

  public String getRowPrefix(int rowNum){
    boolean rightSide = (rowNum % 2 != 0);
    return "Row"+rowNum+"("+(rightSide?Utils.getPreviewString("KV.PrintPreviewDialog.PatternRightSideTag"):Utils.getPreviewString("KV.PrintPreviewDialog.PatternWrongSideTag"))+"): ";
  }

  public String getInstructions() {
    return instructionText;
  }

  public void setInstructions(String ins) {
    this.instructionText = ins;
  }

  public StitchCell getStitchCell(int pos) {
    return cellObjects.get(pos);
  }

  /**
   * Returns the live list, so changes made through it change the row.
   */
  public ArrayList getCellObjects() {
    return cellObjects;
  }

  public void setCellObjects(ArrayList<StitchCell> cellObjects) {
    this.cellObjects = cellObjects;
  }

  public String getStitchName(int pos) {
    StitchCell cell = cellObjects.get(pos);
    if (cell != null) {
      return cell.getStitchName();
    }
    return null;
  }

  public void addCellObjects(ArrayList<StitchCell> cellObjects) {
    for (StitchCell cell : cellObjects) {
      this.cellObjects.add(new StitchCell(cell));
    }
  }

  /**
   * Keeps the background and border widths but drops the foreground color and all border colors,
   * since the seven-argument constructor passes null for them.
   */
  public void setStitch(int pos, String symbol) {
    StitchCell cell = cellObjects.get(pos);
    StitchCell newCell = new StitchCell(symbol,
                                        cell.getBackgroundColor(),
                                        null,
                                        cell.getBorderTop(),
                                        cell.getBorderBottom(),
                                        cell.getBorderLeft(),
                                        cell.getBorderRight());
    cellObjects.set(pos, newCell);
  }

  public void insertStitchCells(int pos, ArrayList<StitchCell> stitches) {
    ArrayList<StitchCell> cells = new ArrayList<StitchCell>();
    for (StitchCell c : stitches) {
      cells.add(new StitchCell(c));
    }
    cellObjects.addAll(pos, cells);
  }

  public void insertStitch(int pos, String symbol) {
    cellObjects.add(pos, new StitchCell(symbol));
  }

  public void insertStitches(int pos, ArrayList stitches) {
    cellObjects.addAll(pos, StitchCell.createListFromStitches(stitches));
  }

  /**
   * Removes from the last array slot down, so with ascending positions earlier removals don't
   * shift later ones. E.g. {1,3}: 3 goes first, then 1.
   */
  public void removeCells(int[] poss) {
    for (int x = poss.length - 1; x >= 0; x--) {
      cellObjects.remove(poss[x]);
    }
  }

  /**
   * Positions at or past the end are ignored; a negative one throws.
   */
  public void blankCells(int[] poss) {
    for (int x = 0; x < poss.length; x++) {
      if (poss[x] < getNumStitches()) {
        cellObjects.set(poss[x], new StitchCell("x"));
      }
    }
  }

  public void setCells(int[] poss, String stitchSym) {
    for (int x = 0; x < poss.length; x++) {
      if (poss[x] < getNumStitches()) {
        cellObjects.set(poss[x], new StitchCell(stitchSym));
      }
    }
  }

  public int getNumStitches() {
    if (cellObjects != null) {
      return cellObjects.size();
    }
    return 0;
  }

  /**
   * Trims "x" cells from both ends and leaves interior ones. A row of only "x" ends empty, and the
   * second loop then doesn't run.
   */
  public void removeEdgeBlanks() {
    int start = 0;
    while (start < cellObjects.size() &&
           "x".equals(cellObjects.get(start).getStitchName())) {
      cellObjects.remove(start);
    }

    int end = cellObjects.size() - 1;
    while (end >= 0 && "x".equals(cellObjects.get(end).getStitchName())) {
      cellObjects.remove(end);
      end--;
    }
  }

  /**
   * Stores the given instance as is, unlike the insert methods, which copy.
   */
  public void replaceStitchCell(int pos, StitchCell cell) {
    cellObjects.set(pos, cell);
  }
  
  public String toString() {
    return instructionText + " = " + cellObjects;
  }

  /* For some reason this is currently White=Right Side and Black=Wrong Side....
   */
  public String instructions(boolean rightSide, boolean noWSSymbols) {

    // Merges runs of the same stitch into text. The right side walks cells from last to first, the
    // wrong side from first to last. Null and "x" cells are skipped without ending a run, so k, x,
    // k gives one run of two.
    String instructions = "";
    StitchDefinition currentStitch = null;
    int multiplier = 1;
    boolean loopRight = rightSide;
    int start = loopRight ? cellObjects.size() - 1 : 0;
    int end = loopRight ? 0 : cellObjects.size();

    StitchCell prevCell = null;
    ArrayList rowInsts = new ArrayList();
    //loop through all stitches and exclude consecutive runs of the same stitch
    for (int y = start; loopRight? y >=end : y < end; y += loopRight? -1 : 1) {
      StitchCell c = cellObjects.get(y);
      if (c != null) {
        // A run continues only while getStitch returns the same StitchDefinition object, since
        // runs are compared by reference.
        StitchDefinition ss = StitchUtil.getStitch(c.getStitchName());
        if (!"x".equals(ss.getKey())) {
          
          //loop recording stitches
          if (ss == currentStitch) {
            rowInsts.add(c);
            multiplier++;
          } else {
            //if we hit a new stitch we  print out the current one
            if (currentStitch == null) {
              rowInsts.add(c);
              prevCell = c;
              currentStitch = ss;
              multiplier = 1;
            } else {
              // Every finished run ends with ", "; the last run, flushed after the loop, gets
              // none.
              instructions += printSingleStitchWithCount(currentStitch,
                multiplier, true, loopRight, 
                StitchUtil.isStitchLargerThanOneCell(prevCell.getStitchName()),
                rowInsts, noWSSymbols);
              currentStitch = ss;
              multiplier = 1;
              prevCell = c;
              rowInsts.clear();
              rowInsts.add(c);
            }
          }
        }
      }
    }
    //lastly print out the last grouping
    if (currentStitch != null && prevCell != null) {
      // Skipped when the row holds only null or "x" cells, which leaves "".
      instructions += printSingleStitchWithCount(currentStitch, multiplier,
        false, loopRight, StitchUtil.isStitchLargerThanOneCell(prevCell.getStitchName()),
        rowInsts, noWSSymbols);

    }

    return instructions;
  }

  private String printSingleStitchWithCount(StitchDefinition ss,
                                            int multiplier,
                                            boolean comma,
                                            boolean loopRight,
                                            boolean largerThanOne,
                                            ArrayList<StitchCell> rowInsts,
                                            boolean noWSSymbols) {
    String instructions = "";
    String endString = "";
    if (comma) {
      endString = ", ";
    }

    String label = ss.getLabel();
    // On the wrong side, unless noWSSymbols is set, the label comes from the first wrong-side
    // symbol. If that lookup gives null, the right-side label stays.
    if (!noWSSymbols && !loopRight){
      String[] wsArray = ss.getWsSymbols();
      if (wsArray != null && wsArray.length > 0) {
        StitchDefinition wsStitch = StitchUtil.getStitch(wsArray[0]);
        if (wsStitch != null) {
          Utils.debug("WS Version: "+wsStitch.getLabel());
          label = wsStitch.getLabel();
        }
      }
    }


    // Multi-cell stitches are counted per part; the others use the run length.
    if (largerThanOne) {
      instructions = doTheMath(ss, rowInsts, loopRight, label, endString);
    } else {
      instructions = formatFullStitch(label, endString, multiplier);
    }
    return instructions;
  }
  
  /**
   * E.g. ("k2tog", 1) gives "k2tog"; ("k2tog", 3) gives "k2tog 3 times"; ("sl 1", 3) gives "(sl 1)
   * 3 times". A one-character label joins directly: ("k", 3) gives "k3".
   */
  private String formatFullStitch(String label, String endString, int multiplier) {
    String instruction;
    //if it has a label then add parenthesis or if multi only add on parens and beginning number of stitches
    if (label != null && label.length() > 1) {
      if (multiplier == 1) {
        instruction = label + endString;
      } else {
        //simple stitches, print number of times
        if (label.indexOf(' ') >-1){
          instruction = "("+label + ") " + multiplier + " times"+ endString;
        } else {
          instruction = label + " " + multiplier + " times"+ endString;
        }
      }
    } else {
      //simple stitches, print number of times
      instruction = label + multiplier + endString;
    }
    return instruction;
  }

  /* This function does the heavy lifting of separating out how many stitches are in
   * a multi stitch cell.  For example knit.0 knit.1 knit.2 (3 stitch cell in two spaces) would be
   * knit 2 times.  Whereas knit.0 knit.3 knit.4 would be k next to the 0-2
   * portion on the right side, knit.5 - knit.6 etc.
   */
  private String doTheMath(StitchDefinition s, ArrayList<StitchCell> rowInsts, boolean rightSide, String label, String endString) {
    int sSize = s.getSymbolCount();
    String output = "";
    if (rowInsts != null && rowInsts.size() > 0) {
      // Part index of each cell, read from the digits after the first "." in its name, e.g.
      // "knit.2" gives 2. A name without "." gives -1.
      int intVersions[] = new int[rowInsts.size()];

      int z = 0;
      for (StitchCell c : rowInsts) {
        if (c != null && c.getStitchName().indexOf(".") > -1) {
          try {
            intVersions[z] = Integer.parseInt(c.getStitchName().substring(c.getStitchName().indexOf(".") + 1));
          } catch (NumberFormatException nfe) {
          }
        } else {
          intVersions[z] = -1;
        }
        z++;
      }
      int fullMulti = 0;
      int i = 0;
      while (i < intVersions.length) {
        // Next run of consecutive part indices. A run as long as the symbol counts as one whole
        // stitch.
        ArrayList<Integer> currList = getStitchFromList(intVersions, sSize,
          rightSide, i);
        i += currList.size();
        if (sSize == currList.size()) {
          //start keeping track of full stitches so we can gather them up
          fullMulti++;
        } else {
          //we have found a partial, print out any previous full stitches
          if (fullMulti > 0) {
            output += formatFullStitch(label, ", ", fullMulti);
            fullMulti = 0;
          }
          // Wrong-side indices fall from high to low, so mirror them. For size 3, 2,1,0 becomes
          // 0,1,2.
          if (!rightSide){
            int size = sSize -1;
            //wrong side scales in the oposite direction, so 3 stitch
            //would give 2,1,0 -> we want 0,1,2
            for (int y = 0; y < currList.size(); y++){
              int cnum = currList.get(y);
              currList.set(y, size-cnum);
            }
          }
          //print out the non full stitch cases
          String statement = "";
          // For size 3: [0,1] reads "first 2 sts of k", [2] reads "last st of k", and any other
          // partial gets an ordinal range.
          if (currList.get(0) == 0) {
            //first
            statement += "first ";
            statement += ((currList.size() > 1) ? currList.size() +" " : "");
            statement +=  "st";
            statement +=  ((currList.size() > 1) ? "s " : " ");
            statement += "of "+label;
          } else if (currList.get(currList.size()-1) == sSize - 1){
            //last
            statement += "last ";
            statement += ((currList.size() > 1) ? currList.size() +" " : "");
            statement += "st";
            statement +=  ((currList.size() > 1) ? "s " : " ");
            statement += "of "+label;
          } else {
            statement += translateNumbersToWords(currList) + " of " + label;
          }


          output += statement + (i < intVersions.length ? ", " : endString);
        }
      }

      //if we have full stitches close out the output
      if (fullMulti > 0) {
        output += formatFullStitch(label, endString, fullMulti);
      }
    }
    return output;
  }

  /* Returns the ordinal positions for the given zero-based stitch indices
   */
  public String translateNumbersToWords(ArrayList<Integer> nums) {
    // Only the first and last entries are used, each shifted to one-based. E.g. [1,2] gives "2nd
    // to 3rd sts" and [2] gives "3rd st".
    String statement = "";
    int num = nums.get(0);
    num++;
    if (num == 2) {
      statement += num + "nd";
    } else if (num == 3) {
      statement += num + "rd";
    } else {
      statement += num + "th";
    }
    if (nums.size() > 1) {
      num = nums.get(nums.size() - 1);
      num++;
      statement += " to ";
      if (num == 2) {
        statement += num + "nd";
      } else if (num == 3) {
        statement += num + "rd";
      } else {
        statement += num + "th";
      }
      statement += " sts";
    } else {
      statement += " st";
    }
    return statement;
  }

  /* Input an array of integers representing the edge., the size of the symbol, and a particular offset point for
   * the edge and read the list until there is a jump in the edge sequentially.  This has to be directional because
   * if knit is being read from the left the numbers are 0 to 4 but on a right to left read they are 4 to 0.
   */
  public ArrayList<Integer> getStitchFromList(int[] intVersions,
                                              int symbolSize,
                                              boolean rightDir,
                                              int startPosition) {
    // Collects one run from startPosition. Forward, values must rise by 1 from 0; backward, they
    // fall by 1 from symbolSize-1. A first value that doesn't match is still taken, and the run
    // continues from it. It stops at the first break and is never empty while startPosition is in
    // range, so the caller's loop always advances. E.g. [0,1,2,0,1], size 3, forward: from 0 gives
    // [0,1,2]; from 3 gives [0,1].
    ArrayList<Integer> output = new ArrayList<Integer>();
    int current = 0;
    int last  = symbolSize - 1;
    int direction = 1;
    if (!rightDir){
      direction = - 1;
      current = symbolSize - 1;
    }
    int count = 0;
    
    for (int y = startPosition; y < intVersions.length; y++) {
      if (count > symbolSize){
        return output;
      }
      if (intVersions[y] == current) {
        count++;
        output.add(intVersions[y]);
        current+=direction;
      } else {
        if (count != 0){
          return output;
        } else {
          current = intVersions[y] + direction;
          count++;
          output.add(intVersions[y]);
        }
      }
    }

    return output;
  }
}
