/*
 * Writes a table as HTML from walker callbacks whose open and close steps are split across
 * methods. onClose starts the table (an optional alignment div, then the table element and its
 * CSS), onLeave starts each row and its thead or tbody group, and onEnd starts each cell. onBegin
 * ends the cell, onEnter ends the row and onOpen ends the table; each ending step compares the
 * current node's tag with the expected one before closeNode, so the calls must mirror the opening
 * order. cellOpen and the flags on peekFrame() carry state between callbacks, and openEmptyCells
 * writes a zero-height row that fixes the column widths.
 */
package app.render;

import doc.util.Strings;
import app.core.DateParseHelper;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.StringUtil;

public final class HtmlTableWriter2 
    extends ElementStackWalker
{
    /**
     * Set by onEnd when a cell opens and cleared by onLeave when a row starts; onEnter reads it to
     * add a placeholder cell to a row that got none.
     */
    public boolean cellOpen;
    public ConverterState paragraphWriter;
    public Tagged context;
    public Document2 styles;
    public SaveOptions3 options;
    public ElementStackManager stackWriter;

    public HtmlTableWriter2(Document2 styles, Tagged context, ConverterState paragraphWriter,
                            SaveOptions3 options, ElementStackManager stackWriter, boolean runSync)
    {        
        super(runSync);
        this.styles = styles;
        this.context = context;
        this.paragraphWriter = paragraphWriter;
        this.options = options;
        this.stackWriter = stackWriter;
    }

    @Override
    public final void onOpen(Table table)
    {
        // Emits the column-width grid row before the table closes, unless the frame already wrote
        // it and does not force it.
        openEmptyCells();
        DocumentBuilder2 writer = getWriter();
        MessageFormatter.expectEqual(writer.currentNode.tagName, "table");
        writer.closeNode();

        // This is the same condition under which onClose opened the wrapping div, so the div is
        // closed only when it was written.
        if (table.getWrapKind() != 0 && options.getAlignmentMode() == 0)
        {
            writer = getWriter();
            MessageFormatter.expectEqual(writer.currentNode.tagName, "div");
            writer.closeNode();
        }

        // Closes the stack entry that onClose opened, after all of the table's markup is closed.
        stackWriter.closeCurrent();
    }

    @Override
    public final void onClose(Table table)
    {
        if (table.getFirstRowNode() != null)
            stackWriter.openTo((Integer) table.getFirstRowNode().state.resolveRoot().resolveOrDefault(5015, 0));
        stackWriter.stack.push(new ListHolder2());

        // The wrapping div carries text-align taken from the first row's alignment through
        // StyleFormatter.paragraphAlignment.
        if (table.getWrapKind() != 0 && options.getAlignmentMode() == 0)
        {
            getWriter().openNode("div", 0);
            CssBuilder t1 = new CssBuilder();
            t1.setStringProperty("text-align", StyleFormatter.paragraphAlignment(table.getFirstRowNode().state.resolveRoot().getAlignment()));
            ((HtmlDocumentWriter) context).styleWriter.applyStyle(t1);
        }

        getWriter().openNode("table", 0);        
        // cellspacing is twice the cell spacing, converted from points to pixels and made an int,
        // or 0 without spacing; cellpadding is always 0 here because cell padding is written as
        // CSS in onEnd.
        if (!options.omitTableAttributes()) 
        {
            getWriter().addNumericAttribute("cellspacing", ChartWriter.hasCellSpacing(table) ? MathUtil.toInt(DateParseHelper.pointsToPixels(table.getCellSpacing() * 2.0)) : 0);
            getWriter().addNumericAttribute("cellpadding", 0);
        }

        // BEGIN SET WIDTH
        double textWidth = table.getSpacingLength();
        // textWidth becomes the left margin for alignment 0 below. For tables that are not nested
        // and not under compatibility version 15, it loses the row's spacing-after value and half
        // of a styled left border. For example, 10 minus 4 minus half of 2 gives 5, and a negative
        // result is clamped to 0.
        if (!table.isNestedTable() && styles.settings.compatibility.version != 15 && table.getFirstRowNode().getMovie() != null)
        {
            PropertyAccessor4 rowProps = table.getFirstRowNode().getMovie().getSectionCache();
            textWidth -= rowProps.getSpacingAfter(); // Indent = left margin
            if (table.getFirstRowNode().getMovie() != null)
            {
                BorderFormat leftBorder = rowProps.getCache().getBorder(1);
                if (leftBorder.getStyle() != 0)
                    textWidth -= leftBorder.getWidth() / 2.0F;
            }
        }

        if (textWidth < 0.0)
            textWidth = 0.0;
        ElementStyler styler = ((HtmlDocumentWriter) context).styleWriter;

        ((HtmlDocumentWriter) styler.renderer).htmlWriter.currentNode.attributes.remove("class");
        // The class attribute is removed first, then set again only when fonts are exported, the
        // resolver has a context, the style id is not 11 and its lookup is non-empty.
        if (styler.classResolver.hasContext() && styler.options.exportFonts)
        {
            if (table.getStyle().primaryId != 11)
            {
                String styleID = styler.classResolver.lookupString(table.getStyle().primaryId);
                if (StringUtil.isNotEmpty(styleID))
                    ((HtmlDocumentWriter) styler.renderer).htmlWriter.addAttribute("class", styleID);
            }
        }

        CssWidth cssWidth;
        int param = styler.options.widthMode;
        CssBuilder t1 = new CssBuilder();
        cssWidth = table.getColumnsProperties();
        // For example, a pixel width of 400 with a 1-point border on each side becomes 401 and is
        // rebuilt as points; other widths pass through unchanged.
        if (cssWidth.isPixels() && cssWidth.hasValue())
        {
            // Add half of the outer left and right borders.
            double aSource = cssWidth.getValue();
            aSource += ChartWriter.getSizeOrZero(table.getFirstRowNode().getMovie().getSectionCache().getCache().getBorder(1)) / 2.0;
            aSource += ChartWriter.getSizeOrZero(table.getFirstRowNode().getContentCell().getSectionCache().getCache().getBorder(2)) / 2.0;
            Strings.checkRange(aSource, 1584.0, 1584.0, true, "points");
            cssWidth = CssWidth.fromPoints(aSource); 
        }
        // widthMode decides what is written: percent widths unless the mode is 2, point widths
        // only in mode 0, and no width for any other unit type. t3 is reused below for shape and
        // alignment codes.
        int t3 = cssWidth.unitType;
        
        if (t3 == 2)
        {
            // Percent is for relative parent.
            if (param != 2)
                t1.setNumberProperty("width", cssWidth.getValue());
        }
        else if (t3 == 3)
        {
            // Points/pixels is for fixed width.
            if (param == 0)
                t1.setUnitProperty("width", cssWidth.getValue(), 4);
        }
        
        ChartSeriesProperties cp = table.getFirstRowNode().state.resolveRoot();

        // Tables with an inner bar gap or a trendline float: right for bar shape 3 or for shape 2
        // when smooth, left otherwise. Their margins come from twip values, so 360 twips gives an
        // 18-point margin.
        if (cp.hasInnerBarGap() || cp.hasTrendline())
        {
            t3 = cp.getBarShape();
            if (t3 == 3 || t3 == 2 && cp.isSmooth())
                t1.setStringProperty("float", "right");
            else
                t1.setStringProperty("float", "left");

            // Distances are stored in twips.
            double left = ((Integer) cp.resolveOrDefault(4210, 0)).intValue() / 20.0;
            double right = ((Integer) cp.resolveOrDefault(4270, 0)).intValue() / 20.0;
            double top = ((Integer) cp.resolveOrDefault(4220, 0)).intValue() / 20.0;
            double bottom = ((Integer) cp.resolveOrDefault(4280, 0)).intValue() / 20.0;

            t1.setMargin(top, right, bottom, left);
        }
        else
        {
            t3 = cp.getAlignment();
            // Non-floating tables align through margins: 0 uses textWidth as the left margin, 1
            // sets both side margins to auto and 2 only the left one. Any other value throws.
            switch (t3)
            {
            case 0:
                t1.setMargin(0.0, 0.0, 0.0, textWidth);
                break;
            case 1:
                t1.setMarginSides(CssValue.zeroLength, CssValue.auto, CssValue.zeroLength, CssValue.auto);
                break;
            case 2:
                t1.setMarginSides(CssValue.zeroLength, CssValue.zeroLength, CssValue.zeroLength, CssValue.auto);
                break;
            default:
                throw new IllegalStateException("Unknown table alignment.");
            }
        }
        // END SET WIDTH

        // Set spacing
        if (ChartWriter.hasCellSpacing(table))
        {
            // With cell spacing, borders stay separate with a border-spacing of twice the cell
            // spacing, and the first row's borders are drawn on the table itself, honouring
            // right-to-left; without spacing, borders collapse.
            t1.setStringProperty("border-collapse", "separate");
            t1.setUnitProperty("border-spacing", table.getCellSpacing() * 2.0, 4);
            if (table.getFirstRowNode() != null)
            {
                BorderSet2 borders = table.getFirstRowNode().getCache().getHelper();
                BorderStyleHelper.writeAllSides(t1, borders.getFourthBorder(), borders.getSecondBorder(),
                               borders.getFirstBorder(), borders.getThirdBorder(), table.isRightToLeft());
            }
        }
        else
            t1.setStringProperty("border-collapse", "collapse");

        // Applies the collected CSS in one step after the table node is opened, then passes the
        // first row's smooth flag to setDirection.
        styler.applyStyle(t1);
        paragraphWriter.setDirection(table, table.getFirstRowNode().state.resolveRoot().isSmooth());
    }

    @Override
    public final void onEnter(RowNode row)
    {
        boolean isHeader = row.state.resolveRoot().isShowPercent();
        // A row with no cell gets a borderless, zero-width th or td of the row's kind, carrying
        // the row's height so the row keeps it.
        if (!cellOpen)
        {
            // A row without cells still gets one empty cell.
            getWriter().openNode(isHeader ? "th" : "td", 0);
            CssBuilder t = new CssBuilder();
            t.setUnitProperty("width", 0.0, 4);
            t.setUnitProperty("height", row.getCache().getWidthPoints(), 4);
            t.setBorder(CssValue.none, null, null);
            ((HtmlDocumentWriter) context).styleWriter.applyStyle(t);
            DocumentBuilder2 writer = getWriter();
            MessageFormatter.expectEqual(writer.currentNode.tagName, isHeader ? "th" : "td");
            writer.closeNode();
        }

        DocumentBuilder2 writer = getWriter();
        MessageFormatter.expectEqual(writer.currentNode.tagName, "tr");
        writer.closeNode();
        // The sibling from getPreviousSibling decides whether the group closes: a header row keeps
        // thead open while that sibling is also a header.
        RowNode next = (RowNode) row.getPreviousSibling();

        if (isHeader)
        {
            if (next != null && next.state.resolveRoot().isShowPercent())
                return;

            writer = getWriter();
            MessageFormatter.expectEqual(writer.currentNode.tagName, "thead");
            writer.closeNode();
        }
        else
        {
            // A body row closes tbody only when it has no such sibling and a header was written,
            // because tbody is only opened once a header exists.
            if (next != null || !peekFrame().headerWritten)
                return;

            writer = getWriter();
            MessageFormatter.expectEqual(writer.currentNode.tagName, "tbody");
            writer.closeNode();
        }
    }

    @Override
    public final void onLeave(RowNode row)
    {
        // Each row starts with no cell opened yet.
        cellOpen = false;
        boolean isHeader = row.state.resolveRoot().isShowPercent();

        RowNode previous = (RowNode) row.getNextSibling();
        // For a header row, a non-header sibling from getNextSibling means the header follows body
        // rows. The grid row, any tbody, the table and its div are closed, the stack entry is
        // closed, and onClose opens a new table before thead starts. A header row without that
        // sibling opens thead, while one whose sibling is a header leaves thead as it is.
        if (isHeader)
        {
            if (previous != null)
            {
                if (!previous.state.resolveRoot().isShowPercent())
                {
                    // A header row after body rows starts a new table.
                    openEmptyCells();
                    if (peekFrame().headerWritten)
                    {
                        DocumentBuilder2 writer = getWriter();
                        MessageFormatter.expectEqual(writer.currentNode.tagName, "tbody");
                        writer.closeNode();
                    }

                    DocumentBuilder2 writer = getWriter();
                    MessageFormatter.expectEqual(writer.currentNode.tagName, "table");
                    writer.closeNode();
                    if (row.getParentSprite().getWrapKind() != 0 && options.getAlignmentMode() == 0)
                    {
                        writer = getWriter();
                        MessageFormatter.expectEqual(writer.currentNode.tagName, "div");
                        writer.closeNode();
                    }
                    stackWriter.closeCurrent();
                    onClose(row.getParentSprite());
                    getWriter().openNode("thead", 0);
                }
            }
            else
                getWriter().openNode("thead", 0);

            // Later body rows rely on this flag to open and close tbody around them.
            peekFrame().headerWritten = true;
        }
        else if (peekFrame().headerWritten && previous != null && previous.state.resolveRoot().isShowPercent())
            getWriter().openNode("tbody", 0);

        getWriter().openNode("tr", 0);
        ElementStyler styler = ((HtmlDocumentWriter) context).styleWriter;
        CssBuilder t = null;
        StyleSetWrapper resolved = row.getCache();
        // Row height is written only when the ModeValue under key 4120 has a kind other than 2;
        // otherwise applyStyle receives null.
        if (((ModeValue) resolved.source.removeItem(4120)).kind != 2)
        {
            t = new CssBuilder();
            t.setUnitProperty("height", resolved.getWidthPoints(), 4);
        }
        styler.applyStyle(t);
    }

    @Override
    public final void onBegin()
    {
        // Closes the inner div that onEnd opened for a visible fill, then the cell itself.
        if (ChartWriter.isVisibleFill(peekFrame().currentCell().style))
        {
            DocumentBuilder2 writer = getWriter();
            MessageFormatter.expectEqual(writer.currentNode.tagName, "div");
            writer.closeNode();
        }

        stackWriter.popAll();
        DocumentBuilder2 writer = getWriter();
        MessageFormatter.expectEqual(writer.currentNode.tagName, "td");
        writer.closeNode();
    }

    @Override
    public final void onEnd()
    {
        getWriter().openNode("td", 0);
        CellState vh = peekFrame().currentCell();

        // colspan comes from verticalSpan and rowspan from horizontalSpan, each written only when
        // above 1.
        if (vh.verticalSpan > 1)
            getWriter().addNumericAttribute("colspan", vh.verticalSpan);

        if (vh.horizontalSpan > 1)
            getWriter().addNumericAttribute("rowspan", vh.horizontalSpan);
        
        double width = 0;
        ElementStyler styler = ((HtmlDocumentWriter) context).styleWriter;
        int param = styler.options.widthMode;
        CssBuilder t = new CssBuilder();
        DocumentSettings a1 = vh.style;
        // Percent widths are skipped on cells spanning more than one column. A point width loses
        // both side paddings and half of the getMargin and getBorder sizes, is clamped at 0 and is
        // written only when positive. For example, 100 minus paddings of 5 and 5, minus borders of
        // 1 and 1 halved, gives 89.
        if (vh.verticalSpan <= 1 || a1.getPreferredWidth().unitType != 2)
        {
            int t3 = a1.getPreferredWidth().unitType;
            if (t3 == 2)
            {
                // Percent is for relative parent.
                if (param != 2)
                    t.setNumberProperty("width", a1.getPreferredWidth().getValue());
            }
            else if (t3 == 3)
            {
                // Points/pixels is for fixed width.
                if (param == 0)
                {
                    if (a1.getPreferredWidth().isAbsolute() && a1.getPreferredWidth().hasValue())
                    {
                        width = a1.getPreferredWidth().getValue();
                        width -= ChartWriter.getPadding(a1.getLeftPadding(), a1.getMargin());
                        width -= ChartWriter.getPadding(a1.getRightPadding(), a1.getBorder());
                        width -= ChartWriter.getSizeOrZero(a1.getMargin()) / 2.0;
                        width -= ChartWriter.getSizeOrZero(a1.getBorder()) / 2.0;
                        width = Math.max(width, 0.0);
                        if (width > 0)
                            t.setUnitProperty("width", width, 4);
                    }
                }
            }
        }

        t.setStringProperty("vertical-align", StyleFormatter.verticalAlignment(a1.getVerticalAlignment()));

        // Top and bottom padding come from values 3070 and 3080 paired with the top and bottom
        // edge values; any side whose padding is 0 is omitted.
        double top = ChartWriter.getPadding((Integer) a1.getOrDefault(3070), a1.getFooterFooter());
        double right = ChartWriter.getPadding(a1.getRightPadding(), a1.getBorder());
        double bottom = ChartWriter.getPadding((Integer) a1.getOrDefault(3080), a1.getHeaderFooter());
        double left = ChartWriter.getPadding(a1.getLeftPadding(), a1.getMargin());

        boolean hasT = top != 0.0;
        boolean hasR = right != 0.0;
        boolean hasB = bottom != 0.0;
        boolean hasL = left != 0.0;
        // With all four sides nonzero, the paddings are added straight to the property list as
        // separate entries; otherwise each nonzero side goes through setUnitProperty.
        if (hasT && hasR && hasB && hasL)
        {
            t.properties.add(new NamedElement2("padding-top", new LengthValue(top, 4), (byte) 0));
            t.properties.add(new NamedElement2("padding-right", new LengthValue(right, 4), (byte) 0));
            t.properties.add(new NamedElement2("padding-bottom", new LengthValue(bottom, 4), (byte) 0));
            t.properties.add(new NamedElement2("padding-left", new LengthValue(left, 4), (byte) 0));
        }
        else
        {
            if (hasT)
                t.setUnitProperty("padding-top", top, 4);
            if (hasR)
                t.setUnitProperty("padding-right", right, 4);
            if (hasB)
                t.setUnitProperty("padding-bottom", bottom, 4);
            if (hasL)
                t.setUnitProperty("padding-left", left, 4);
        }

        ChartWriter.writeBackgroundColor(a1.getShading(), t);
        // Direction comes from the section parent of the cell node and defaults to left-to-right
        // when there is no cell node.
        boolean rightToLeft = vh.cellNode != null ? vh.cellNode.getSection().getParentSprite().isRightToLeft() : false;
        BorderStyleHelper.writeAllSides(t, a1.getFooterFooter(), a1.getMargin(), a1.getHeaderFooter(), a1.getBorder(), rightToLeft);

        // A visible fill writes body properties on the td and again on an inner div, which onBegin
        // closes; with exportFonts the div is also marked -aw-ignore.
        if (ChartWriter.isVisibleFill(a1))
            ChartWriter.writeBodyProperties(t, vh.cellNode);

        styler.applyStyle(t);
        stackWriter.popAll();
        if (ChartWriter.isVisibleFill(vh.style))
        {
            getWriter().openNode("div", 0);
            CssBuilder s = new CssBuilder();
            ChartWriter.writeBodyProperties(s, vh.cellNode);

            if (options.exportFonts)
                s.setStringProperty("-aw-ignore", "true");

            getWriter().addStyle(s.build());
        }

        // Tells onEnter that this row has a real cell, so no placeholder is added.
        cellOpen = true;
    }

    public final void openEmptyCells()
    {
        // Runs once per frame unless gridForced is set; the zero-height row fixes each column's
        // width.
        if (!peekFrame().gridForced && peekFrame().gridWritten)
            return;
        
        getWriter().openNode("tr", 0);
        CssBuilder t = new CssBuilder();
        t.setUnitProperty("height", 0.0, 4);
        ((HtmlDocumentWriter) context).styleWriter.applyStyle(t);
        for (int i = 0; i < peekFrame().columnCount(); i++)
        {
            getWriter().openNode("td", 0);
            CssBuilder t1 = new CssBuilder();
            // Column widths are in twips, so a span of 1440 becomes a 72-point cell.
            double w = peekFrame().spanWidth(i, 1) / 20.0;
            t1.setUnitProperty("width", w, 4);
            t1.setBorder(CssValue.none, null, null);
            ((HtmlDocumentWriter) context).styleWriter.applyStyle(t1);
            DocumentBuilder2 writer = getWriter();
            MessageFormatter.expectEqual(writer.currentNode.tagName, "td");
            writer.closeNode();
        }

        DocumentBuilder2 writer = getWriter();
        MessageFormatter.expectEqual(writer.currentNode.tagName, "tr");
        writer.closeNode();
        peekFrame().gridWritten = true;
    }

    /**
     * The context must be an HtmlDocumentWriter, or the cast throws.
     */
    public final DocumentBuilder2 getWriter()
    {
        return ((HtmlDocumentWriter) context).htmlWriter;
    }
}
