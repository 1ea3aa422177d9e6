package app.render;

import app.support.core.util.ListSupport;
import java.util.ArrayList;

/**
 * Applies a table style's conditional settings to rows, cells, cell paragraphs and runs of one
 * table. Each changed element is recorded in modified so restoreProperties can undo it.
 */
public final class ReflowVisitor extends NodeVisitor4 {
  public boolean firstCell;
  public boolean lastCell;
  public boolean columnBandStart;
  public boolean columnBandEnd;
  public Table table;
  public DocumentSettings rowSettings;
  public DocumentSettings tableSettings;
  public DocumentSettings cellSettings;
  public KeyWriter paragraphSettings;
  public CssStyle runSettings;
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
  public int firstBodyRow = 1;
  public boolean bodyStarted = false;
  public EqualityHelper rowStyler = new EqualityHelper();
  public ValueSwitcher cellStyler = new ValueSwitcher();
  public ShapeClearer paragraphStyler = new ShapeClearer();
  public CellBorderApplier runStyler = new CellBorderApplier();
  public ArrayList modified = new ArrayList<>();

  // puts back the original properties saved under key 9999
  public final void restoreProperties() {
    for (Node2 x : (ArrayList<Node2>) modified) {
      switch (x.getNodeType()) {
        case 6:
          {
            RowNode row = (RowNode) x;
            row.properties = (DocumentSettings) row.properties.restoreOriginal();
            break;
          }
        case 7:
          {
            CellRef cell = (CellRef) x;
            // Key 3999 on the current cell properties survives the restore by being copied onto
            // the restored set.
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
    // Clearing keeps a second restore from touching already restored elements.
    modified.clear();
  }

  @Override
  public final int visitCellStart(CellRef cell) {
    firstCell = cell.isFirstInSection();
    lastCell = cell.isLastInSection();
    if (bandColumns) {
      int index = bodyColumnIndex();
      int size = columnBandSize;
      // bandColumns implies columnBandSize > 0, so these divisions cannot divide by zero. Example:
      // size 2 makes index 4 a band start and index 5 a band end.
      columnBandStart = index / size * size == index;
      int index1 = bodyColumnIndex();
      int size1 = columnBandSize;
      columnBandEnd = index1 / size1 * size1 + size1 - 1 == index1;
    }
    DocumentSettings props = new DocumentSettings();
    // Style cell settings go in first and the cell's own properties last.
    cellSettings.copyTo(props, null);
    cellStyler.apply(this, props);
    cell.propertyStore.copyTo(props, null);
    DocumentSettings original = (DocumentSettings) cell.propertyStore.cloneAttributes();
    props.setOwn(9999, new ValueHolder4(original));
    ListSupport.addTo(modified, cell);
    cell.propertyStore = props;
    return 0;
  }

  @Override
  public final int visitStyledBoxPre(StyledBox paragraph) {
    // Only paragraphs placed directly in a cell are restyled; returning 1 leaves others alone.
    if (paragraph.getParentNode().getNodeType() != 7) {
      return 1;
    }
    KeyWriter v = new KeyWriter();
    paragraphSettings.copyTo(v, null);
    paragraphStyler.apply(this, v);
    PropertyHolder b0 = paragraph.styleAttrs;
    KeyWriter v1 = (KeyWriter) b0.snapshot();
    b0.put(9999, new ValueHolder4(v1));
    ListSupport.addTo(modified, paragraph);
    paragraph.setParagraphProperties(v, 0);
    paragraph.styleAttrs = v;
    // Run settings start from the document's default run settings with inherited keys cleared.
    CssStyle vw = (CssStyle) paragraph.getDocument().layoutCache.runProps.cloneAttributes();
    vw.clearKeys(CssStyle.INHERITED_KEYS);
    runSettings.copyTo(vw, null);
    runStyler.apply(this, vw);
    PropertyHolder c0 = paragraph.ownAttrs;
    CssStyle vw1 = (CssStyle) c0.snapshot();
    c0.put(9999, new ValueHolder4(vw1));
    paragraph.setRunProperties(vw, 64);
    paragraph.ownAttrs = vw;
    return 0;
  }

  @Override
  public final int visitRowStart(RowNode row) {
    boolean started = bodyStarted;
    // Header rows count only before the first body row; a later row flagged as header is treated
    // as body.
    headerRow = !started && ((Boolean) row.removeItem(4040) || row.isHeader());
    finalRow = row.isLast();
    if (!headerRow) {
      bodyStarted = true;
    }
    if (headerRow) {
      // firstBodyRow becomes the row after the latest header row, so banding starts counting
      // there.
      firstBodyRow = rowIndex + 1;
    }
    if (bandRows) {
      int index = bodyRowIndex();
      int size = rowBandSize;
      rowBandStart = index / size * size == index;
      int index1 = bodyRowIndex();
      int size1 = rowBandSize;
      rowBandEnd = index1 / size1 * size1 + size1 - 1 == index1;
    }
    columnIndex = 0;
    firstCell = false;
    lastCell = false;
    DocumentSettings cp = new DocumentSettings();
    rowSettings.copyTo(cp, null);
    tableSettings.copyTo(cp, null);
    rowStyler.apply(this, cp);
    // Key 4520 from the style settings is dropped before the row's own properties are merged.
    cp.remove(4520);
    row.properties.mergeInto(cp, null);
    DocumentSettings cp1 = (DocumentSettings) row.properties.snapshot();
    cp.setOwn(9999, new ValueHolder4(cp1));
    ListSupport.addTo(modified, row);
    row.properties = cp;
    return 0;
  }

  @Override
  public final int enterRun(TextRun run) {
    CssStyle vw = (CssStyle) run.getDocument().layoutCache.defaultRunSettings.snapshot();
    vw.clearKeys(CssStyle.INHERITED_KEYS);
    runSettings.copyTo(vw, null);
    runStyler.apply(this, vw);
    PropertyHolder a0 = run.runProperties;
    CssStyle vw1 = (CssStyle) a0.snapshot();
    a0.put(9999, new ValueHolder4(vw1));
    ListSupport.addTo(modified, run);
    run.setRunProperties(vw, 64);
    run.runProperties = vw;
    return 0;
  }

  @Override
  public final int visitTableStart(Table node) {
    // Row tracking resets for every table entered, including tables that are not styled here.
    firstBodyRow = 1;
    bodyStarted = false;
    // Returning 1 skips tables other than table, tables without rows and tables without a table
    // style.
    if (node != table) {
      return 1;
    }
    RowNode first = node.getFirstRowNode();
    if (first == null) {
      return 1;
    }
    Class<TableStyle> type = TableStyle.class;
    StyleEntry entry = first.getDocument().layoutCache.find(first.properties.getStyleId(), 11);
    TableStyle style = (TableStyle) (!type.isInstance(entry) ? null : entry);
    if (style == null) {
      return 1;
    }
    rowSettings = style.getRowSettings();
    tableSettings = style.getTableSettings();
    cellSettings = style.getCellSettings();
    paragraphSettings = style.getParagraphSettings(0);
    runSettings = style.getRunSettings(0);
    // Each condition is stored at its type, so every type must be below 14.
    conditions = new ParagraphState[14];
    for (ParagraphState state : (ArrayList<ParagraphState>) style.conditions) {
      ParagraphState[] h = conditions;
      int i = state.type;
      h[i] = style.getCondition(i);
    }
    rowBandSize = rowSettings.getRowBandSize();
    columnBandSize = rowSettings.getColumnBandSize();
    int flags = first.properties.getLookFlags();
    firstRow = (flags & 0x20) != 0;
    lastRow = (flags & 0x40) != 0;
    firstColumn = (flags & 0x80) != 0;
    lastColumn = (flags & 0x100) != 0;
    bandRows = (flags & 0x200) != 0 && rowBandSize > 0;
    bandColumns = (flags & 0x400) != 0 && columnBandSize > 0;
    // Corner flags use the look flags alone, before the checks below drop flags whose condition is
    // missing.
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
   * When the first column is styled on its own, it is index -1 and banding starts at the next
   * column.
   */
  public final int bodyColumnIndex() {
    if (firstColumn) {
      return columnIndex - 1;
    }
    return columnIndex;
  }

  /**
   * When first-row styling is on, header rows are left out of the band count.
   */
  public final int bodyRowIndex() {
    if (firstRow) {
      return rowIndex - firstBodyRow;
    }
    return rowIndex;
  }

  @Override
  public final int visitCellEnd(CellRef cell) {
    columnIndex++;
    return 0;
  }

  @Override
  public final int visitRowEnd(RowNode row) {
    rowIndex++;
    return 0;
  }
}
