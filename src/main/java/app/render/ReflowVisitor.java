/*
 * Applies a table style's conditional formatting to one table while it is visited. visitTableStart
 * reads the style and the first row's look flags. Each row, cell, cell paragraph and text span
 * then gets a new property set: first the style's settings, then changes from a styler that reads
 * this visitor's flags, and last the node's own properties. The node's previous set is cloned
 * under key 9999 and the node is recorded in modified, so restoreProperties can swap every
 * recorded node back. visitRowEnd and visitCellEnd advance the counters that drive banding.
 */
package app.render;

import doc.util.Strings;
import java.util.ArrayList;

public final class ReflowVisitor extends NodeVisitor4 {
  public boolean firstCell;
  public boolean lastCell;
  public boolean columnBandStart;
  public boolean columnBandEnd;
  public Table table;
  public ChartSeriesProperties rowSettings;
  public ChartSeriesProperties tableSettings;
  public DocumentSettings cellSettings;
  public KeyWriter paragraphSettings;
  public CssStyle runSettings;
  /**
   * Indexed by each style entry's index, with 14 slots; a null slot turns off the matching first
   * or last row or column flag.
   */
  public ParagraphState[] conditions;
  public int rowBandSize;
  public int columnBandSize;
  public boolean firstRow;
  public boolean lastRow;
  public boolean firstColumn;
  public boolean lastColumn;
  public boolean bandRows;
  public boolean bandColumns;
  public boolean topLeftCell;
  public boolean topRightCell;
  public boolean bottomLeftCell;
  public boolean bottomRightCell;
  public int rowIndex;
  public boolean headerRow;
  public boolean finalRow;
  public boolean rowBandStart;
  public boolean rowBandEnd;
  public int columnIndex;
  /**
   * Index of the first body row. Each header row sets it to one past itself, so body rows number
   * from zero.
   */
  public int firstBodyRow = 1;
  public boolean bodyStarted = false;
  public EqualityHelper rowStyler = new EqualityHelper();
  public ValueSwitcher cellStyler = new ValueSwitcher();
  public ShapeClearer paragraphStyler = new ShapeClearer();
  public CellBorderApplier runStyler = new CellBorderApplier();
  /**
   * Nodes whose property sets were replaced, in visit order; restoreProperties empties it.
   */
  public ArrayList modified = new ArrayList<>();

  // puts back the original properties saved under key 9999
  public final void restoreProperties() {
    // Rows, cells, paragraphs and spans are reset through resolveAlias on their current sets. For
    // cells, the value under key 3999 is read first and set again on the restored set.
    for (Node2 x : (ArrayList<Node2>) modified) {
      switch (x.getNodeType()) {
        case 6:
          {
            RowNode row = (RowNode) x;
            row.state = (ChartSeriesProperties) row.state.resolveAlias();
            break;
          }
        case 7:
          {
            CellRef cell = (CellRef) x;
            Object o = cell.propertyStore.get(3999);
            DocumentSettings props = cell.propertyStore = (DocumentSettings) cell.propertyStore.resolveAlias();
            if (o != null) {
              props.setOwn(3999, o);
            }
            break;
          }
        case 8:
          {
            StyledBox paragraph = (StyledBox) x;
            paragraph.styleAttrs = (KeyWriter) paragraph.styleAttrs.resolveAlias();
            paragraph.ownAttrs = (CssStyle) paragraph.ownAttrs.resolveAlias();
            break;
          }
        case 21:
          {
            StyledRun2 run = (TextSpan) x;
            run.runProps = (CssStyle) run.runProps.resolveAlias();
            break;
          }
        default:
          break;
      }
    }
    modified.clear();
  }

