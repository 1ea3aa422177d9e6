/*
 * Computes column widths for a table in two phases. The first phase measures the minimum and
 * maximum width each grid column needs from its cells' content. The second splits the room in the
 * table's container among the columns and writes each cell's width into its property store.
 * computeLayout drives both phases, using measureCell and accumulateBounds to read cell content,
 * getCell to find the cell starting at a grid position and measureWidth to find the room a
 * container offers. The measuring phase runs only while needsLayout is true and fills the shared
 * fields textRun, nestedTables, spanningCells and tableBounds, which the later steps read; nested
 * tables get their own layout objects and are laid out again by the outermost one.
 */
package app.render;

import doc.util.Strings;
import app.core.DateParseHelper;
import app.core.ScaledFont;
import java.util.ArrayList;
import java.util.Collections;

/** Updates the layout of a table based on a reflow pass. */
public final class TableLayout2 {
    
    /** Create an instance. */
    public TableLayout2
        /** The table to measure. */
        (Table table)
    {
        // A table without a parent can't be laid out, since computeLayout later calls measureWidth
        // on the table's parent to find the room it may use.
        if (table.getParentNode() == null) {
            throw new IllegalStateException("The table must be in the document tree before it can be updated.");
        }
        
        this.table = table;
    }
    
    public Table table;
    public double resolvedWidth;
    public double tableWidth;
    public double totalWidth;
    /**
     * One entry per grid column. bounds holds the measured widths, spec and effective the width
     * style, overrideGeometry the bounds after spanning cells are applied, and weight the final
     * width.
     */
    public DrawingState[] columns;
    /**
     * Cells covering more than one grid column, stored as SizeInfo entries and deferred until
     * every column has been measured, then sorted with SpanningCellComparator.
     */
    public ArrayList spanningCells;
    /**
     * Minimum and maximum width of the whole table; returned by computeLayout and kept between
     * calls while needsLayout is false.
     */
    public Extent2 tableBounds;
    public boolean hasPercentWidth;
    /**
     * Smallest maximum width that lets every percent spanning cell reach its share; a cell needing
     * 150 at 30 percent gives 150 * 100 / 30 = 500.
     */
    public double percentWidthFloor;
    /** The cell that gave the current column its fixed width. */
    public CellRef widestCell;
    /** The cell with the largest maximum width seen so far. */
    public CellRef fixedWidthCell;
    /**
     * Running totals and counts for the fill phase, added to per column by effective unit type;
     * the totals are consumed as space is handed out, so each acts as a remaining sum.
     */
    public double percentTotal;
    public double fixedMaxTotal;
    public double fixedWidthTotal;
    public double autoMaxTotal;
    public int percentColumnCount;
    public int fixedColumnCount;
    public int autoColumnCount;
    public boolean isNestedTable;
    /**
     * Width still to hand out in the fill phase; positive means columns must grow, negative means
     * they must shrink toward their minimums.
     */
    public double remainingWidth;
    /**
     * Width of the word being measured, shared across accumulateBounds calls; computeLayout
     * creates it, so measuring content before the first computeLayout call would find it null.
     */
    public NumericAccumulator textRun;
    /**
     * Tables found inside cells during measuring, kept so the outermost layout can update them
     * after its own widths are set.
     */
    public ArrayList nestedTables;
    /**
     * Starts true so the first computeLayout measures; set false after measuring, after which
     * computeLayout only redistributes width.
     */
    public boolean needsLayout = true;
    
