/*
 * Lays out one labelled line for every child series of every layout box in the paragraph's series,
 * wrapping each in a LineWrapper stored in lineBoxes. The constructor measures line height from
 * the paragraph font, counts the scale cells with non-zero type, and, when paragraph.format.italic
 * is set, builds a shape per child chosen by the box's chart type. It also records the widest
 * line. computeSlotWidth then divides the remaining area width among the cells. layoutLines walks
 * the same cells, and drawBorders adds edge lines for the paragraph's format flags.
 */
package app.render;

import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.DateParseHelper;
import app.core.Rect2;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.Iterator;

public final class LineLayout4 {
    /**
     * LineWrapper entries ordered by value index; fraction boxes insert so that list position
     * matches each wrapper's index.
     */
    public ArrayList lineBoxes = new ArrayList();
    public ArrayList lines = new ArrayList();
    public boolean reversed;
    public LayoutContext pageContext;
    public float lineHeight;
    public BoxMetrics margins;
    public Rect2 area;
    public float maxLineWidth;
    /**
     * Number of scale cells whose type is non-zero, used as the divisor for slot widths and as the
     * last cell index in drawBorders.
     */
    public int lineCount;
    public ChartAxis styleSource;
    public PlotAreaBuilder paragraph;
    public float leftEdge;
    public float topEdge;

    public LineLayout4(PlotAreaBuilder paragraph, ChartAxis styleSource, LayoutContext pageContext, Rect2 area, boolean reversed) {
        this.paragraph = paragraph;
        this.pageContext = pageContext;
        this.area = area;
        this.reversed = reversed;
        this.styleSource = styleSource;
        lineHeight = FormatUtils.getFontSize(paragraph.format.getFont(), this.pageContext);
        // Margins are computed only when paragraph.format.italic is set. Otherwise a BoxMetrics
        // with empty bounds and zero positions is used.
        margins = this.paragraph.format.italic ? BoxMetrics.create(paragraph, lineHeight, false) : new BoxMetrics(Rect2.EMPTY, 0L, 0L, 0L);
        TextRun5[] cells = styleSource.getScale().getPoints();
        int cellCount = 0;

        // Cells of type 0 are skipped, so types [0, 1, 2, 0] give a count of 2.
        for (int i = 0; i < cells.length; ++i) {
            if (cells[i].type != 0) {
                ++cellCount;
            }
        }

        lineCount = cellCount;
        // the page width is held as raw float bits
        float columnWidth = Float.intBitsToFloat((int) pageContext.width) / 3.0F;
        Iterator iterator = this.paragraph.series.iterator();

        CloneableDictionary physical;
        int valueIndex = 0;
        while (iterator.hasNext()) {
            LayoutBox box = (LayoutBox) iterator.next();
            boolean isFraction = FormatUtils.isFractionType(box);
            // fraction boxes insert their children in reverse order
            int insertionOffset = 0;
            if (isFraction) {
                insertionOffset = box.getChildren().size() - 1;
            }

            Iterator childIterator = box.getChildren().iterator();

            while (childIterator.hasNext()) {
                Series2 series = (Series2) childIterator.next();

                // Without the italic flag no shape is built and LineFragment receives null.
                if (!paragraph.format.italic) {
                    physical = null;
                } else {
                    BoxMetrics referenceBox = margins;
                    LayoutContext layoutContext = pageContext;
                    int runType = box.getChartType();
                    // Types 2 and 3 build ranges using the Boolean in property 24. Type 4 builds a
                    // frame from the end position. Types 5, 6 and 15 depend on their own
                    // properties. Any other type draws a graphic from the margin bounds.
                    switch (runType) {
                        case 2:
                        case 3:
                            physical = ChartWriter.buildRanges(true,
                                    (Boolean) box.properties.get(24), series.index, series.getLineFormat(),
                                    referenceBox.startPos, referenceBox.midPos, referenceBox.endPos, layoutContext);
                            break;
                        case 4:
                            physical = ChartWriter.createFrameShape(series.index, series.getLineFormat(),
                                    referenceBox.endPos, layoutContext);
                            break;
                        case 5:
                            int firstValue = (Integer) box.properties.get(32);
                            // A value of 0 in property 32 draws a graphic from the bounds. A value
                            // of 1 builds ranges with the flag on, and any other value builds
                            // ranges with it off.
                            int lastValue = firstValue == 1 ? 1 : 0;
                            int majorValue = firstValue == 0 ? 1 : 0;
                            if (majorValue != 0) {
                                physical = ChartWriter.createGraphicFromShape(series.index, series.getLineFormat(),
                                        referenceBox.bounds, layoutContext);
                            } else {
                                physical = ChartWriter.buildRanges(true, lastValue != 0, series.index,
                                        series.getLineFormat(), referenceBox.startPos, referenceBox.midPos,
                                        referenceBox.endPos, layoutContext);
                            }
                            break;
                        case 6:
                            ImageWrapProperties imageBox = (ImageWrapProperties) box;
                            int styleType = imageBox.getRunType();
                            // Run types 2 and 3 turn off the leading measure; every other run type
                            // keeps it on.
                            boolean leadingMeasure = styleType != 2 && styleType != 3;
                            physical = ChartWriter.buildRanges(leadingMeasure, imageBox.isBreakKind(),
                                    series.index, series.getLineFormat(), referenceBox.startPos, referenceBox.midPos,
                                    referenceBox.endPos, layoutContext);
                            break;
                        case 15:
                            // Property 18 is read as a Boolean and passed as the split flag.
                            boolean splitWords = (Boolean) box.properties.get(18);
                            physical = ChartWriter.createFormatInfo(series.index, splitWords, series.getLineFormat(),
                                    referenceBox.bounds, layoutContext);
                            break;
                        default:
                            physical = ChartWriter.createGraphicFromShape(series.index, series.getLineFormat(),
                                    referenceBox.bounds, layoutContext);
                            break;
                    }
                }

                // Every child gets its own render state and a fresh Border, built from the
                // paragraph font, section style, paragraph format and default element.
                RenderState line = new RenderState(this.paragraph.format.getFont(), new Border(),
                        this.pageContext.cursor.getTextDefaults().sectionStyle, this.pageContext.cursor.getTextDefaults().paragraphFormat,
                        this.pageContext.cursor.getDefaultElement(), columnWidth);
                String text = series.getName();
                BoxMetrics shape = margins;
                float lineHeightValue = lineHeight;
                // The fragment gets the line height and half of it as its two height arguments.
                LineFragment line2 = LineFragment.create(text, line, shape, physical, lineHeightValue, lineHeightValue / 2.0F, pageContext);
                LineWrapper wrapper = new LineWrapper(this, series, line2, valueIndex + insertionOffset, false);
                if (isFraction) {
                    lineBoxes.add(valueIndex, wrapper);
                    --insertionOffset;
                } else {
                    Strings.append(lineBoxes, wrapper);
                    ++insertionOffset;
                }

                // maxLineWidth keeps the largest fragment end point, decoded from its float bits.
                // It later sets where the cells start.
                maxLineWidth = Math.max(maxLineWidth, Float.intBitsToFloat((int) line2.endPoint));
            }
            // Advancing by the child count keeps value indices continuous across boxes.
            valueIndex += box.getChildren().size();
        }

    }