  @Override
  public final int visitCellStart(CellRef cell) {
    firstCell = cell.isFirstInSection();
    lastCell = cell.isLastInSection();
    // Band flags come from integer division: a start when the body index is a multiple of the band
    // size, an end when it is the last index of its band. Example: size 2 and index 3 give 3/2*2 =
    // 2, so no start, and 2 + 1 = 3, so an end.
    if (bandColumns) {
      int index = bodyColumnIndex();
      int size = columnBandSize;
      columnBandStart = index / size * size == index;
      int index1 = bodyColumnIndex();
      int size1 = columnBandSize;
      columnBandEnd = index1 / size1 * size1 + size1 - 1 == index1;
    }
    // The style's cell settings, then the conditional styler, then the cell's own properties are
    // copied in this order, so the cell's own values come last.
    DocumentSettings props = new DocumentSettings();
    cellSettings.copyTo(props, null);
    cellStyler.apply(this, props);
    cell.propertyStore.copyTo(props, null);
    DocumentSettings original = (DocumentSettings) cell.propertyStore.cloneAttributes();
    props.setOwn(9999, new ValueHolder4(original));
    Strings.addTo(modified, cell);
    cell.propertyStore = props;
    return 0;
  }

  @Override
  public final int visitStyledBoxPre(StyledBox paragraph) {
    // Only paragraphs directly inside a node of type 7 are restyled; for any other paragraph the
    // method returns 1.
    if (paragraph.getParentNode().getNodeType() != 7) {
      return 1;
    }
    KeyWriter v = new KeyWriter();
    paragraphSettings.copyTo(v, null);
    paragraphStyler.apply(this, v);
    KeyWriter oldStyleAttrs = paragraph.styleAttrs;
    KeyWriter v1 = (KeyWriter) oldStyleAttrs.cloneAttributes();
    oldStyleAttrs.copyTo(v, null);
    v.setOwn(9999, new ValueHolder4(v1));
    Strings.addTo(modified, paragraph);
    paragraph.styleAttrs = v;
    // Run settings start from the document's default run settings with the font keys cleared.
    CssStyle vw = (CssStyle) paragraph.getDocument().layoutCache.runProps.cloneAttributes();
    vw.removeAll(CssStyle.fontKeys());
    runSettings.copyTo(vw, null);
    runStyler.apply(this, vw);
    // A paragraph gets both its style attributes and its own run attributes replaced, and each
    // previous set is stored under 9999.
    CssStyle oldOwnAttrs = paragraph.ownAttrs;
    CssStyle vw1 = (CssStyle) oldOwnAttrs.cloneAttributes();
    oldOwnAttrs.copyTo(vw, null);
    vw.setOwn(9999, new ValueHolder4(vw1));
    paragraph.ownAttrs = vw;
    return 0;
  }

  @Override
  public final int visitRowStart(RowNode row) {
    boolean started = bodyStarted;
    // A row counts as a header only before the first body row, and only when removeItem(4040)
    // yields true or the row is the root sprite. The first non-header row ends the header block
    // for the rest of the table.
    headerRow = !started && ((Boolean) row.removeItem(4040) || row.isRootSprite());
    finalRow = row.isCurrentSprite();
    if (!headerRow) {
      bodyStarted = true;
    }
    if (headerRow) {
      firstBodyRow = rowIndex + 1;
    }
    // Example: with firstRow set and one header row, firstBodyRow is 1, and rowIndex 0 gives body
    // index -1; with size 2 that is neither a start nor an end, since -1/2*2 is 0.
    if (bandRows) {
      int index = bodyRowIndex();
      int size = rowBandSize;
      rowBandStart = index / size * size == index;
      int index1 = bodyRowIndex();
      int size1 = rowBandSize;
      rowBandEnd = index1 / size1 * size1 + size1 - 1 == index1;
    }
    // The column counter and the first and last cell flags reset for each row.
    columnIndex = 0;
    firstCell = false;
    lastCell = false;
    ChartSeriesProperties cp = new ChartSeriesProperties();
    rowSettings.copyTo(cp, null);
    tableSettings.copyTo(cp, null);
    rowStyler.apply(this, cp);
    // Key 4520 is removed from the style-derived values before the row's own state is copied in.
    cp.remove(4520);
    row.state.copyTo(cp, null);
    ChartSeriesProperties cp1 = (ChartSeriesProperties) row.state.cloneAttributes();
    cp.setOwn(9999, new ValueHolder4(cp1));
    Strings.addTo(modified, row);
    row.state = cp;
    return 0;
  }

