package app.render;

import app.core.AttributeSet2;

/**
 * Reads one c:ser element of a chart-type group into a Series2.
 */
public final class SeriesParser {
    /**
     * The children of c:ser; the position of each name is the case value in readSeries.
     */
    public static final AttributeSet2 SERIES_TAGS = new AttributeSet2("idx", "order", "tx", "spPr",
            "marker", "dPt", "dLbls", "trendline", "errBars", "cat", "xVal", "val", "yVal", "bubbleSize",
            "smooth", "explosion", "invertIfNegative", "bubble3D", "pictureOptions", "extLst");

    /**
     * Categories (cat, xVal), values (val, yVal) and bubble sizes are each read from a reference
     * with its cache, or from a literal. A child that c:ser does not hold is reported and skipped.
     */
    public static Series2 readSeries(ReadContext ctx, LayoutBox owner) {
        ElementCursor cursor = ctx.currentContext;
        Series2 series = new Series2(owner);
        while (cursor.searchElement("ser", 0)) {
            switch (SERIES_TAGS.indexOf(cursor.getName())) {
                case 0:
                    series.index = cursor.getIntAttribute("val", 0);
                    break;
                case 1:
                    series.pointCount = cursor.getIntAttribute("val", 0);
                    break;
                case 2:
                    series.nameInfo = ChartValueReaders.readText(ctx);
                    break;
                case 3:
                    ChartValueReaders.readShapeProperties(ctx, series.getLineFormat().getBorder());
                    break;
                case 4:
                    ChartValueReaders.readMarker(ctx, series.getLineFormat().getStyle());
                    break;
                case 5: {
                    StyledNode3 point = ChartValueReaders.readDataPoints(ctx, owner);
                    series.linkedSeries.entries.addEntry(point.getSpanStart(), point, false);
                    break;
                }
                case 6:
                    readDataLabels(ctx, series.getDataPoints());
                    break;
                case 7:
                    series.children.add(ChartValueReaders.readTrendlines(ctx));
                    break;
                case 8: {
                    ErrorBarSeries bars = ChartValueReaders.readErrorBars(ctx);
                    bars.source = series;
                    // Only scatter (6) and bubble (15) charts have x error bars: errDir "x" is 0.
                    int chartType = owner.getChartType();
                    if (bars.sourceMode == 0 && (chartType == 6 || chartType == 15)) {
                        series.xBinding = bars;
                    } else {
                        series.yBinding = bars;
                    }
                    break;
                }
                case 9:
                case 10:
                    readDataSource(ctx, series.categories);
                    break;
                case 11:
                case 12:
                    readDataSource(ctx, series.values);
                    break;
                case 13:
                    readDataSource(ctx, series.bubbleSizes);
                    break;
                case 14:
                    series.hasData = cursor.getBooleanAttribute("val", true);
                    break;
                case 15:
                    series.getLineFormat().props.setAttribute(1, cursor.getIntAttribute("val", 0));
                    break;
                case 16:
                    series.getLineFormat().props.setAttribute(2, cursor.getBooleanAttribute("val", true));
                    break;
                case 17:
                    series.getLineFormat().props.setAttribute(3, cursor.getBooleanAttribute("val", true));
                    break;
                case 18:
                    series.getLineFormat().props.setAttribute(6, ChartValueReaders.readPictureOptions(cursor));
                    break;
                case 19:
                    series.extensions = DrawingReader2.readDrawings(ctx);
                    break;
                default:
                    TagMapper.reportUnexpectedTag(cursor);
                    cursor.skipElement();
                    break;
            }
        }
        return series;
    }

    /**
     * dLbl children become labels of single points; the other children set what all the labels
     * of the series share.
     */
    public static void readDataLabels(ReadContext ctx, NodeList3 labels) {
        ElementCursor cursor = ctx.currentContext;
        while (cursor.searchElement("dLbls", 0)) {
            if ("dLbl".equals(cursor.getName())) {
                labels.add(ChartValueReaders.readDataLabels(ctx, labels.index, labels.owner));
            } else {
                ChartValueReaders.readDataLabelItem(ctx, labels.index);
            }
        }
    }

    /**
     * strRef, numRef and multiLvlStrRef give the cached values of the reference; strLit and numLit
     * give their own points (text for strLit, numbers for numLit).
     */
    public static void readDataSource(ReadContext ctx, ValueSeries target) {
        ElementCursor cursor = ctx.currentContext;
        String name = cursor.getName();
        while (cursor.searchElement(name, 0)) {
            String child = cursor.getName();
            if ("strLit".equals(child) || "numLit".equals(child)) {
                Series literal = new Series("strLit".equals(child) ? 1 : 2, false);
                ChartValueReaders.readCategoryData(ctx, literal);
                target.sourceA = literal;
            } else if ("strRef".equals(child) || "numRef".equals(child) || "multiLvlStrRef".equals(child)) {
                target.sourceA = ChartValueReaders.readStringOrNumRef(ctx).fillSpec;
            } else {
                TagMapper.reportUnexpectedTag(cursor);
                cursor.skipElement();
            }
        }
    }
}
