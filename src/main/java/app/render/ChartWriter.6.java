package app.render;

import app.core.DrColor;
import app.core.FormatUtils;
import app.core.HslColor;
import app.core.IntList;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.StringDictionary;
import app.core.StringUtil;
import app.util.Helpers;
import java.util.ArrayList;

public final class ChartWriter {

    public static void writeBodyProperties(CssBuilder css, CellRef cell) {
        css.setStringProperty("writing-mode", WritingModeMapper.toCss(cell.owner.getStyle().getWritingMode()));
        css.setUnitProperty("height", cell.getBox().getHeight().getValue(), 4);
    }

    public static void writePresetGeometry(
            String prefix, String geom, DoublePoint tx, PropWriter w) {
        // With no geometry, nothing is written.
        if (tx == null) return;
        w.startElement(MessageFormatter.format("{0}:{1}", prefix, geom));
        w.writeDouble(NamespaceUris.prefixedName(prefix, "w"), tx.y);
        w.writeDouble(NamespaceUris.prefixedName(prefix, "h"), tx.x);
        w.writeNonEmptyAttr(NamespaceUris.prefixedName(prefix, "prst"),
                ColorConverter.PRESET_GEOMETRY.nameOf(tx.weight, ""));
        w.endElement(false);
    }

    /**
     * Row ends measure 0. Otherwise the larger of margin plus width and the average of sizes 1 and
     * 2 is taken, minus the intrinsic size. Example: 20 against (30 + 10) / 2 stays 20.
     */
    public static int computeLineHeight(ChartPart2 part) {
        if (part.isRowEnd()) return 0;
        int result = ((CellProps) part.props).cellMargin + ((CellProps) part.props).cellWidth;
        int tAsc = getCellSize(part, 1);
        int bDes = getCellSize(part, 2);
        return Math.max(result, (tAsc + bDes) / 2) - computeIntrinsicSize(part);
    }

