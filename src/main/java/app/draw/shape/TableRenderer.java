/*
 * Lays out and paints a table shape on a Canvas. The constructor prepares the style chain and an
 * optional style source from the model. draw then runs four passes that share one TableLayout.
 * First it groups the model's text offsets into rows and cells. Then it links vertically merged
 * cells into shared IndexLists, lays out each cell's paragraphs to get the row heights, and paints
 * each cell's box and text row by row, moving down by each row's length.
 */
package app.draw.shape;

import android.graphics.Canvas;
import android.util.Log;

import app.slides.io.Document2;
import app.text.measure.UnitConverter;
import app.text.render.TextLineRenderer;
import text.layout.tree.Cell;
import text.layout.tree.ContainerIterator;
import text.layout.tree.IndexList;
import text.layout.tree.LayoutAttributes;
import text.layout.tree.TableIterator;
import text.layout.tree.TableLayout;
import app.geom.ColorResolver;
import app.text.style.CellBorderSource;
import app.text.style.ElementPropertySource;
import app.text.style.TableShape;
import app.slide.DocumentModel;
import app.slide.Page;
import app.style.AngleValue;
import app.style.EnumValue;
import app.style.ExprWrapper;
import app.style.FlagRegistry;
import app.style.IntPropertyValue;
import app.style.ObjectValue;
import app.style.PropertyValue;
import app.style.TypeRegistry;
import app.style.ValueBase;
import app.style.ValueLookup;
import app.style.ValueRegistry;
import document.enums.PropertiesKind;
import document.enums.TableCellMerge;
import d.f.b.e.o.tableprops.CellPropsResolver;
import d.f.b.e.o.tableprops.StyleChain;
import d.f.b.e.o.tableprops.StylePropertiesResolver;
import d.f.b.e.o.tableprops.StyleSource;
import app.text.layout.ParagraphLayout;

import java.lang.reflect.Array;
import java.util.Vector;

/**
 * A ShapeView whose model must be a TableShape; the casts in draw fail for any other model.
 */
public final class TableRenderer extends ShapeView {
    /**
     * Property adapter handed to paragraph layout and to the line renderer; the constructor sets
     * it to TypeRegistry.ADAPTER.
     */
    public StylePropertiesResolver propsResolver;
    /**
     * Style chain built from the model's borders; it backs every CellPropsResolver made in draw.
     */
    public StyleChain styleChain;
    /**
     * Table style resolved from chain property 1010; null when that property or its resolved value
     * is missing.
     */
    public StyleSource styleSource;

    /**
     * Sets up the chain, style source and property adapter that draw later reads, using the page's
     * document and rect.
     */
    public TableRenderer(UnitConverter measurer, Page texter, TableShape model, ScaleSource scaler) {
        super(measurer, texter, model, scaler);
        StyleChain chain = this.styleChain = new StyleChain(model.borders);
        Document2 slide = texter.document;
        DocumentModel host = texter.getRect();
        // Property 1010 holds an expression that resolves against the page's document to the table
        // style registry.
        ExprWrapper tssProp = (ExprWrapper) chain.getProperty(1010);
        ObjectValue value;
        StyleSource styleSource;
        // Both the property and its resolved value must be present; otherwise resolvers later run
        // with a null style source.
        if (tssProp != null && (value = (ObjectValue) tssProp.expr.resolve(slide)) != null) {
            styleSource = new StyleSource((ValueRegistry) value.value, host);
        } else {
            styleSource = null;
        }
        this.styleSource = styleSource;
        this.propsResolver = TypeRegistry.ADAPTER;
    }