    /** Report the width available inside a container. */
    public static double measureWidth
        /** The node to measure. */
        (ParentNode node)
    {
        // The ancestor found with findAncestor(2) is the StyleNode whose list helper supplies the
        // text width for container types 3, 4, 19 and 20.
        StyleNode section = (StyleNode)node.findAncestor(2);
        // Each container type has its own rule; any type not listed throws.
        switch (node.getNodeType()) {
        case 3:
            {
                DocumentProperties2 props = section.getListHelper();
                double size = props.getTextWidth();
                // The column count holder is created on first use and stored on the properties, so
                // later calls reuse it.
                if (props.columns == null) {
                    props.columns = new IntPropertyHolder(props);
                }
                IntPropertyHolder holder = props.columns;
                // With no holder or fewer than two text columns, the full text width is the
                // answer.
                if ((holder == null) || (holder.getIntValue() < 2)) {
                    return size;
                }
                
                /* With several text columns, the narrowest one limits the width. */
                if (section.properties.isAutoFit()) {
                    // In auto-fit mode every column gets an equal share: the computed width
                    // divided by the column count, then by 20.
                    double used = section.properties.computeWidth(
                        !section.getDocument().settings.gutterAtTop) / holder.getIntValue();
                    size = used / 20.0;
                } else {
                    // Otherwise the narrowest per-column width wins, starting from the full text
                    // width; columns of 200 and 150 with a text width of 432 give 150.
                    for (int i = 0; i < holder.getIntValue(); i++) {
                        DataSeries series = 
                            (DataSeries)holder.context.properties.getOwn(2380);
                        // When nothing is stored under 2380 yet, a series with exactly as many
                        // entries as there are columns is built, by adding TwipMeasure entries or
                        // dropping from the end, and stored before use.
                        if (series == null) {
                            series = new DataSeries();
                            int count = holder.getIntValue();
                            if (series.points.size() < count) {
                                while (series.points.size() < count) {
                                    TwipMeasure entry = new TwipMeasure();
                                    Strings.add(series.points, entry);
                                }
                            } else {
                                while (series.points.size() > count) {
                                    int last = series.points.size() - 1;
                                    series.points.remove(last);
                                }
                            }
                            holder.context.properties.setOwn(2380, series);
                        }
                        double w = ((TwipMeasure)series.points.get(i)).getWidthPoints();
                        if (w < size) {
                            size = w;
                        }
                    }
                }
                return size;
            }
        case 4:
        case 19:
            return section.getListHelper().getTextWidth();
        case 7:
            return ((CellRef)node).getSectionCache().getIndent();
        case 18:
            {
                PictureShape2 pict = (PictureShape2)node;
                ShapeSizeInfo info = new ShapeSizeInfo(pict);
                ParentNode anchor = null;
                // For anchor type 2 the walk climbs to the nearest ancestor of type 3 or 4; if
                // none exists anchor ends as null and the shape's own width is used.
                if (info.anchorType == 2) {
                    for (anchor = pict.getParentNode();
                        anchor != null && anchor.getNodeType() != 3 && anchor.getNodeType() != 4;
                        anchor = anchor.getParentNode()) {
                    }
                }
                if (anchor != null) {
                    return measureWidth(anchor);
                }
                
                // The shape's own room is its width less the info offset and, for a visible
                // outline, the outline's thickness.
                double x = pict.getShapeWidth() - info.offset;
                ModelHolder outline = pict.getFillInfo();
                if (outline.isVisible()) {
                    x -= outline.getThickness();
                }
                
                boolean optionEnabled = false;
                if (pict.getDocument() != null && pict.getDocument().settings.compatibility.isVersionAtLeast15()) {
                    optionEnabled = true;
                }
                boolean insideCell = pict.findAncestor(7) != null;
                // 0.75 is added unless the compatibility check passes and the shape sits outside
                // any cell.
                if (!optionEnabled || insideCell) {
                    x += 0.75;
                }
                return x;
            }
        case 20:
            {
                boolean useLastSection = false;
                // Only footnotes of type 1 whose endnote placement value is 3 measure against the
                // last section; the placement property is created on first use.
                if (((Footnote)node).footnoteType == 1) {
                    DocumentProperties2 props = section.getListHelper();
                    if (props.endnotePlacement == null) {
                        props.endnotePlacement = new PlacementProperty(props.properties, 1);
                    }
                    if (props.endnotePlacement.getValue() == 3) {
                        useLastSection = true;
                    }
                }
                if (useLastSection) {
                    section = section.getDocument().getLastSection();
                }
                return section.getListHelper().getTextWidth();
            }
        case 35:
            // Only a RowFilter is accepted here, and it is measured against the first
            // section.
            if (!(node instanceof RowFilter)) {
                throw new IllegalStateException("Unexpected table container.");
            }
            return node.getDocument().getFirstSection().getListHelper().getTextWidth();
        default:
            throw new IllegalStateException("Unexpected table container.");
        }
    }
    