    /**
     * Returns one sizing entry per grid column. A count of 0 or less throws
     * IllegalArgumentException, and a row whose spans exceed the column count throws
     * LayoutException.
     */
    public static GridSizing[] computeColumnWidths(FloaterNode floater) {
        int count = floater.sizingState.count();
        if (count <= 0) {
            throw new IllegalArgumentException("Parameter name: count");
        }
        GridSizing[] sizing = new GridSizing[count];
        for (int i = 0; i < sizing.length; ++i) {
            sizing[i] = new GridSizing();
        }

        // Fixed-width cells spanning several columns, listed under their last column
        @SuppressWarnings("unchecked")
        ArrayList<GridSizing>[] fixedSizes = new ArrayList[sizing.length];
        IntList fixedCounts = new IntList();

        LayoutNode rowNode = floater.firstChild;
        while (rowNode != null) {
            ChartRef row = (ChartRef) rowNode;
            int offset = ((LayoutRef) row.props).shadowLevel;

            int j = 0;
            ChartPart2 cellNode = (ChartPart2) row.firstChild;
            while ((cellNode != null) && (!cellNode.isRowEnd())) {
                CellProps cellProps = (CellProps) cellNode.props;
                int span = cellProps.leftOffset;
                // j adds up the spans, so j - 1 is the last column this cell covers. Example:
                // spans 1 then 2 give j = 3; with only 2 columns this throws.
                if ((j += span) - 1 >= sizing.length) {
                    throw new LayoutException(
                            "Unexpected condition during grid calculation: "
                                    + "grid count does not match row cell span count.");
                }
                if (span == 1) {
                    GridSizing currentSize = sizing[(j - 1)];

                    if (span == 1) {
                        currentSize.columnCount = 1;

                        // Each measurement is clamped to 31680 before it is merged into the
                        // column's maximum.
                        int m = Math.min(cellNode.getRightEdge(), 31680);
                        currentSize.width = Math.max(currentSize.width, m);

                        m = cellNode.getLeftEdge();
                        m = Math.min(m, 31680);
                        currentSize.height = Math.max(currentSize.height, m);

                        m = cellNode.computeSpacingUnits();
                        // The spacing units get 6 added before the same clamp.
                        m = Math.min(m + 6, 31680);
                        currentSize.contentHeight = Math.max(currentSize.contentHeight, m);

                        LineStyle2 w = ((CellProps) cellNode.props).fillStyle;
                        // Pixel widths raise fixedWidth and percent widths raise maxWidth, each as
                        // a maximum over all rows.
                        if (w.isPixels()) {
                            currentSize.fixedWidth = Math.max(currentSize.fixedWidth, w.amount);
                        } else if (w.isPercent()) {
                            currentSize.maxWidth = Math.max(currentSize.maxWidth, w.amount);
                        }
                    }
                } else {
                    LineStyle2 w = cellProps.fillStyle;
                    if (w.isPixels()) {
                        // Spanning pixel-width cells are filed under their last column, j - 1. The
                        // prefix pass then meets each one only after all of its columns have been
                        // summed.
                        ArrayList<GridSizing> fsList = fixedSizes[(j - 1)];
                        if (fsList == null) {
                            fsList = new ArrayList<>();
                            fixedSizes[(j - 1)] = fsList;
                        }
                        GridSizing fsEntry = new GridSizing(cellNode);
                        fsList.add(fsEntry);
                        fsList.size();
                    }
                }
                cellNode = (ChartPart2) cellNode.next;
            }
            // One entry is kept per row, in row order. The next loop walks the same rows from
            // firstChild and reads these entries by position.
            fixedCounts.add(j);
            rowNode = row.next;
        }

        // Row-level widths cover the columns a row leaves unfilled
        ArrayList<GridSizing> fsList = fixedSizes[(sizing.length - 1)];
        if (fsList == null) {
            fsList = new ArrayList<>();
            fixedSizes[(sizing.length - 1)] = fsList;
        }

        rowNode = floater.firstChild;
        for (int i = 0; rowNode != null; ++i) {
            rowNode = (ChartRef) rowNode;
            int j = fixedCounts.get(i);
            // A row whose cells cover fewer columns than the grid, and that has a positive
            // lineLevel, adds a fixed-width entry over the remaining columns. Example: 5 columns
            // and a row spanning 3 give an entry covering 2 columns, filed under the last column.
            if ((j < sizing.length) && (((LayoutRef) rowNode.props).lineLevel > 0)) {
                GridSizing domSize = new GridSizing();
                domSize.columnCount = (sizing.length - j);
                domSize.fixedWidth = ((LayoutRef) rowNode.props).lineLevel;
                fsList.add(domSize);
                fsList.size();
            }
            rowNode = rowNode.next;
        }

        // Spread the fixed widths of spanning cells into per-column fixed widths
        int[] remainingWidths = new int[sizing.length + 1];
        int[] unfixedCounts = new int[sizing.length + 1];

        for (int i = 0; i < sizing.length; ++i) {
            int j = remainingWidths[i];
            int k = unfixedCounts[i];
            GridSizing currentSize = sizing[i];

            ArrayList<GridSizing> fsList2 = fixedSizes[i];
            if (fsList2 != null) {
                for (GridSizing fsEntry : fsList2) {
                    // m is the first column the entry covers. Example: i = 4 and columnCount = 3
                    // give m = 2.
                    int m = i - fsEntry.columnCount + 1;
                    // This is true when some column from m to i-1 has no fixed width. Only when
                    // every earlier column in the span is fixed does column i take the rest of the
                    // span's fixed width. Example: a 3-column entry of 300 whose first two columns
                    // are fixed at 100 and 80 gives n = 180, so this column gets at least 120.
                    boolean flag = unfixedCounts[m] < k;
                    if (!flag) {
                        int n = j - remainingWidths[m];
                        int i2 = fsEntry.fixedWidth - n;
                        currentSize.fixedWidth = Math.max(currentSize.fixedWidth, i2);
                    }
                }
            }
            // A column is counted as unfixed only after its own spanning entries are applied, so
            // later columns see its final state.
            if (currentSize.fixedWidth == 0) {
                ++k;
            }
            j += currentSize.fixedWidth;

            unfixedCounts[(i + 1)] = k;
            remainingWidths[(i + 1)] = j;
        }

        boolean flag = floater.getOptions().proportionalSpans;

        // Widen the columns under cells that span several columns
        LayoutNode sizeRowNode = floater.firstChild;
        while (sizeRowNode != null) {
            ChartRef sizeRow = (ChartRef) sizeRowNode;
            int offset = ((LayoutRef) sizeRow.props).shadowLevel;

            int j = 0;
            for (ChartPart2 sizeCell = (ChartPart2) sizeRow.firstChild;
                    (sizeCell != null) && (!sizeCell.isRowEnd());
                    sizeCell = (ChartPart2) sizeCell.next) {
                int span = ((CellProps) sizeCell.props).leftOffset;
                if (span > 1) {
                    int m = Math.min(sizeCell.getRightEdge(), 31680);
                    Math.min(sizeCell.getLeftEdge(), 31680);
                    Math.min(sizeCell.computeSpacingUnits() + 6, 31680);

                    LineStyle2 w = ((CellProps) sizeCell.props).fillStyle;
                    int i3 = w.isPixels() ? w.amount : 0;
                    int spanCount = ((CellProps) sizeCell.props).leftOffset;

                    int i5 = 0;
                    boolean flag2 = true;
                    int i4 = 0;
                    int i6 = 0;
                    int minWidthSum = 0;

                    GridSizing currentSize;
                    for (int k = 0; k < spanCount; k += currentSize.columnCount) {
                        currentSize = sizing[(j + k)];
                        boolean flag3 = currentSize.fixedWidth > 0;
                        flag2 &= (!flag3);

                        int i7 = flag3 ? currentSize.getMinWidth() : currentSize.height;

                        i4 += i7;

                        int i8 = currentSize.width;
                        // A width below the minimum is replaced by their average. Example: width
                        // 40 and minimum 100 give 70.
                        i8 = i8 < i7
                                ? (i8 + i7) / 2
                                : i8;
                        i5 += i8;

                        i6 += currentSize.width;
                        minWidthSum += currentSize.getMinWidth();
                    }
                    // The cell needs the larger of its measured width and its own pixel width.
                    int cap = Math.max(m, i3);

                    // This branch runs when at least one spanned column is fixed and the minimums
                    // sum to less than the cell's measured width.
                    if ((!flag2) && (i4 < m)) {
                        if (flag) {
                            for (int k = 0; k < spanCount; k += currentSize.columnCount) {
                                currentSize = sizing[(j + k)];
                                int i7 = currentSize.width;
                                int i8 = currentSize.getMinWidth();
                                // Simplified, the result is width + minWidth * (m - i6) /
                                // minWidthSum, rounded up. The shortfall between the cell and the
                                // columns' current total is shared in proportion to each column's
                                // minimum width. Example: minWidthSum 200, a column minimum of 50,
                                // i6 300 and m 400 add 25. Widths are never lowered.
                                int i9 = minWidthSum - i8;
                                i9 = i7 * i9;
                                i9 += m * i8;
                                i9 -= (i6 - i7) * i8;
                                i9 = MathUtil.ceilDivInt(i9, minWidthSum);
                                currentSize.width = Math.max(currentSize.width, i9);
                            }
                        } else {
                            for (int k = 0; k < spanCount; k += currentSize.columnCount) {
                                currentSize = sizing[(j + k)];
                                boolean flag4 = currentSize.fixedWidth > 0;
                                if (flag4) {
                                    int i7 = currentSize.width;
                                    // A width below the fixed width is first raised to their
                                    // average. The result is then scaled by m / i5 and never set
                                    // below the fixed width. Example: 80 with m 300 and i5 200
                                    // gives 120.
                                    i7 = i7 < currentSize.fixedWidth ? (i7 + currentSize.fixedWidth) / 2 : i7;
                                    int i10 = MathUtil.ceilDivInt(i7 * m, i5);
                                    i10 = i10 < currentSize.fixedWidth
                                            ? currentSize.fixedWidth
                                            : i10;
                                    currentSize.height = i10;

                                    currentSize.fixedWidth = i10;
                                }
                            }
                        }
                    } else if (i4 < cap) {
                        for (int k = 0; k < spanCount; k += currentSize.columnCount) {
                            currentSize = sizing[(j + k)];
                            boolean flag4 = currentSize.fixedWidth > 0;
                            // Every column in the span is scaled by cap / i4, rounded up. Example:
                            // 60 with cap 300 and i4 200 gives 90. Only columns that already had a
                            // fixed width keep the new value as their fixedWidth.
                            int n2 = flag4 ? Math.max(currentSize.fixedWidth, currentSize.width) : currentSize.height;
                            int i11 = MathUtil.ceilDivInt(n2 * cap, i4);
                            i11 = i11 < currentSize.fixedWidth
                                    ? currentSize.fixedWidth
                                    : i11;
                            currentSize.height = i11;

                            if (flag4) {
                                currentSize.fixedWidth = i11;
                            }
                        }
                    }
                }
                // j advances for every cell, including single-column ones, so it stays on the
                // cell's first column.
                j += span;
            }
            sizeRowNode = sizeRow.next;
        }
        return sizing;
    }