    @Override
    public final void draw(Canvas g) {
        super.draw(g);
        Log.e("table cell tree", ((TableShape) this.model).rowIndex.toString());
        Log.e("table content tree", ((TableShape) this.model).textSource.toString());
        Log.e("table row tree", ((TableShape) this.model).columnIndex.toString());
        Log.e("span tree:", ((TableShape) this.model).tableRowIndex.toString());
        Log.e("paragraph tree", ((TableShape) this.model).cellIndex.toString());
        // The ParagraphLayout carries the measurer, the scales and the TableShape as property
        // source into every later pass.
        ParagraphLayout layout = new ParagraphLayout();
        layout.measurer = this.host;
        // scaleY comes from the base width and scaleX from the base height. Below, scaleY scales
        // widths and left/right padding, and scaleX scales heights and top/bottom padding.
        layout.totalWidth = (int) (getPivotX() * getBaseWidth());
        layout.scaleY = getBaseWidth();
        layout.scaleX = getBaseHeight();
        layout.source = (ElementPropertySource) this.model;
        TableLayout table = new TableLayout();
        ColorResolver colorResolver = this.context.getColorResolver();
        StylePropertiesResolver bindings = this.propsResolver;
        StyleChain chain = this.styleChain;
        StyleSource source = this.styleSource;
        PropertiesKind rowPropBlock = PropertiesKind.TableRowProperties;
        PropertiesKind cellPropBlock = PropertiesKind.TableCellProperties;
        // The offset of the table-properties block at 0 is the total length of table text, which
        // bounds the grid-building loop.
        int elementCount = layout.source.getOffset(0, PropertiesKind.TableProperties);
        CellPropsResolver cellProps = new CellPropsResolver(chain, source);
        int index = 0;
        boolean hasFirstColumn = false;
        // Build the cell grid row by row
        while (index < elementCount) {
            // The row-properties offset at index gives the length of the row starting there, so
            // rowEnd is that row's end, exclusive.
            int rowEnd = layout.source.getOffset(index, rowPropBlock) + index;
            while (index < rowEnd) {
                Cell cell = new Cell();
                // Length of this cell's text run; index advances by it, so each cell covers
                // offsets index to index + span - 1.
                int span = layout.source.getOffset(index, cellPropBlock);
                // Property 503 is the merge mark; seeing it on any cell turns on the merge-linking
                // pass below.
                if (!hasFirstColumn && ((TableShape) layout.source).getProperties(index, cellPropBlock).get(503) != null) {
                    hasFirstColumn = true;
                }
                cellProps.bind((TableShape) layout.source, index);
                // Cell width is resolved through the chain and style source, converted to EMUs and
                // scaled horizontally. For example, 1000 EMUs at scale 0.5 caches 500.
                double cellWidth = layout.measurer.toEmu(cellProps.getNumericValue());
                cell.cachedCellWidth = (int) (cellWidth * layout.scaleY);
                index += span;
                ContainerIterator iter = cell.iteratorAt(0);
                // A single LayoutAttributes of the cell's span is inserted as a placeholder; the
                // layout pass removes it before laying out paragraphs.
                LayoutAttributes atts = new LayoutAttributes();
                atts.length = span;
                iter.insert(atts);
                // table.version is the insertion position: each new cell goes into children at
                // that index, and version then grows by one.
                doc.util.Strings.checkState(table.version != -1);
                // There are three cases: no grid yet, the last row closed (valid), or a row still
                // open.
                if (table.rowStarts != null) {
                    if (table.valid) {
                        // The current row is complete, so the cell opens a new row
                        int newRow;
                        // The new row goes right after the row holding the previously inserted
                        // cell, or at row 0 when nothing was inserted before.
                        if (table.version <= 0) {
                            newRow = 0;
                        } else {
                            newRow = table.rowIndexOf(table.version - 1) + 1;
                        }
                        // The new row starts with only the index of the just-inserted cell.
                        int[] items = new int[1];
                        table.shiftIndices(table.version);
                        table.children.add(table.version, cell);
                        items[0] = table.version;
                        // The row arrays are rebuilt one longer; rows before newRow keep their
                        // position and rows from newRow on move down one. Every length cache is
                        // reset to -1.
                        int length = table.rowCount + 1;
                        int[][] nmapping = new int[length][];
                        int[] nheights = new int[length];
                        int[] nwidths = new int[length];
                        int[] nlen = new int[length];
                        int row = 0;
                        int oldRowCount;
                        while (true) {
                            oldRowCount = table.rowCount;
                            if (row >= oldRowCount) {
                                break;
                            }
                            if (row >= newRow) {
                                if (row <= newRow) {
                                    nmapping[row] = items;
                                    // At the insertion row, the old row at that position moves to
                                    // newRow + 1 behind the new single-cell row.
                                    nmapping[row + 1] = table.rowStarts[row];
                                    nlen[row] = -1;
                                } else {
                                    int shifted = row + 1;
                                    nmapping[shifted] = table.rowStarts[row];
                                    nheights[shifted] = table.rowHeights[row];
                                    nwidths[shifted] = table.rowWidths[row];
                                    nlen[shifted] = -1;
                                }
                            } else {
                                nmapping[row] = table.rowStarts[row];
                                nheights[row] = table.rowHeights[row];
                                nwidths[row] = table.rowWidths[row];
                                nlen[row] = -1;
                            }
                            row++;
                        }
                        // When the new row lands after all existing rows, the loop never reaches
                        // it, so it is filled in here.
                        if (newRow == oldRowCount) {
                            nmapping[newRow] = items;
                        }
                        table.rowCount++;
                        table.rowStarts = nmapping;
                        table.rowHeights = nheights;
                        table.rowWidths = nwidths;
                        table.rowLengthCache = nlen;
                        // Clearing valid keeps the row open, so the next cell of the same model
                        // row is appended to it.
                        table.version++;
                        table.valid = false;
                    } else {
                        // Append the cell to the row that is still open
                        int openRow = 0;
                        // The open row is the one containing the current insertion position.
                        if (table.version > 0) {
                            openRow = table.rowIndexOf(table.version);
                        }
                        boolean merged = false;
                        // shiftIndices is called before the add so that stored cell indices at or
                        // after the insertion point follow the shifted children.
                        table.shiftIndices(table.version);
                        table.children.add(table.version, cell);
                        int ncols = table.rowStarts[openRow].length;
                        // The row grows by one column. Entries below the insertion point are kept,
                        // entries above it move one slot right and one higher, and an entry equal
                        // to it takes the new cell's place.
                        int[] rowStart = new int[(ncols + 1)];
                        for (int col = 0; col < ncols; col++) {
                            int insertAt = table.version;
                            if (table.rowStarts[openRow][col] >= insertAt) {
                                if (table.rowStarts[openRow][col] != insertAt) {
                                    rowStart[col + 1] = table.rowStarts[openRow][col] + 1;
                                } else {
                                    rowStart[col] = insertAt;
                                    rowStart[col + 1] = table.rowStarts[openRow][col] + 1;
                                    merged = true;
                                }
                            } else {
                                rowStart[col] = table.rowStarts[openRow][col];
                            }
                        }
                        // When no existing entry met the insertion point, the new cell index is
                        // appended as the row's last column.
                        if (!merged) {
                            rowStart[ncols] = table.version;
                        }
                        int inserted = table.version;
                        table.rowStarts[openRow] = rowStart;
                        table.version = inserted + 1;
                    }
                } else {
                    // First cell ever: the grid must be empty, and it starts as one row holding
                    // cell 0.
                    doc.util.Strings.checkState(table.version == 0);
                    // Creates a 1x1 int array via reflection; it is equivalent to new int[1][1].
                    table.rowStarts = (int[][]) Array.newInstance(Integer.TYPE, new int[]{1, 1});
                    table.rowHeights = new int[1];
                    table.rowWidths = new int[1];
                    table.rowLengthCache = new int[1];
                    table.rowLengthCache[0] = -1;
                    table.rowCount = 1;
                    table.rowStarts[0][0] = 0;
                    table.children = new Vector();
                    table.children.add(0, cell);
                    table.version++;
                    table.valid = false;
                }
            }
            // At the end of a model row, checks whether the row containing the insertion point
            // holds exactly the cells from its start up to version.
            if (table.version >= 0) {
                int curRow = table.rowIndexOf(table.version);
                doc.util.Strings.checkState(curRow != -1);
                int curRowStart = table.rowStarts[curRow][0];
                int curRowEnd = table.version;
                // expLen is the number of cells inserted into the current row. For example, a row
                // starting at index 3 with version 6 expects 3 cells.
                int expLen = curRowEnd - curRowStart;
                doc.util.Strings.checkState(expLen > 0);
                // On a mismatch, the row is split: its first expLen entries stay, and the
                // remainder becomes a new row right below. The row stays open (valid false).
                if (expLen != table.rowStarts[curRow].length) {
                    // The open row holds more cells than belong to it: split it in two
                    table.valid = false;
                    int rcount = table.rowCount + 1;
                    int[][] nmapping2 = new int[rcount][];
                    int[] nheights2 = new int[rcount];
                    int[] nwidths2 = new int[rcount];
                    int[] nlen2 = new int[rcount];
                    int splitRow = 0;
                    int oldCount;
                    while (true) {
                        oldCount = table.rowCount;
                        if (splitRow >= oldCount) {
                            break;
                        }
                        if (splitRow < curRow) {
                            nmapping2[splitRow] = table.rowStarts[splitRow];
                            nheights2[splitRow] = table.rowHeights[splitRow];
                            nwidths2[splitRow] = table.rowWidths[splitRow];
                            nlen2[splitRow] = -1;
                        } else if (splitRow == curRow) {
                            nlen2[splitRow] = -1;
                            // First half of the split, which keeps the row's first expLen cell
                            // indices.
                            int[] start = new int[expLen];
                            for (int semTo = 0; semTo < expLen; semTo++) {
                                start[semTo] = table.rowStarts[curRow][semTo];
                            }
                            nmapping2[splitRow] = start;
                            // Second half, holding the entries past expLen. For example, [3,4,5,6]
                            // with expLen 2 splits into [3,4] and [5,6].
                            int expLen2 = table.rowStarts[curRow].length - expLen;
                            int[] start2 = new int[expLen2];
                            for (int semTo2 = 0; semTo2 < expLen2; semTo2++) {
                                start2[semTo2] = table.rowStarts[curRow][semTo2 + expLen];
                            }
                            nmapping2[splitRow + 1] = start2;
                            expLen = expLen2;
                        } else {
                            int shifted = splitRow + 1;
                            nmapping2[shifted] = table.rowStarts[splitRow];
                            nheights2[shifted] = table.rowHeights[splitRow];
                            nwidths2[shifted] = table.rowWidths[splitRow];
                            nlen2[shifted] = -1;
                        }
                        splitRow++;
                    }
                    table.rowCount = oldCount + 1;
                    table.rowStarts = nmapping2;
                    table.rowHeights = nheights2;
                    table.rowWidths = nwidths2;
                    table.rowLengthCache = nlen2;
                } else {
                    // The row matches exactly, so it is closed, and the next cell inserted starts
                    // a new row.
                    table.valid = true;
                }
            }
        }
        // This pass runs only when some cell carried merge property 503; it gives merged cells in
        // one vertical run a shared IndexList.
        if (hasFirstColumn) {
            // Link vertically merged cells to the cell above them
            TableShape shape = (TableShape) layout.source;
            // The offsets for the current and the previous row each hold at least 64 entries, and
            // one more than the widest row.
            int maxCols = 64;
            for (int[] rowStart : table.rowStarts) {
                maxCols = Math.max(maxCols, rowStart.length + 1);
            }
            // prevX and prevY hold the previous row's per-column x and y offsets, and x and y
            // collect the current row's. A value of -1 marks an offset that could not be computed.
            int[] prevX = new int[maxCols];
            int[] prevY = new int[maxCols];
            int[] x = new int[maxCols];
            int[] y = new int[maxCols];
            int row = 0;
            // text is the running text offset of the current cell, advanced by each cell's length
            // so the matching cell properties can be read.
            int text = 0;
            while (row < table.rowStarts.length) {
                int prevYCol = 0;
                int col = 0;
                int prevXCol = 0;
                int curY = 0;
                int curX = 0;
                while (col < table.rowStarts[row].length) {
                    int cellIndex = table.rowStarts[row][col];
                    Cell cell = (Cell) table.children.get(cellIndex);
                    ValueLookup lookup = shape.getProperties(text, cellPropBlock);
                    text = cell.getLength() + text;
                    EnumValue merge = (EnumValue) lookup.get(503);
                    if (merge != null) {
                        Enum mergeType = merge.value;
                        // A non-submerged mark starts a run only when it is FIRSTMERGED and the
                        // cell is not yet linked. table.spans is created on first use and collects
                        // every run.
                        if (mergeType != TableCellMerge.SUBMERGED) {
                            if (mergeType == TableCellMerge.FIRSTMERGED && cell.column == null) {
                                IndexList list;
                                if (table.spans != null) {
                                    list = new IndexList(table, cellIndex);
                                } else {
                                    table.spans = new Vector<>();
                                    list = new IndexList(table, cellIndex);
                                }
                                table.spans.add(list);
                                cell.column = list;
                            }
                        } else {
                            // prevXCol is the column in the previous row that lines up with the
                            // current x. When x is unknown (-1), the y-based column is used if
                            // known, otherwise the same column index.
                            int savedXCol;
                            if (prevXCol == -1) {
                                if (prevYCol != -1) {
                                    doc.util.Strings.checkState(prevY[prevYCol] == curY);
                                    savedXCol = prevXCol;
                                    prevXCol = prevYCol;
                                } else {
                                    savedXCol = prevXCol;
                                    prevXCol = col;
                                }
                            } else {
                                // Moves prevXCol right past previous-row columns that end before
                                // curX; a zero offset stops the scan.
                                while (curX > prevX[prevXCol] && prevX[prevXCol] > 0) {
                                    prevXCol++;
                                }
                                savedXCol = prevXCol;
                            }
                            // A submerged cell joins the run of the aligned cell in the row above;
                            // an already linked cell must belong to that same run.
                            Cell above = (Cell) table.children.get(table.rowStarts[row - 1][prevXCol]);
                            doc.util.Strings.checkState(!cell.hasColumn() || cell.column == above.column);
                            if (cell.column == null) {
                                IndexList list = above.column;
                                cell.column = list;
                                // Inserts the cell index into the run's positions in sorted order:
                                // before the first position at or after it, or at the end when
                                // none exists.
                                int idx = list.indexAtOrAfter(cellIndex);
                                if (idx != -1) {
                                    list.positions.insertElementAt(Integer.valueOf(cellIndex), idx);
                                } else {
                                    list.positions.add(Integer.valueOf(cellIndex));
                                }
                            }
                            // Restores the column saved before the fallback so the next cell keeps
                            // scanning the previous row from there.
                            prevXCol = savedXCol;
                        }
                    }
                    // Stores this column's start x before curX advances past the cell.
                    x[col] = curX;
                    if (curX >= 0) {
                        IntPropertyValue width = (IntPropertyValue) lookup.get(501);
                        // x can only be tracked through widths given in EMUs (property 501). Any
                        // other width makes x unknown for the rest of the row.
                        if (width != null && width.getUnit() == IntPropertyValue.UNIT_EMUS) {
                            curX = width.getAmount() + curX;
                            if (prevXCol != -1 && curX > prevX[prevXCol]) {
                                prevXCol++;
                                if (prevX[prevXCol] == -1) {
                                    prevXCol = -1;
                                }
                            }
                        } else {
                            curX = -1;
                            prevXCol = -1;
                        }
                    }
                    y[col] = curY;
                    if (curY >= 0) {
                        // Row span (property 504) defaults to 1 and is read from an AngleValue's
                        // angle; it advances the y offset the same way widths advance x.
                        PropertyValue rowSpan = lookup.get(504);
                        curY += rowSpan == null ? 1 : ((AngleValue) rowSpan).angle;
                        if (prevYCol != -1 && curY > prevY[prevYCol]) {
                            prevYCol++;
                            if (prevY[prevYCol] == -1) {
                                prevYCol = -1;
                            }
                        }
                    }
                    col++;
                }
                row++;
                // This row's offsets become the reference for the next row
                int[] swapY = y;
                // The current row's offset arrays become the next row's previous ones, and the old
                // previous arrays are reused as scratch.
                y = prevY;
                prevY = swapY;
                int[] swapX = x;
                x = prevX;
                prevX = swapX;
            }
        }
        // Same total text length as before; this loop walks it again, one table row per outer
        // iteration.
        int rowTotal = layout.source.getOffset(0, PropertiesKind.TableProperties);
        // Both results are discarded; only whatever side effects these calls have inside
        // TableLayout matter here.
        table.getWidth();
        table.getHeight();
        int element = 0;
        // Lay out each cell and compute the row heights
        while (element < rowTotal) {
            // Row properties at the first offset of the row supply its minimum height (property
            // 1101).
            ValueLookup properties = (FlagRegistry) ((CellBorderSource) layout.source).getProperties(element, rowPropBlock);
            UnitConverter unitConverter = layout.measurer;
            IntPropertyValue rowHeightProp = (IntPropertyValue) properties.get(1101);
            if (rowHeightProp == null) {
                // A missing row height falls back to the FlagRegistry default. Either way it must
                // be in EMUs, and it is scaled by the vertical scale.
                rowHeightProp = (IntPropertyValue) FlagRegistry.INSTANCE.get(1101);
            }
            doc.util.Strings.checkState(rowHeightProp.getUnit() == IntPropertyValue.UNIT_EMUS);
            double rowHeightEmu = unitConverter.toEmu(rowHeightProp.getAmount());
            int minHeight = (int) (rowHeightEmu * layout.scaleX);
            // Finds the grid row holding the cell that covers this text offset, then iterates its
            // cells starting from the row's first index.
            int curRow = table.rowOf(table.iteratorAt(element));
            int[][] starts = table.rowStarts;
            int curRowStart = starts[curRow][0];
            if (curRow != table.rowCount - 1) {
                curRow++;
                int nextRowStart = starts[curRow][0];
            } else {
                table.children.size();
            }
            TableIterator rowIter = new TableIterator(table, curRowStart);
            rowIter.current();
            int startRow = table.rowOf(rowIter);
            while (true) {
                int cursor = rowIter.cursor;
                Cell cell = (Cell) rowIter.current();
                // next is the first offset after this cell's text, and last is the cell's final
                // offset, inclusive, as passed to layoutParagraphs.
                int next = layout.source.getOffset(element, cellPropBlock) + element;
                int last = next - 1;
                // Only unmerged cells and the first cell of a vertical run are laid out; the other
                // cells of a run hold no layout of their own.
                if (!cell.hasColumn() || cell.getColumnIndex() == cursor) {
                    CellPropsResolver paddingProps = new CellPropsResolver(chain, source);
                    paddingProps.bind((TableShape) layout.source, element);
                    UnitConverter leftConverter = layout.measurer;
                    IntPropertyValue left = (IntPropertyValue) paddingProps.resolveProperty(509);
                    doc.util.Strings.checkState(left.getUnit() == IntPropertyValue.UNIT_EMUS);
                    double leftVal = leftConverter.toEmu(left.getAmount());
                    // Each padding is scaled and then rounded to the nearest int by adding 0.5
                    // before truncating. Left and right use the horizontal scale, top and bottom
                    // the vertical one.
                    double leftScaled = (float) (leftVal * layout.scaleY);
                    cell.leftPadding = (int) (leftScaled + 0.5);
                    UnitConverter rightConverter = layout.measurer;
                    IntPropertyValue right = (IntPropertyValue) paddingProps.resolveProperty(510);
                    doc.util.Strings.checkState(right.getUnit() == IntPropertyValue.UNIT_EMUS);
                    double rightVal = rightConverter.toEmu(right.getAmount());
                    double rightScaled = (float) (rightVal * layout.scaleY);
                    cell.rightPadding = (int) (rightScaled + 0.5);
                    UnitConverter topConverter = layout.measurer;
                    IntPropertyValue top = (IntPropertyValue) paddingProps.resolveProperty(507);
                    doc.util.Strings.checkState(top.getUnit() == IntPropertyValue.UNIT_EMUS);
                    double topVal = topConverter.toEmu(top.getAmount());
                    double topScaled = (float) (topVal * layout.scaleX);
                    cell.topPadding = (int) (topScaled + 0.5);
                    UnitConverter bottomConverter = layout.measurer;
                    IntPropertyValue bottom = (IntPropertyValue) paddingProps.resolveProperty(508);
                    doc.util.Strings.checkState(bottom.getUnit() == IntPropertyValue.UNIT_EMUS);
                    double bottomVal = bottomConverter.toEmu(bottom.getAmount());
                    double bottomScaled = (float) (bottomVal * layout.scaleX);
                    cell.bottomPadding = (int) (bottomScaled + 0.5);
                    // The paragraph width comes from the same numeric value as the cached cell
                    // width, scaled horizontally.
                    double paraWidthEmu = layout.measurer.toEmu(paddingProps.getNumericValue());
                    int paraWidth = (int) (paraWidthEmu * layout.scaleY);
                    // Moves the iterator onto the first element under the container's lock, then
                    // removes it: the placeholder LayoutAttributes inserted while building the
                    // grid.
                    ContainerIterator lines = cell.iteratorAt(0);
                    synchronized (lines.containeur) {
                        lines.nextElement();
                        lines.previousElement();
                    }
                    lines.remove();
                    // Lays out the cell's text offsets element to last at paraWidth, which sets
                    // the height read below.
                    layout.layoutParagraphs(cell, colorResolver, bindings, element, last, paraWidth);
                }
                rowIter.advance();
                // When the iterator is done (row -1) or has moved to another row, the finished
                // row's height is computed.
                if ((!rowIter.hasNext() ? -1 : table.rowOf(rowIter)) != startRow) {
                    if (startRow >= 0 && startRow <= table.rowCount) {
                        int rowHeight = 0;
                        for (int sibCol = 0; sibCol < table.rowStarts[startRow].length; sibCol++) {
                            int sibling = table.rowStarts[startRow][sibCol];
                            Cell sibcell = (Cell) table.children.get(sibling);
                            int height;
                            // The row height is the tallest cell in the row. A merged run counts
                            // only in its last row, and there it counts the first cell's height
                            // minus the rows above.
                            if (!sibcell.hasColumn()) {
                                height = sibcell.getHeight();
                            } else {
                                Vector positions = sibcell.column.positions;
                                // Only the last cell of a vertical merge carries its height
                                if (((Integer) positions.get(positions.size() - 1)).intValue() != sibling) {
                                    continue;
                                }
                                // For example, a run of height 300 starting in row 2, with row 2
                                // already at 120, leaves 180 for row 3.
                                int spanCol = sibcell.column.first();
                                height = ((Cell) table.children.get(spanCol)).getHeight();
                                for (int spanRow = table.rowIndexOf(spanCol); spanRow < startRow; spanRow++) {
                                    height -= table.rowHeights[spanRow];
                                }
                            }
                            if (height > rowHeight) {
                                rowHeight = height;
                            }
                        }
                        table.rowHeights[startRow] = rowHeight;
                    }
                    int[] heights = table.rowHeights;
                    // The layout height is raised to at least the row's minimum height from
                    // property 1101.
                    heights[startRow] = Math.max(heights[startRow], minHeight);
                    // Row width is computed only after the final height is known.
                    table.computeRowWidth(startRow);
                    element = next;
                    break;
                }
                // Steps to the next cell's text while staying in the same row.
                element = next;
            }
        }
        Log.e("table box wrapped", "table box wrapped");
        Log.e("table box", table.toString());
        // The renderer draws from the same model and adapter; its canvas and current cell are set
        // per call below.
        TextLineRenderer drawer = new TextLineRenderer(null, this.host, null, (ElementPropertySource) this.model, this.context.getColorResolver(), this.propsResolver);
        StyleChain chain2 = this.styleChain;
        StyleSource source2 = this.styleSource;
        drawer.canvas = g;
        TableIterator iter = table.iteratorAt(0);
        CellPropsResolver bindings2 = new CellPropsResolver(chain2, source2);
        // y3 is the top of the current row, advanced by each row's length once the row is painted.
        int y3 = 0;
        while (iter.hasNext()) {
            int curRow3 = table.rowOf(iter);
            int nextRowStart;
            if (curRow3 != table.rowCount - 1) {
                // Row end is the first cell index of the next row, or the cell count for the last
                // row; endRow is the inclusive last index.
                nextRowStart = table.rowStarts[curRow3 + 1][0];
            } else {
                nextRowStart = table.children.size();
            }
            int endRow = nextRowStart - 1;
            int cursor = iter.cursor;
            int curRow4 = table.rowOf(iter);
            int x3 = 0;
            // x3 moves right by each cell's width, including skipped merged cells, so later
            // columns keep their positions.
            while (cursor <= endRow) {
                Cell cell5 = (Cell) iter.advance();
                // Binds the cell properties at the iterator's text offset so the fill (property
                // 506) matches the cell just taken.
                bindings2.bind((TableShape) drawer.text, iter.offset);
                drawer.lines = cell5;
                int deltaX;
                // An unmerged cell is boxed at its cached width and its row's length.
                if (!cell5.hasColumn()) {
                    drawer.drawBox(x3, y3, cell5.cachedCellWidth, table.getRowLength(curRow4), (ValueBase) bindings2.resolveProperty(506));
                    drawer.drawLines(x3, y3, iter.offset, drawer.canvas);
                    deltaX = cell5.getWidth();
                } else if (cell5.getColumnIndex() == cursor) {
                    // First cell of a vertical merge: draw it across all merged rows
                    int srow = table.rowIndexOf(cell5.getColumnIndex());
                    int lastIndex;
                    if (cell5.column == null) {
                        lastIndex = -1;
                    } else {
                        Vector positions = cell5.column.positions;
                        lastIndex = (Integer) positions.get(positions.size() - 1);
                    }
                    // The merged box spans from the first cell's row to the row of the run's last
                    // position, and its height is the sum of those row lengths.
                    int erow = table.rowIndexOf(lastIndex);
                    int cellLen = 0;
                    while (srow <= erow) {
                        cellLen += table.getRowLength(srow);
                        srow++;
                    }
                    drawer.drawBox(x3, y3, cell5.getWidth(), cellLen, (ValueBase) bindings2.resolveProperty(506));
                    drawer.drawLines(x3, y3, iter.offset, drawer.canvas);
                    deltaX = cell5.getWidth();
                } else {
                    // A continuation cell of a run draws nothing, but it advances x by the width
                    // of the run's first cell.
                    int spanCol = cell5.getColumnIndex();
                    deltaX = ((Cell) table.children.get(spanCol)).getWidth();
                }
                x3 += deltaX;
                cursor = iter.cursor;
            }
            // Moves down by the row's length computed in the layout pass.
            y3 += table.getRowLength(curRow4);
        }
    }
}