  @Override
  public final int visitTextSpan(TextSpan run) {
    CssStyle vw = (CssStyle) run.getDocument().layoutCache.runProps.cloneAttributes();
    vw.removeAll(CssStyle.fontKeys());
    runSettings.copyTo(vw, null);
    runStyler.apply(this, vw);
    CssStyle a0 = run.runProps;
    CssStyle vw1 = (CssStyle) a0.cloneAttributes();
    a0.copyTo(vw, null);
    vw.setOwn(9999, new ValueHolder4(vw1));
    Strings.addTo(modified, run);
    run.runProps = vw;
    return 0;
  }

  @Override
  public final int visitTableStart(Table node) {
    // The counters reset at every table start, including tables this visitor skips.
    firstBodyRow = 1;
    bodyStarted = false;
    // Only the configured table with at least one row and a TableStyles style is processed;
    // otherwise the method returns 1.
    if (node != table) {
      return 1;
    }
    RowNode first = node.getFirstRowNode();
    if (first == null) {
      return 1;
    }
    Class<TableStyles> type = TableStyles.class;
    StyleNode4 entry = node.getStyle();
    TableStyles style = (TableStyles) (!type.isInstance(entry) ? null : entry);
    if (style == null) {
      return 1;
    }
    rowSettings = style.buildRowProps();
    tableSettings = style.buildTableProps();
    cellSettings = style.buildCellProps();
    paragraphSettings = style.buildDataCopy(0);
    runSettings = style.buildAttrs(0);
    conditions = new ParagraphState[14];
    for (ParagraphState state : (ArrayList<ParagraphState>) style.entries) {
      ParagraphState[] h = conditions;
      int i = state.index;
      h[i] = style.resolveEntry(i);
    }
    rowBandSize = tableSettings.getRowBandSize();
    columnBandSize = tableSettings.getColumnBandSize();
    // Look flags come from the first row's state: bits 0x20, 0x40, 0x80 and 0x100 select first and
    // last row and column, and bits 0x200 and 0x400 select banding. Banding also needs a positive
    // band size, which guards the division in the band checks.
    int flags = first.state.getTableLook();
    firstRow = (flags & 0x20) != 0;
    lastRow = (flags & 0x40) != 0;
    firstColumn = (flags & 0x80) != 0;
    lastColumn = (flags & 0x100) != 0;
    bandRows = (flags & 0x200) != 0 && rowBandSize > 0;
    bandColumns = (flags & 0x400) != 0 && columnBandSize > 0;
    // Corner flags use the raw look bits, taken before the first and last flags are cleared below
    // for null condition entries 6, 8, 5 and 7.
    topLeftCell = firstRow && firstColumn;
    topRightCell = firstRow && lastColumn;
    bottomLeftCell = lastRow && firstColumn;
    bottomRightCell = lastRow && lastColumn;
    firstRow &= conditions[6] != null;
    lastRow &= conditions[8] != null;
    firstColumn &= conditions[5] != null;
    lastColumn &= conditions[7] != null;
    rowIndex = 0;
    return 0;
  }

  /**
   * With a first column, the second cell is body column 0.
   */
  public final int bodyColumnIndex() {
    if (firstColumn) {
      return columnIndex - 1;
    }
    return columnIndex;
  }

  /**
   * Counted from firstBodyRow when a first row applies, so rows before it get negative indexes.
   */
  public final int bodyRowIndex() {
    if (firstRow) {
      return rowIndex - firstBodyRow;
    }
    return rowIndex;
  }

  @Override
  public final int visitCellEnd(CellRef cell) {
    // Advanced after each cell, so visitCellStart sees the zero-based position of the current
    // cell.
    columnIndex++;
    return 0;
  }

  @Override
  public final int visitRowEnd(RowNode row) {
    rowIndex++;
    return 0;
  }
}