    /**
     * Returns null when OV is null, when both tint and shade are given, or when the theme name has
     * no text. With neither tint nor shade text, the plain theme color is returned.
     */
    public static DrColor resolveFillColor(Object theme, Object o1, Object o2, FontMap OV) {
        if (OV == null) return null;
        if ((o1 != null) && (o2 != null)) return null;
        String theme_;
        if (StringUtil.hasText((String)
                theme)) {
            theme_ = (String) theme;
        } else {
            return null;
        }

        DrColor cl =
                OV.getFontHelper().getThemeColor(ThemeColorNames.themeColorIndex(theme_)).resolve(OV, null);

        String tint_;
        if (StringUtil.hasText((String) o1)) {
            tint_ = (String) o1;
            double d = FormatUtils.parseHex(tint_);
            d /= 255;
            HslColor r = new HslColor(cl);
            // The tint is a hex byte scaled to 0..1 that moves lightness toward 1. Example: 0x80
            // gives about 0.502, so lightness 0.2 becomes about 0.598.
            r.setLightness(1 - d + (d * r.lightness));
            cl = r.toRgb();
            return cl;
        } else {

            String shade_;
            if (StringUtil.hasText((String) o2)) {
                shade_ = (String) o2;
                double d = FormatUtils.parseHex(shade_);
                d /= 255;
                HslColor r = new HslColor(cl);
                // The shade multiplies lightness, moving the color toward black.
                r.setLightness(r.lightness * d);
                cl = r.toRgb();
            }
            return cl;
        }
    }

