package app.render;

/// <summary>
/// Class with methods to write properties of a table cell.
/// </summary>
public final class CellPropertyWriter {
  /// <summary>
  /// Document context.
  /// </summary>
  public DocumentContext2 rtf;

  /**
   * All output goes through rtf.textState, so rtf must not be null.
   */
  public CellPropertyWriter(DocumentContext2 rtf) {
    this.rtf = rtf;
  }

  /// <summary>
  /// Writes borders.
  /// </summary>
  public final void writeBorder(BorderFormat border, IndexedStore4 cellCI,
                                int level, boolean isRow) {
    // read the border
    if (border == null || border.hasParent() || border.equalsAttributes(BorderFormat.defaultBorder))
      border = (BorderFormat) cellCI.getSlot(level);

    // border is not set
    if (!border.hasStyle() && rtf.getFrame() == null)
      return;

    // write the border
    rtf.textState.writeControlWord((isRow ? RtfTableKeywords.tableBorders :
        RtfTableKeywords.cellBorders).get(level));
    // write border style
    if (border.hasStyle())
      ChartWriter.writeBorder(rtf, border);

    // NONE is not necessary as this is the default setting
    else if (!isRow)
      rtf.textState.writeControlWord("\\brdrnone");
  }

  /// <summary>
  /// Writes properties of cells into specified RTF document.
  /// </summary>
  public final void writeCellProperties(DocumentSettings cellCI, boolean isRow) {
    // cell or row borders
    BorderFormat topBorder = null;
    // All borders start as null. When a kind does not appear in cellCI, writeBorder falls back to
    // the value inherited for its key.
    BorderFormat leftBorder = null;
    BorderFormat bottomBorder = null;
    BorderFormat rightBorder = null;
    BorderFormat horizontalBorder = null;
    BorderFormat verticalBorder = null;

    // diagonal borders
    BorderFormat diagonalBorder1 = null;
    // Diagonal borders are collected for cells too, but they are written only for rows.
    BorderFormat diagonalBorder2 = null;

    // possible cell shading
    RangeInfo shading = null;

    // list cell properties which exists
    for (int index = 0; index < cellCI.attributeCount(); index++) {
      // read properties
      int key = cellCI.getKey(index);
      // Each value is cast according to its key. A value of the wrong type for its key throws
      // ClassCastException.
      Object value = cellCI.getValue(index);

      // Keys that are not listed are ignored.
      switch (key) {
        // cell width
        case 3020:
          rtf.textState.writeFontPair("\\clwWidth", "\\clftsWidth",
              (CssWidth) value);
          break;

        // horizontal merge
        case 3040:
          // Value 1 marks the first cell of a horizontal merge (\clmgf) and 2 a cell merged with
          // the one before it (\clmrg). Any other value writes nothing.
          switch (((int) ((Integer) value))) {
            case 2: {
              rtf.textState.writeControlWord("\\clmrg");
              break;
            }

            case 1: {
              rtf.textState.writeControlWord("\\clmgf");
              break;
            }
          }

          break;

        // vertical merge
        case 3030:
          // The same coding applies to vertical merge: 1 writes \clvmgf and 2 writes \clvmrg.
          switch (((int) ((Integer) value))) {
            case 2: {
              rtf.textState.writeControlWord("\\clvmrg");
              break;
            }

            case 1: {
              rtf.textState.writeControlWord("\\clvmgf");
              break;
            }
          }

          break;

        // text flow
        case 3050:
          // The integer value indexes the text direction keyword.
          rtf.textState.writeControlWord(RtfTableKeywords.textDirection.get(
              (int) ((Integer) value)));
          break;

        // vertical alignment
        case 3060:
          // The same index selects either the row or the cell keyword list.
          rtf.textState.writeControlWord((isRow ?
                  RtfTableKeywords.tableVerticalAlign :
                  RtfTableKeywords.cellVerticalAlign).get(
              (int) ((Integer) value))
          );
          break;

        // left padding
        case 3070:
          // Each padding value is followed by its unit word. A final 3 means the value is in
          // twips.
          rtf.textState.writeIntValue(isRow ? "\\tscellpaddl" :
              "\\clpadl", (int) ((Integer) value));
          rtf.textState.writeControlWord(isRow ?
              "\\tscellpaddfl3" : "\\clpadfl3");
          break;

        // bottom padding
        case 3080:
          rtf.textState.writeIntValue(isRow ? "\\tscellpaddb" :
              "\\clpadb", (int) ((Integer) value));
          rtf.textState.writeControlWord(isRow ?
              "\\tscellpaddfb3" : "\\clpadfb3");
          break;

        // top padding
        case 3090:
          rtf.textState.writeIntValue(isRow ? "\\tscellpaddt" :
              "\\clpadt", (int) ((Integer) value));
          rtf.textState.writeControlWord(isRow ?
              "\\tscellpaddft3" : "\\clpadft3");
          break;

        // right padding
        case 3100:
          rtf.textState.writeIntValue(isRow ? "\\tscellpaddr" :
              "\\clpadr", (int) ((Integer) value));
          rtf.textState.writeControlWord(isRow ?
              "\\tscellpaddfr3" : "\\clpadfr3");
          break;

        // Borders are only collected inside the loop. They are written after it in a fixed order,
        // whatever order cellCI lists them in.
        case 3110:
          leftBorder = (BorderFormat) value;
          break;

        case 3130:
          rightBorder = (BorderFormat) value;
          break;

        case 3120:
          topBorder = (BorderFormat) value;
          break;

        case 3140:
          bottomBorder = (BorderFormat) value;
          break;

        case 3160:
          horizontalBorder = (BorderFormat) value;
          break;

        case 3150:
          verticalBorder = (BorderFormat) value;
          break;

        case 3200:
          diagonalBorder1 = (BorderFormat) value;
          break;

        case 3210:
          diagonalBorder2 = (BorderFormat) value;
          break;

        // cell shading
        case 3170: {
          shading = (RangeInfo) value;
          break;
        }

        case 3180:
          // no wrapping, written when the value is false
          if (!(boolean) ((Boolean) value))
            rtf.textState.writeControlWord(isRow ? "\\tsnowrap" : "\\clNoWrap");
          break;

        case 3190:
          // fit text
          if ((boolean) ((Boolean) value))
            rtf.textState.writeControlWord("\\clFitText");
          break;

        case 3220:
          // hidden end of cell mark
          if ((boolean) ((Boolean) value))
            rtf.textState.writeControlWord("\\clhidemark");
          break;
      }
    }

    // write borders
    writeBorder(topBorder, cellCI, 3120, isRow);
    // The key passed to writeBorder is the same key used to collect that border, and writeBorder
    // uses it for the inherited fallback.
    writeBorder(bottomBorder, cellCI, 3140,
        isRow);
    writeBorder(leftBorder, cellCI, 3110, isRow);
    writeBorder(rightBorder, cellCI, 3130, isRow);
    writeBorder(horizontalBorder, cellCI, 3160,
        isRow);
    writeBorder(verticalBorder, cellCI, 3150,
        isRow);

    // write diagonal borders
    if (isRow) {
      // write first diagonal border
      writeBorder(diagonalBorder1, cellCI,
          3200, isRow);

      // write second diagonal border
      writeBorder(diagonalBorder2, cellCI,
          3210, isRow);
    }

    // cell pattern
    if (shading == null || shading.hasParent())
      shading = (RangeInfo) cellCI.getSlot(
          3170);

    // check the property for not-empty value
    if (shading.hasExplicitValue()) {
      // write shading
      ChartWriter.writeNumericCellValue(rtf, shading,
          isRow ? "\\tscellpct" : "\\clshdng",
          isRow ? "\\tscellcbpat" : "\\clcbpat",
          isRow ? "\\tscellcfpat" : "\\clcfpat", (isRow ?
              RtfTableKeywords.tableShading : RtfTableKeywords.cellShading)
              .get(shading.getLevel()));
    }
  }
}