    public final float computeSlotWidth(float labelWidth, float extraWidth) {
        float effectiveLabel = reversed ? labelWidth : Math.max(labelWidth, maxLineWidth);
        return (area.width - (effectiveLabel + extraWidth)) / (float) lineCount;
    }

    public final void layoutLines(float width, float contentY, int valueIndex, CloneableDictionary output) {
        // Cells start right of the widest line and advance by width for each non-zero cell. Their
        // height is half the line height plus contentY, so a line height of 12 and contentY 30
        // give 36.
        float currentX = maxLineWidth;
        int cellIndex = 0;

        for (int i = 0; i < getCells().length; ++i) {
            TextRun5 cell = getCells()[i];

            if (cell.type != 0) {
                Rect2 cellBounds = new Rect2(currentX, 0.0F, width,
                        lineHeight / 4.0F * 2.0F + contentY);
                drawBorders(cellBounds, valueIndex, cellIndex, lineCount, output);
                currentX += width;
                ++cellIndex;
            }
        }

    }

    public final void drawLine(long start, long end, CloneableDictionary output) {
        ContainerNode2 line = ContainerNode2.ofRange(start, end);
        Border style = paragraph.format.getFill();
        StyleFactoryHub factory = pageContext.cursor;
        // The palette factory is created lazily on the shared cursor and kept there for later
        // calls.
        if (factory.fontFactory == null) {
            factory.fontFactory = new PaletteDefaults(factory.context);
        }

        // The line's properties are resolved from the paragraph's fill.
        line.properties = FormatUtils.resolveShapeFor(style, factory.fontFactory, 0);
        output.add(line);
    }

    public final void drawBorders(Rect2 cell, int lineIndex, int cellIndex, int totalCells, CloneableDictionary output) {
        // valueIndex from layoutLines is compared with the last lineBoxes position to find the
        // last line.
        boolean isFirstLine = lineIndex == 0;
        boolean isLastLine = lineIndex == lineBoxes.size() - 1;
        boolean isFirstCell = cellIndex == 0;
        boolean isLastCell = cellIndex == totalCells - 1;
        // underline draws the outer frame: left of the first cell, right of the last, top of the
        // first line and bottom of the last. strikeout adds left edges to inner cells, and bold
        // adds top edges to lines after the first.
        boolean drawLeft = (paragraph.format.underline && isFirstCell) || (paragraph.format.strikeout && !isFirstCell);
        boolean drawRight = (paragraph.format.underline && isLastCell);
        boolean drawTop = (paragraph.format.underline && isFirstLine) || (paragraph.format.bold && !isFirstLine);
        boolean drawBottom = (paragraph.format.underline && isLastLine);
        if (drawLeft) {
            drawLine(
                    DateParseHelper.packFloats(cell.x, cell.bottom()),
                    DateParseHelper.packFloats(cell.x, cell.y),
                    output
            );
        }
        if (drawRight) {
            drawLine(
                    DateParseHelper.packFloats(cell.right(), cell.bottom()),
                    DateParseHelper.packFloats(cell.right(), cell.y),
                    output
            );
        }
        if (drawTop) {
            drawLine(
                    DateParseHelper.packFloats(cell.x, cell.y),
                    DateParseHelper.packFloats(cell.right(), cell.y),
                    output
            );
        }
        if (drawBottom) {
            drawLine(
                    DateParseHelper.packFloats(cell.x, cell.bottom()),
                    DateParseHelper.packFloats(cell.right(), cell.bottom()),
                    output
            );
        }
    }

    /**
     * Fetched from the scale on every call, so layoutLines reads the current points each time.
     */
    public final TextRun5[] getCells() {
        return styleSource.getScale().getPoints();
    }

}