    /**
     * Finds the cell that starts at grid position column in entry row of table.getColumns() by
     * walking the entries and adding up grid spans. With spans 2 and 1, column 0 gives the first
     * cell, column 1 gives null because the position jumps from 0 to 2, and column 2 gives the
     * second cell.
     */
    public static CellRef getCell
        (Table table, int column, int row)
    {
        CellRef result = null;
        if (row >= 0) {
            try {
                // A row past the end, like a negative row, falls through to the null return at the
                // bottom.
                if (row < table.getColumns().getCount()) {
                    if (column < 0) {
                        return null;
                    }
                    
                    RtfItemList cells = table.getColumns().getElementAt(row).getActions();
                    int current = 0;
                    
                    NodeIterator i = new NodeIterator<>(cells);
                    while (i.hasNext()) {
                        CellRef next = (CellRef)i.next();
                        if (current == column) {
                            result = next;
                            break;
                        } else if (current >= column) {
                            break;
                        } else {
                            current += next.propertyStore.getGridSpan();
                        }
                    }
                    return result;
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }
    
    /**
     * Returns the cell's minimum and maximum content widths plus its horizontal insets. Content
     * measuring uses textRun and nestedTables, so this belongs inside computeLayout's measuring
     * phase.
     */
    public final Extent2 measureCell(CellRef cell) {
        Extent2 extent = new Extent2();
        
        /* Measure each piece of content in the cell. */
        NodeCollection2 items = cell.newFilteredIterator();
        NodeIterator j = new NodeIterator<>(items);
        while (j.hasNext()) {
            accumulateBounds(j.next(), extent);
        }
        
        // Keeps the maximum at least the minimum before the style width is considered.
        extent.maximum = Math.max(extent.minimum, extent.maximum);
        CssWidth cssWidth = cell.getSectionCache().getLineStyle();
        // A pixel style width with a value replaces the content maximum but never drops below the
        // minimum: content of 40 to 90 with a style width of 60 gives 40 to 60.
        if ((cssWidth.isPixels()) && cssWidth.hasValue()) {
            extent.maximum = Math.max(extent.minimum, cssWidth.getValue());
        }
        
        /* Add the horizontal cell margins and border widths. */
        BorderFormat startBorder =
            (BorderFormat)cell.lookupProperty(3120);
        BorderFormat endBorder =
            (BorderFormat)cell.lookupProperty(3140);
        // The margins come back as Integer values and are scaled by 1/20 before the border widths
        // are added; margins of 108 and 108 with 0.5 borders give 5.4 + 5.4 + 0.5 + 0.5 = 11.8,
        // added to both bounds.
        double startMargin = ((Integer)cell.lookupProperty(3090)).intValue();
        double endMargin = ((Integer)cell.lookupProperty(3100)).intValue();
        double inset = endMargin / 20.0 + startMargin / 20.0
            + startBorder.getWidth() + endBorder.getWidth();
        
        extent.minimum += inset;
        extent.maximum += inset;
        return extent;
    }
    
    /**
     * Widens extent for one content node. Paragraphs add their widest unbreakable piece and their
     * single-line width, type 28 nodes recurse into their children, and nested tables add the
     * bounds from their own layout. Other node types add nothing.
     */
    public final void accumulateBounds
        (Node2 node, Extent2 extent)
    {
        switch (node.getNodeType()) {
        case 28:
            // The walk starts from the node that DocumentWriterHelper.findFirstChild returns for
            // the first child and follows previous siblings until none is left.
            for (Node2 child = DocumentWriterHelper.findFirstChild(((ParentNode)node).getFirstChild());
                child != null;
                child = child.getPreviousSibling()) {
                accumulateBounds(child, extent);
            }
            break;
            
        case 8:
            {
                StyledBox paragraph = (StyledBox)node;
                
                /* Nesting depth of field markers; only content outside them counts. */
                int depth = 0;
                // maxLine tracks the minimum, the widest unbreakable piece; width tracks the whole
                // paragraph laid out as one line.
                double maxLine = 0.0;
                double width = 0.0;
                NodeIterator i = new NodeIterator<>(paragraph.newFilteredIterator());
                while (i.hasNext()) {
                    Node2 item = i.next();
                    
                    // The breaks inside leave only this switch, so the run check after it still
                    // runs for every item.
                    switch (item.getNodeType()) {
                    case 22:
                        depth++;
                        break;
                    case 23:
                        depth--;
                        break;
                    case 24:
                        // A type 24 marker lowers the depth only when it is not outlined.
                        if (!((FlaggedNode)item).outlined) {
                            depth--;
                        }
                        break;
                    default:
                        // Content between markers is skipped.
                        if (depth != 0) {
                            break;
                        }
                        int itemType = item.getNodeType();
                        if (itemType == 17 || itemType == 18) {
                            DrawingElement shape = (DrawingElement)item;
                            // Inline shapes of type 17 or 18 count both as an unbreakable piece
                            // and as line width; shapes that are not inline add nothing.
                            if (shape.isInline()) {
                                maxLine = Math.max(maxLine, shape.getShapeWidth());
                                width += shape.getShapeWidth();
                            }
                            break;
                        }
                        if (itemType != 21) {
                            break;
                        }
                        TextSpan span = (TextSpan)item;
                        
                        StyleWrapper w = span.getLayoutCache();
                        // The font is built from the span's cached name, size and style, so widths
                        // follow the span's own formatting.
                        ScaledFont prototype =
                            span.getDocument().createLayout().createFont(
                            w.getFontName(), w.getFontSize(), w.getFontStyle());
                        
                        String text = span.text;
                        
                        /* The longest unbreakable word sets the minimum width. */
                        int start = 0;
                        int length = 0;
                        // Spaces and hyphens end a word. For "ab cd" the first word (start 0,
                        // length 2) is measured when the space is reached, and the second (start
                        // 3, length 2) after the loop.
                        for (int j = 0; j < text.length(); j++) {
                            char ch = text.charAt(j);
                            if (!Strings.isSpace(ch) && ch != '-') {
                                // start is taken only at a word's first character; length counts
                                // the word's characters and is reset after each word.
                                if (!textRun.hasValue) {
                                    textRun.hasValue = true;
                                    start = j;
                                }
                                length++;
                            } else if (textRun.hasValue) {
                                // After accumulateNumber the run's total is compared with maxLine,
                                // and the run is cleared for the next word.
                                textRun.accumulateNumber(
                                    prototype,
                                    text,
                                    start,
                                    length);
                                maxLine = Math.max(
                                    maxLine,
                                    textRun.total);
                                textRun.total = 0.0;
                                textRun.hasValue = false;
                                length = 0;
                            }
                        }
                        // A word running to the end of the text is measured here and folded into
                        // maxLine by the check after the switch.
                        if (textRun.hasValue) {
                            textRun.accumulateNumber(
                                prototype,
                                text,
                                start,
                                length);
                        }
                        
                        // The whole span, spaces included, adds to the single-line width.
                        double spanWidth = prototype.measureWidth(text);
                        width += spanWidth;
                        break;
                    }
                    // Clearing the run after every item keeps a word from carrying over into the
                    // next span or shape.
                    if (textRun.hasValue) {
                        maxLine = Math.max(maxLine, textRun.total);
                        textRun.total = 0.0;
                        textRun.hasValue = false;
                    }
                }
                
                ParagraphFormat2 format = paragraph.getLineState();
                double increase = format.getRightIndent() + format.getLeftIndent();
                // Left and right indents widen both figures, and a negative first-line indent adds
                // its size too; left 10, right 5 and first-line -18 add 33.
                if (format.getFirstLineIndent() < 0.0) {
                    increase -= format.getFirstLineIndent();
                }
                
                maxLine += increase;
                width += increase;
                
                /* Add into the cell. */
                extent.minimum = Math.max(extent.minimum, maxLine);
                extent.maximum = Math.max(extent.maximum, width);
                break;
            }
            
        case 5:

            /* Is a nested table. */
            Table subtable = ((Table)node);
            
            /* Create a sub-layout for that. */
            TableLayout2 subLayout = new TableLayout2(subtable);
            // Marked as nested so its own computeLayout leaves its nested tables alone; only the
            // outermost layout updates them.
            subLayout.isNestedTable = true;
            
            /* Find the size of that table. */
            extent.include(subLayout.computeLayout());
            
            /* Nested tables are updated once the outer table is done. */
            Strings.add(nestedTables, subtable);
            break;
            
        default:
            break;
        }
    }

    /**
     * Update the table layout based on our current understanding of reflow.
     * @return The minimum and maximum width of the table.
     */
    public final Extent2 computeLayout() {
        // Measuring runs only while needsLayout is set. On later calls the stored tableBounds and
        // columns are reused, and only the fill phase below can run again.
        if (needsLayout == true) {
            
            /* First, figure out the sizes of things without spanning cells. */
            textRun = new NumericAccumulator();
            spanningCells = new ArrayList<>();
            nestedTables = new ArrayList<>();
            widestCell = null;
            fixedWidthCell = null;
            hasPercentWidth = false;
            tableBounds = new Extent2();
            autoColumnCount = 0;
            fixedColumnCount = 0;
            percentColumnCount = 0;
            // One DrawingState per grid column, as many as the widest row has.
            columns = new DrawingState[table.getMaxRowWidth()];
            for (int i = 0; i < columns.length; i++) {
                columns[i] = new DrawingState();
            }

            /* Measure the contents of each column. */
            for (int i = 0; i < columns.length; i++) {
                DrawingState column = columns[i];
                // Each column is checked in every row, and getCell returns only a cell that starts
                // in that column.
                for (int j = 0; j < table.getColumns().getCount(); j++) {
                    CellRef cell = getCell(table, i, j);
                    if (cell == null) {
                        continue;
                    }
                    
                    PropertyAccessor4 raw = cell.getSectionCache();

                    // Cells with value 2 under 3030 add nothing to any column.
                    if (((Integer)raw.get(3030)).intValue() == 2) {
                        continue;
                    }
                    
                    // Values 0 and 1 under 3040 are measured, 2 is skipped, and any other value
                    // throws.
                    switch (((Integer)raw.get(3040)).intValue()) {
                    case 0:
                    case 1:
                        
                        // Every measured cell gives its column at least 0.75 for both bounds, even
                        // when the cell is empty.
                        column.bounds.minimum = Math.max(column.bounds.minimum, 0.75);
                        column.bounds.maximum = Math.max(column.bounds.maximum, 0.75);
                        
                        /* Spanning cells are handled after all columns are measured. */
                        if (ChartWriter.sumChainWidth(cell) > 1) {
                            Strings.add(spanningCells, new SizeInfo(cell, i));
                            continue;
                        }
    
                        /* Work out the bounds for the cell. */
                        Extent2 bounds = measureCell(cell);
                        
                        // fixedWidthCell records the cell that last pushed a column's maximum up.
                        if (bounds.maximum > column.bounds.maximum) {
                            fixedWidthCell = cell;
                        }
                        
                        column.bounds.include(bounds);
                        
                        CssWidth width = cell.getSectionCache().getLineStyle();
                        switch (width.unitType) {
                        case 2:
                            hasPercentWidth = true;
                            // The largest percent among the column's cells wins.
                            if ((width.hasValue()) && (!column.spec.isPercent() || 
                                (width.getValue() > column.spec.getValue()))) {
                                column.spec = CssWidth.ofPercent(width.getValue());
                            }
                            break;
                        case 3:
                            // A pixel width applies only while the column has no percent. The
                            // cell's spacing after and line spacing are added, the larger value is
                            // kept, and widestCell records the cell that set it.
                            if ((width.hasValue()) && (!column.spec.isPercent())) {
                                double w = (width.getValue() + 
                                    cell.getSectionCache().getSpacingAfter() + 
                                    cell.getSectionCache().getLineSpacing());
                                if ((!column.spec.isPixels()) || (w > column.spec.getValue()) ||
                                    ((w > column.spec.getValue()) && (cell == fixedWidthCell))) {
                                    column.spec = CssWidth.fromPoints(w);
                                    widestCell = cell;
                                }
                            }
                            break;
                        default:
                            break;
                        }
                        break;
                    case 2:
                        break;
                    default:
                        throw new IllegalStateException("Unknown cell merge.");
                    }
                }
                
                /* Content wider than a fixed width drops the fixed width. */
                if ((column.spec.isPixels()) && (column.bounds.maximum > column.spec.getValue()
                    && widestCell != fixedWidthCell)) {
                    column.spec = CssWidth.AUTO;
                    widestCell = null;
                }

                // Keeps the column's maximum at least its minimum.
                column.bounds.maximum = Math.max(column.bounds.minimum, column.bounds.maximum);
            }
            
            percentWidthFloor = 0.0;
            
            // Spanning cells are handled in the order SpanningCellComparator gives, and each one
            // sees the growth left by earlier ones.
            Collections.sort(spanningCells, new SpanningCellComparator());
            
            /* Create an override geometry for these columns, but steal the
             * existing styles. */
            for (int i = 0; i < columns.length; i++) {
                DrawingState column = columns[i];
                
                // effective starts as the column's own style and overrideGeometry as a copy of its
                // bounds, so the spanning pass changes these without touching the measured bounds
                // and spec.
                column.effective = column.spec;
                Extent2 copy = new Extent2();
                copy.minimum = column.bounds.minimum;
                copy.maximum = column.bounds.maximum;
                column.overrideGeometry = copy;
            }
            
            /* Add in the sizes for spanning columns. */
            for (int i = 0; i < spanningCells.size(); i++) {
                
                SizeInfo sizeInfo = (SizeInfo)spanningCells.get(i);
                
                CellRef cell = sizeInfo.source;
                // The span width comes from baseline and the first column from count.
                int span = sizeInfo.baseline;
                int start = sizeInfo.count;
                
                // A style width without a value is treated as auto.
                CssWidth styleWidth = cell.getSectionCache().getLineStyle();
                if (!styleWidth.hasValue()) {
                    styleWidth = CssWidth.AUTO;
                }
                
                Extent2 bounds = measureCell(cell);
                // Spacing is added once here and subtracted once per spanned column below, so the
                // needed width ends (span - 1) spacings below the content width: with span 3 and
                // spacing 2, the net is 2 - 6 = -4.
                bounds.minimum += table.getCellSpacing();
                bounds.maximum += table.getCellSpacing();
                
                int end = start;
                double maxSum = 0.0, minSum = 0.0, percentSum = 0.0, fixedSum = 0.0;
                boolean allPercent = true, allFixed = true, hasAuto = false;
                // The walk stops at the last grid column even if the span reaches further, so end
                // may fall short of start plus span.
                for (; (end < columns.length) && (span > 0); end++, span--) {
                    
                    DrawingState column = columns[end];
                    
                    // Unit type 1 is auto, 2 percent and 3 fixed, and a fixed type without a value
                    // counts as auto; auto columns also get an auto effective width here. The
                    // flags record whether every spanned column is percent or fixed.
                    switch (column.spec.unitType) {
                    case 1:
                        column.effective = CssWidth.AUTO;
                        allPercent = false;
                        allFixed = false;
                        hasAuto = true;
                        break;
                    case 2:
                        percentSum += column.spec.getValue();
                        allFixed = false;
                        break;
                    case 3:
                        if (column.spec.hasValue()) {
                            fixedSum += column.spec.getValue();
                            allPercent = false;
                        } else {
                            column.effective = CssWidth.AUTO;
                            allPercent = false;
                            allFixed = false;
                            hasAuto = true;
                        }
                        break;
                    default:
                        throw new IllegalStateException("Unknown length type.");
                    }
                    minSum += column.overrideGeometry.minimum;
                    maxSum += column.overrideGeometry.maximum;
                    
                    bounds.minimum -= table.getCellSpacing();
                    bounds.maximum -= table.getCellSpacing();
                }
                
                /* A percent spanning cell hands its percentage out to the
                 * columns that have none. */
                if (styleWidth.isPercent()) {
                    // The percentage is shared out only if the spanned percent columns don't
                    // already exceed it and at least one column has no percent; otherwise the cell
                    // is treated as auto.
                    if ((!(percentSum > styleWidth.getValue())) && (!allPercent)) {
                        
                        // percentWidthFloor makes the table wide enough for this cell's content to
                        // fit within its percent share.
                        double widest = Math.max(maxSum, bounds.maximum);
                        percentWidthFloor = Math.max(percentWidthFloor, 
                            widest * 100.0 / styleWidth.getValue());

                        // The free percentage goes to non-percent columns in proportion to their
                        // maximum widths, truncated to whole numbers. With 40 percent set, 10
                        // already taken and maxima 60 and 40, the first gets (int)(30 * 60 / 100)
                        // = 18 and the second (int)(12 * 40 / 40) = 12.
                        double freeVal = styleWidth.getValue() - percentSum;
                        double heightLeft = 0.0;
                        for (int k = start; k < end; k++) {
                            DrawingState column = columns[k];
                            if (column.spec.isPercent()) {
                                continue;
                            }
                            heightLeft += column.overrideGeometry.maximum;
                        }
                        for (int k = start; (k < end) && (heightLeft > 0.0d); k++) {
                            DrawingState column = columns[k];
                            if (column.spec.isPercent()) { 
                                continue;
                            }
                            double size = column.overrideGeometry.maximum;
                            // Taking each share off freeVal and each maximum off heightLeft hands
                            // the truncated remainder on to later columns; a share of 0 leaves the
                            // column auto.
                            int width_ = (int)(freeVal * size / heightLeft);
                            heightLeft -= size;
                            freeVal -= width_;
                            column.effective =
                                width_ > 0 ? CssWidth.ofPercent(
                                width_) : CssWidth.AUTO;
                        }
                    } else {
                        styleWidth = CssWidth.AUTO;
                    }
                }

                /* Grow the minimum widths of the spanned columns. */
                if (bounds.minimum > minSum) {
                    
                    // When every spanned column is fixed, the needed minimum is split in
                    // proportion to their fixed widths, and each column keeps at least its own
                    // minimum; 100 over fixed widths 30 and 70 gives 30 and 70. Reducing fixedSum
                    // and bounds.minimum as it goes gives the last column what is left.
                    if (allFixed) {
                        for (int k = start; (k < end) && (fixedSum > 0); k++) {
                            DrawingState column = columns[k];
                            double check =
                                Math.max(column.overrideGeometry.minimum, 
                                column.spec.getValue() * bounds.minimum / 
                                fixedSum);
                            fixedSum -= column.spec.getValue();
                            bounds.minimum -= check;
                            column.overrideGeometry.minimum = check;
                        }
                    } else {
                        double maxLeft = maxSum;
                        for (int k = start; (k < end) && (maxLeft > 0); k++) {
                            DrawingState column = columns[k];
                            // With auto columns present, fixed columns first take their full fixed
                            // width when the fixed widths fit within the needed minimum, and their
                            // widths leave the pool.
                            if ((column.spec.isPixels()) && (hasAuto) && (fixedSum
                                <= bounds.minimum)) {
                                double check = Math.max(column.overrideGeometry.minimum,
                                    column.spec.getValue());
                                fixedSum -= column.spec.getValue();
                                minSum -= column.overrideGeometry.minimum;
                                maxLeft -= column.overrideGeometry.maximum;
                                bounds.minimum -= check;
                                column.overrideGeometry.minimum = check;
                            }
                        }
                        
                        // The rest of the need goes to the remaining columns in proportion to
                        // their maximum widths, each capped so the spanned minimums total no more
                        // than needed.
                        for (int k = start; (k < end) && (minSum < bounds.minimum) && 
                            (maxLeft > 0); k++) {
                            DrawingState column = columns[k];
                            if (!((column.spec.isPixels()) && (hasAuto) && (fixedSum
                                <= bounds.minimum))) {
                                double width_ = Math.max(column.overrideGeometry.minimum,
                                    bounds.minimum * column.overrideGeometry.maximum / maxLeft);
                                double check = Math.min(width_,
                                    bounds.minimum - minSum + column.overrideGeometry.minimum);
                                minSum -= column.overrideGeometry.minimum;
                                maxLeft -= column.overrideGeometry.maximum;
                                bounds.minimum -= check;
                                column.overrideGeometry.minimum = check;
                            }
                        }
                    }
                }
                
                /* Grow the maximum widths of the spanned columns. */
                if (!styleWidth.isPercent()) {
                    // Without a percent width, the needed maximum is spread in proportion to the
                    // current maxima: 300 over maxima 50 and 100 turns 50 into 100, then 200 over
                    // 100 turns 100 into 200.
                    if (bounds.maximum > maxSum) {
                        for (int k = start; (k < end) && (maxSum > 0); k++) {
                            DrawingState column = columns[k];
                            double oldWidth = column.overrideGeometry.maximum; 
                            double columnWidth = Math.max(oldWidth, bounds.maximum * 
                                oldWidth / maxSum);
                            maxSum -= column.overrideGeometry.maximum;
                            bounds.maximum -= columnWidth;
                            column.overrideGeometry.maximum = columnWidth;
                        }
                    }
                } else {
                    // With a percent width, this only keeps each spanned column's measured maximum
                    // at least its measured minimum.
                    for (int k = start; k < end; k++) {
                        Extent2 columnBounds = columns[k].bounds;
                        columnBounds.maximum = Math.max(
                            columnBounds.minimum, 
                            columnBounds.maximum);
                    }
                }
            }
            
            /* Sum up the column bounds. */
            double totalVert = 0.0;
            
            // leftVert is the percentage not yet claimed, out of 100.
            double leftVert = 100.0d;
            double percentVert = 0.0;
            for (int i = 0; i < columns.length; i++) {
                DrawingState column = columns[i];
                tableBounds.minimum += column.overrideGeometry.minimum;
                tableBounds.maximum += column.overrideGeometry.maximum;
                // A percent column implies a table width of maximum * 100 / percent, with the
                // percent capped by what is left and floored at 1; 50 at 25 percent implies 200.
                // percentVert keeps the largest, and other columns add their maxima to totalVert.
                if (column.effective.isPercent()) {
                    double percent = Math.min(column.effective.getValue(), leftVert);
                    double value = column.overrideGeometry.maximum * 100.0 / 
                        Math.max(percent, 1.0d);
                    leftVert -= percent;
                    percentVert = Math.max(percentVert, value);
                } else {
                    totalVert += column.overrideGeometry.maximum;
                }
            }
            
            /* Decide whether the table may grow beyond its content. */
            boolean canExpand = true;
            Table container = table;
            // Climbs through enclosing tables. A table with a non-pixel width inside a non-pixel
            // cell may not expand if its own width is a percent, the cell spans several columns or
            // getParentSprite's width is auto; otherwise the check moves up to getParentSprite.
            // Every other case ends the climb with expansion allowed.
            while (container != null) {
                
                CssWidth specifiedWidth = container.getColumnsProperties();
                if (!specifiedWidth.isPixels()) {

                    /* Find the cell holding this table. */
                    Node2 parentNode = container;
                    do {
                        parentNode = parentNode.getParentNode();
                    } while ((parentNode != null) && (parentNode.getNodeType() != 7));
                    if ((parentNode != null) && (parentNode.getNodeType() == 7)) {
                        CellRef cellNode = (CellRef)parentNode;
                        if (!cellNode.getSectionCache().getLineStyle().isPixels()) {
                            if (specifiedWidth.isPercent() || (ChartWriter.sumChainWidth(cellNode) > 1) ||
                                cellNode.getSection().getParentSprite().getColumnsProperties().
                                isAuto()) {
                                container = null;
                                canExpand = false;
                                continue;
                            }
                            
                            container = cellNode.getSection().getParentSprite();
                            continue;
                        }
                    }
                }
                container = null;
            }
            if (canExpand) {
                // The non-percent columns must fit in the unclaimed percentage, so they imply
                // totalVert * 100 / leftVert, with 50 added to the numerator; totals of 150 with
                // 75 percent left give 15050 / 75, about 200.7.
                double minTotalVert =
                    ((totalVert * 100.0) + 50.0) / Math.max(
                    leftVert, 1.0);
                tableBounds.maximum = Math.max(tableBounds.maximum, minTotalVert);
                tableBounds.maximum = Math.max(tableBounds.maximum, percentVert);
            }
            
            // This floor applies whether or not the table may expand.
            tableBounds.maximum = Math.max(tableBounds.maximum, percentWidthFloor);

            /* Add in the table padding. */
            double padding = ChartWriter.getBaselineOffset(table);
            tableBounds.minimum += padding;
            tableBounds.maximum += padding;
            
            /* A fixed table width overrides the measured bounds. */
            if ((table.getColumnsProperties().isPixels()) 
                && (table.getColumnsProperties().hasValue())) {
                // A fixed table width becomes both bounds, but never drops below the content
                // minimum.
                tableBounds.minimum = Math.max(tableBounds.minimum, table.getColumnsProperties().getValue());
                tableBounds.maximum = tableBounds.minimum;
            }
            
            /* Clamp to the largest supported width (1584pt). */
            tableBounds.minimum = Math.min(tableBounds.minimum, 1584.0);
            tableBounds.maximum = Math.min(tableBounds.maximum, 1584.0);
            
            needsLayout = false;
        }
        // The fill phase runs whenever the table reports a pending width, even when measuring was
        // skipped.
        if (table.isWidthPending()) {
            // The room is the container's width from measureWidth less the table's spacing length.
            tableWidth = measureWidth(table.getParentNode()) - table.getSpacingLength();

            CssWidth tableWidth_ = table.getColumnsProperties();
            // Auto, and percent or fixed without a value, use the content maximum limited to the
            // room. A percent takes that share of the room, and a fixed width is used as is, even
            // beyond the room.
            switch (tableWidth_.unitType) {
            case 1:
                resolvedWidth = Math.min(this.tableWidth, tableBounds.maximum);
                break;
            case 2:
                if (tableWidth_.hasValue()) {
                    resolvedWidth = tableWidth_.getValue() * this.tableWidth / 100.0;
                } else {
                    resolvedWidth = Math.min(this.tableWidth, tableBounds.maximum);
                }
                break;
            case 3:
                if (tableWidth_.hasValue()) {
                    resolvedWidth = tableWidth_.getValue();
                } else {
                    resolvedWidth = Math.min(this.tableWidth, tableBounds.maximum);
                }
                break;
            default:
                throw new IllegalStateException("Unknown length type.");
            }
            
            // totalWidth is at least the table's minimum; taking the padding off leaves the width
            // the columns share.
            totalWidth = Math.max(
                resolvedWidth, tableBounds.minimum);
            remainingWidth = totalWidth - ChartWriter.getBaselineOffset(table);
            
            /* Now fill out. Start with the minimum value. */
            for (int i = 0; i < columns.length; i++) {
                DrawingState column = columns[i];
                column.overrideGeometry.maximum = Math.max(
                    column.overrideGeometry.minimum,
                    column.overrideGeometry.maximum);
                // Each column starts at its minimum, and remainingWidth drops by the same amount.
                // Auto columns add their minimum to fixedWidthTotal and their maximum to
                // autoMaxTotal.
                column.weight = column.overrideGeometry.minimum;
                remainingWidth -= column.weight;
                switch (column.effective.unitType) {
                case 1:
                    autoColumnCount++;
                    fixedWidthTotal += column.weight;
                    autoMaxTotal += column.overrideGeometry.maximum;
                    break;
                case 2:
                    percentColumnCount++;
                    percentTotal += column.effective.getValue();
                    break;
                case 3:
                    fixedColumnCount++;
                    fixedMaxTotal += column.overrideGeometry.maximum;
                    break;
                default:
                    break;
                }
            }

            /* Add in the percent values. */
            if ((remainingWidth > 0) && (percentColumnCount > 0)) {
                // Percent columns get their percentage of the shared width but never less than
                // their minimum; remainingWidth changes only by the growth.
                double available = totalWidth - ChartWriter.getBaselineOffset(table);
                for (int i = 0; i < columns.length; i++) {
                    DrawingState column = columns[i];
                    if (column.effective.isPercent()) {
                        double width = Math.max(column.overrideGeometry.minimum,
                            column.effective.getValue() * available / 100.0);
                        remainingWidth -= (width - column.weight);
                        column.weight = width;
                    }
                }
            }
            
            /* Give fixed columns their specified width. */
            if (remainingWidth > 0) {
                // Fixed columns then grow to their specified width if they are still below it.
                for (int i = 0; i < columns.length; i++) {
                    DrawingState column = columns[i];
                    if (column.effective.isPixels()) {
                        double width = column.effective.getValue();
                        if (width > column.weight) {
                            remainingWidth -= (width - column.weight);
                            column.weight = column.effective.getValue();
                        }
                    }
                }
            }
            
            /* Spread the space over the auto columns by their maximum widths. */
            if ((remainingWidth > 0) && (autoColumnCount > 0)) {
                // The auto columns' minimums go back into the pool, which is then shared by
                // maximum width, each column keeping at least its weight. With 100 left, minimums
                // 10 and 20 and maxima 60 and 40, the pool is 130: the first gets 130 * 60 / 100 =
                // 78 and the second 52 * 40 / 40 = 52.
                remainingWidth += fixedWidthTotal;
                for (int i = 0; i < columns.length; i++) {
                    DrawingState column = columns[i];
                    if (!column.effective.isAuto()) {
                        continue;
                    }
                    // A zero total would divide by zero, so such columns keep their weight.
                    if (autoMaxTotal == 0) {
                        continue;
                    }
                    double width = Math.max(column.weight,
                        remainingWidth * column.overrideGeometry.maximum / autoMaxTotal);
                    remainingWidth -= width;
                    autoMaxTotal -= column.overrideGeometry.maximum;
                    column.weight = width;
                }
            }
            
            /* Grow the percent columns while their percentages add up to
             * less than 100. */
            if ((remainingWidth > 0) && (hasPercentWidth) && (percentTotal < 100.0d)) {
                // Percent columns share the rest by percentage while the percentages total under
                // 100; 20 left over percents 10 and 30 gives 5 and 15.
                for (int i = 0; i < columns.length; i++) {
                    DrawingState column = columns[i];
                    if (column.effective.isPercent()) {
                        
                        double change = remainingWidth * column.effective.
                            getValue() / percentTotal;
                        
                        remainingWidth -= change;
                        percentTotal -= column.effective.getValue();
                        column.weight += change;
                        
                        if (remainingWidth == 0) {
                            break;
                        }
                        
                        if (percentTotal == 0) {
                            break;
                        }
                    }
                }
            }
            
            /* Then grow the fixed columns. */
            if ((remainingWidth > 0) && (fixedColumnCount > 0)) {
                // Fixed columns share what is left in proportion to their maximum widths; taking
                // each share off as it goes gives the last one the remainder.
                for (int i = 0; i < columns.length; i++) {
                    DrawingState column = columns[i];
                    if (column.effective.isPixels()) {
                        double remaining = remainingWidth * column.overrideGeometry.maximum / 
                            fixedMaxTotal;
                        remainingWidth -= remaining;
                        fixedMaxTotal -= column.overrideGeometry.maximum;
                        column.weight += remaining;
                    }
                }
            }

            /* If we're still not full, spread the rest over the columns from
             * the last one back. */
            if (remainingWidth > 0) {
                // Each step gives an equal share of what is left, applied from the last column to
                // the first; 30 over three columns is 10 each.
                for (int i = columns.length, j = i - 1; i > 0; i--, j--) {
                    double width = remainingWidth / i;
                    remainingWidth -= width;
                    columns[j].weight += width;
                }
            }
            
            /* If we're too big, shrink columns towards their minimum widths. */
            if (remainingWidth < 0) {
                
                /* First the auto width columns. */
                if (remainingWidth < 0) {
                    // Auto columns shrink first, from the last column back, in proportion to their
                    // slack above the minimum, stopping once the deficit is gone. With a deficit
                    // of 30 and slacks 40 and 20, the last column loses 30 * 20 / 60 = 10 and the
                    // one before it 20 * 40 / 40 = 20.
                    double freeVal = 0.0;
                    for (int i = columns.length - 1; i >= 0; i--) {
                        DrawingState column = columns[i];
                        if (column.effective.isAuto()) {
                            freeVal += column.weight - column.overrideGeometry.minimum;
                        }
                    }
                    for (int i = columns.length; (--i >= 0) && (freeVal > 0);) {
                        DrawingState column = columns[i];
                        if (column.effective.isAuto()) {
                            double heightFree = column.weight - column.overrideGeometry.minimum;
                            double width = remainingWidth * heightFree / freeVal;
                            column.weight += width;
                            remainingWidth -= width;
                            freeVal -= heightFree;
                            if (remainingWidth >= 0) {
                                break;
                            }
                        }
                    }
                }
                
                /* Now look at the fixed columns. */
                if (remainingWidth < 0) {
                    // If a deficit remains, fixed columns shrink the same way.
                    double freeVal = 0.0;
                    for (int i = columns.length - 1; i >= 0; i--) {
                        DrawingState column = columns[i];
                        if (column.effective.isPixels()) {
                            freeVal += column.weight - column.overrideGeometry.minimum;
                        }
                    }
                    for (int i = columns.length; (--i >= 0) && (freeVal > 0);) {
                        DrawingState column = columns[i];
                        if (column.effective.isPixels()) {
                            double heightFree = column.weight - column.overrideGeometry.minimum;
                            double width = remainingWidth * heightFree / 
                                freeVal;
                            column.weight += width;
                            remainingWidth -= width;
                            freeVal -= heightFree;
                            if (remainingWidth >= 0) {
                                break;
                            }
                        }
                    }
                }
                
                /* Now look at the percent columns. */
                if (remainingWidth < 0) {
                    // Percent columns shrink last.
                    double freeVal = 0.0;
                    for (int i = columns.length - 1; i >= 0; i--) {
                        DrawingState column = columns[i];
                        if (column.effective.isPercent()) {
                            freeVal += column.weight - column.overrideGeometry.minimum;
                        }
                    }
                    for (int i = columns.length; (--i >= 0) && (freeVal > 0);) {
                        DrawingState column = columns[i];
                        if (column.effective.isPercent()) {
                            double heightFree = column.weight - column.overrideGeometry.minimum;
                            double width = remainingWidth * heightFree / freeVal;
                            column.weight += width;
                            remainingWidth -= width;
                            freeVal -= heightFree;
                            if (remainingWidth >= 0) {
                                break;
                            }
                        }
                    }
                }
            }
            
            /* Round each column width to whole twips. */
            for (int i = 0; i < columns.length; i++) {
                // The weight goes through pointsToTwips and is divided by 20 again, so the cell
                // widths below are summed from these values.
                DrawingState column = columns[i];
                column.weight =
                    (DateParseHelper.pointsToTwips(column.weight)) / 20.0;
            }
            
            /* Set the width of every cell from the columns it covers. */
            for (int i = 0; i < table.getColumns().getCount(); i++) {
                // Each cell starting in a grid column gets the sum of the weights of the columns
                // it covers, cut off at the last column. A cell with value 2 under 3040 gets 0.
                for (int j = 0; j < columns.length; j++) {
                    CellRef cell = getCell(table, j, i);
                    if (cell == null) {
                        continue;
                    }
                    
                    double width = 0.0;
                    switch (((Integer)cell.getSectionCache().get(3040)).intValue()) {
                    case 0:
                    case 1:
                        int widthOfCell = ChartWriter.sumChainWidth(cell);
                        int start = Math.max(j, 0);
                        int end = Math.min(widthOfCell + start, columns.length);
                        for (int k = start, e = end; k < e; k++) {
                            DrawingState column = columns[k];
                            width += column.weight;
                        }
                        break;
                    case 2:
                        break;
                    default:
                        throw new IllegalStateException("Unknown cell merge.");
                    }

                    // The cell width is clamped like the table bounds and stored through
                    // pointsToTwips.
                    width = Math.min(width, 1584.0);
                    cell.propertyStore.setWidth(DateParseHelper.pointsToTwips(width));
                }
            }
        }
        
        /* The outermost layout updates the nested tables once its own
         * widths are known. */
        if (!isNestedTable) {
            // Only the outermost layout updates its nested tables, after its cells have their
            // widths; the list is the one built in the latest measuring pass.
            for (int i = 0; i < nestedTables.size(); i++) {
                Table table = (Table)nestedTables.get(i);
                table.createTableLayout();
            }
        }
        
        // The field itself is returned, not a copy; the fill phase leaves it unchanged.
        return tableBounds;
    }
}