    /**
     * Writes the one paragraph property selected by num, and nothing when its value is absent.
     * Index 11 and unlisted indexes write nothing.
     */
    public static void writeParagraphProperty(int num, PropertyHolder propVs, TextContext ctx) {
        ValueWriter w = ctx.writer;
        Object o = propVs.propertyStore.values.get(num);
        if (o == null) return;

        switch (num) {
            case 0:
                w.writeValue("lvl", o);
                return;
            case 1:
                w.writeNonEmptyAttr("algn", ColorConverter.TEXT_ALIGNMENT.nameOf((int)
                        propVs.getRaw(1), ""));
                return;
            case 2:
                w.writeValue("defTabSz", o);
                return;
            case 3:
                w.writeValue("eaLnBrk", o);
                return;
            case 4:
                w.writeNonEmptyAttr("fontAlgn", ColorConverter.FONT_ALIGNMENT.nameOf((int)
                        propVs.getRaw(4), ""));
                return;
            case 5:
                w.writeValue("hangingPunct", o);
                return;
            case 6:
                w.writeValue("indent", o);
                return;
            case 7:
                w.writeValue("latinLnBrk", o);
                return;
            case 8:
                w.writeValue("marL", o);
                return;
            case 9:
                w.writeValue("marR", o);
                return;
            case 10:
                w.writeValue("rtl", o);
                return;
            case 12:
                writeSpacing("a:lnSpc", (NodeBase) o, w);
                return;
            case 13:
                writeSpacing("a:spcAft", (NodeBase) o, w);
                return;
            case 14:
                writeSpacing("a:spcBef", (NodeBase) o, w);
                return;
            case 15: {
                GeometryConverter bullet =
                        (GeometryConverter) o;
                ValueWriter ww = ctx.writer;
                // Kind 0 writes no bullet, kind 2 a character, other non-picture kinds an
                // auto-number scheme, and pictures a blip.
                if (bullet.kind == 0) {
                    Helpers.writeEmptyElement(ww, "a:buNone", null, false);
                } else if (bullet.kind == 2) {
                    boolean ok = ww.startElementWithAttrs("a:buChar", "char", bullet.character);
                    // The element is closed only when its start was written.
                    if (ok) {
                        ww.endElement(false);
                    }
                } else if (bullet.kind != 0 && !bullet.isPicture() && (bullet.kind != 2)) {
                    Object[] attType = new Object[] {"type",
                        ColorConverter.AUTO_NUMBER_SCHEME.nameOf(
                                bullet.kind, "")
                    };
                    ww.startElementWithAttrs("a:buAutoNum", attType);
                    int i2 = bullet.startAt;
                    // startAt is written only when it differs from 1.
                    if (i2 != 1) {
                        ww.writeIntAttr("startAt", i2);
                    }
                    ww.endElement(false);
                } else if (bullet.isPicture()) {
                    ww.startElement("a:buBlip");
                    writePicture(bullet.picture, ctx);
                    ww.endElement(false);
                }
            }
            return;
            case 16: {
                SizedValue bw = (SizedValue) o;
                // allowZero holds only at conformance level 2 and is passed on to percent
                // formatting.
                boolean allowZero = w.conformance == 2;
                // Count 0 follows the text size, 1 gives points and 2 a percentage; other counts
                // write nothing.
                switch (bw.count) {
                    case 0:
                        Helpers.writeEmptyElement(w, "a:buSzTx", null, false);
                        return;
                    case 1:
                        if (w.startElementWithAttrs("a:buSzPts",
                                "val", bw.amount)) {
                            w.endElement(false);
                        }
                        return;
                    case 2:
                        if (w.startElementWithAttrs("a:buSzPct",
                                "val", PercentUtil.formatPercent(PercentUtil.fromStorageScale(bw.amount), allowZero))) {
                            w.endElement(false);
                        }
                        return;
                }
            }
            return;
            case 17: {
                CachedPart fillStyle =
                        (CachedPart) o;
                ValueWriter ww = ctx.writer;
                // A missing color part means the bullet follows the text color.
                if (fillStyle.part == null) {
                    Helpers.writeEmptyElement(ww, "a:buClrTx", null, false);
                    return;
                }
                ww.startElement("a:buClr");
                writeColorChoice("a", fillStyle.part, ctx);
                ww.endElement(false);
            }
            return;
            case 18: {
                ContainerHolder buFont =
                        (ContainerHolder) o;
                if (buFont.container == null) {
                    Helpers.writeEmptyElement(w, "a:buFontTx", null, false);
                    return;
                }
                writeTypeface("a:buFont", buFont.container, w);
            }
            return;
            case 19: {
                TabStops tabList = (TabStops) o;
                // An empty tab list writes no a:tabLst element.
                if (tabList.tabStops.count == 0) {
                    return;
                }
                ValueWriter ww = ctx.writer;
                ww.startElement("a:tabLst");
                for (int i2 = 0; i2 < tabList.tabStops.count; i2++) {
                    TabStop tab = tabList.getTab(i2);
                    String value = ColorConverter.TAB_ALIGNMENT.nameOf(tab.kind, "");
                    boolean ok = ww.startElementWithAttrs("a:tab", "pos", tab.width, "algn", value);
                    if (ok) {
                        ww.endElement(false);
                    }
                }
                ww.endElement(false);
            }
            return;
            case 20:
                StringDictionary extLst =
                        (StringDictionary) o;
                ChartExtensionWriter.writeDefaultExtensions(extLst, ctx);
                break;
            default:
                break;
        }
    }
}
