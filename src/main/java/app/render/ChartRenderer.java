/*
 * Renders one chart element into layout boxes. The transform method pushes table state and, when
 * the chart model has its own cursor, swaps the source document to it. It then builds a
 * TableLayout3 engine, gives each series box a renderer chosen by chart type, and draws the outer
 * frame. After that it reserves margins for the title cell, legend and axes, and builds the plot
 * area through DrawingLayout: it feeds series and trendline ranges into the axis scales, renders
 * each series and places its data labels. Finally it adds the legend, title cell and pending axis
 * placements, and restores the saved document and table state before returning the resulting box.
 */
package app.render;

import app.core.AffineTransform;
import app.core.ArcSegment;
import app.core.CalendarSource;
import app.core.CloneableDictionary;
import app.core.CopyableOperation;
import app.core.DateFormats;
import app.core.DateParseHelper;
import app.core.BrushWriter;
import app.core.Drawable;
import app.core.IntHashMap2;
import app.core.ContainerNode2;
import app.core.PathBuilder;
import app.core.Rect2;
import app.core.TimeOffset;
import doc.util.Strings;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class ChartRenderer implements Transformer2 {
    /**
     * Returns the context's parent element as an ElementStyle, or null when the parent is of
     * another type; transform dereferences the result directly, so it requires an ElementStyle
     * parent.
     */
    public final ElementStyle getChartModel() {
        Class<ElementStyle> cls = ElementStyle.class;
        BaseElement parentElement = this.context.parentElement;
        if (!cls.isInstance(parentElement)) {
            parentElement = null;
        }
        return (ElementStyle) parentElement;
    }

    /**
     * Keeps the element; getChartModel reads its parentElement on every call, so the model is
     * looked up afresh each time rather than captured here.
     */
    public ChartRenderer(DrawingElement drawingElement) {
        this.context = drawingElement;
    }

    /**
     * Builds the chart and returns the current box of its layout context after every pushed box
     * has been popped again; the pushState and document swap at the top are undone at the bottom,
     * so both must stay paired if steps are added between them.
     */
    @Override
    public final CopyableOperation transform(SourceRecord2 context2) {
        Rect2 rect2;
        boolean z;
        // Matched by the popState just before the return; an early return between the two would
        // leave the table state pushed.
        context2.table.pushState(getChartModel().getShape());
        // z records whether the chart model brings its own cursor; only then is the source
        // document replaced, and only then is it put back at the end.
        if (getChartModel().cursor != null) {
            z = true;
        } else {
            z = false;
        }
        // Saved before any swap so the original document can be restored on the way out.
        Tagged3 document = ((DocumentContext4) context2.source).getDocument();
        if (z) {
            ((DocumentContext4) context2.source).document = getChartModel().cursor;
        }
        // The LayoutContext wraps the chart model and the record; the TableLayout3 built on it
        // owns the margins, the pending list and the document that the remaining steps update.
        LayoutContext lc = new LayoutContext(getChartModel(), context2);
        TableLayout3 ChartLayoutEngine = new TableLayout3(this.context, lc);
        // Each series box gets its emitter in attributes, chosen by its chart type; codes sharing
        // a case share a renderer, for example 7, 8 and 9 all get ArcShape2, and an unknown code
        // aborts the whole transform with IllegalArgumentException.
        Iterator<LayoutBox> it = ChartLayoutEngine.layoutContext.background.series.series.iterator();
        while (it.hasNext()) {
            LayoutBox o = it.next();
            switch (o.getChartType()) {
                case 0:
                case 1:
                    o.attributes = new CurveRenderer(o);
                    break;
                case 2:
                case 3:
                    o.attributes = new PathSmoother(o);
                    break;
                case 4:
                    o.attributes = new CandlestickRenderer(o);
                    break;
                case 5:
                    o.attributes = new PathRenderer(o);
                    break;
                case 6:
                    o.attributes = new RowWriter2(o);
                    break;
                case 7:
                case 8:
                case 9:
                    o.attributes = new ArcShape2(o);
                    break;
                case 10:
                case 11:
                    o.attributes = new BarChartRenderer(o);
                    break;
                case 12:
                    o.attributes = new SliceLayoutEngine(o);
                    break;
                case 13:
                case 14:
                    o.attributes = new StockChartRenderer(o);
                    break;
                case 15:
                    o.attributes = new ShapeDrawable(o);
                    break;
                default:
                    throw new IllegalArgumentException("Unexpected chart type.");
            }
        }
        // Whole-chart bounds, used for the outer frame and for the holder box.
        Rect2 bounds = ChartLayoutEngine.getBounds();
        ContainerNode2 path2 = null;
        // The hidden flag selects a rounded frame; otherwise the frame is the plain bounds
        // rectangle.
        if (ChartLayoutEngine.layoutContext.hidden) {
            // rounded frame made of four quarter arcs
            float min = Math.min(Math.min(254000.0f, bounds.height), bounds.width);
            path2 = new ContainerNode2();
            PathBuilder builder = Helpers.createAndWrite(path2);
            // The four arcs sit in the top-left, top-right, bottom-right and bottom-left corner
            // squares, starting at 180, 270, 0 and 90 degrees and each sweeping 90, so together
            // they turn once around the frame.
            ArcSegment arcSegment = new ArcSegment(new Rect2(bounds.left, bounds.top, min, min), 180.0d, 90.0d);
            ArcSegment arcSegment2 = new ArcSegment(new Rect2(bounds.getRight() - min, bounds.top, min, min), 270.0d, 90.0d);
            ArcSegment arcSegment3 = new ArcSegment(new Rect2(bounds.getRight() - min, bounds.getBottom() - min, min, min), 0.0d, 90.0d);
            ArcSegment arcSegment4 = new ArcSegment(new Rect2(bounds.left, bounds.getBottom() - min, min, min), 90.0d, 90.0d);
            builder.addArc(arcSegment);
            builder.addArc(arcSegment2);
            builder.addArc(arcSegment3);
            builder.addArc(arcSegment4);
            // Setting closed makes the builder join the last arc back to the first, which closes
            // the straight edges between corners.
            builder.closed = true;
        } else {
            path2 = ContainerNode2.fromReader(bounds);
        }
        // The frame takes its styling from the layout context's font state; the cursor's
        // paragraphFactory is created once on first use and reused afterwards.
        Border computeStyling = ChartLayoutEngine.layoutContext.getFontState();
        StyleFactoryHub CursorBase = ChartLayoutEngine.document.cursor;
        if (CursorBase.paragraphFactory == null) {
            CursorBase.paragraphFactory = new DefaultRuleStyler(CursorBase.context);
        }
        FormatUtils.applyFrame(path2, computeStyling, null, CursorBase.paragraphFactory, 0);
        // The frame is added to the current box before the holder box, so it is placed ahead of
        // every later chart part.
        ChartLayoutEngine.document.currentBox().add(path2);
        // holderBox spans the chart bounds and is pushed so the following output goes into it;
        // document.popBox near the end closes it.
        CloneableDictionary holderBox = new CloneableDictionary();
        holderBox.value = ContainerNode2.fromReader(ChartLayoutEngine.getBounds());
        LayoutContext chartModel = ChartLayoutEngine.document;
        chartModel.currentBox().add(holderBox);
        chartModel.stack.push(holderBox);
        // Each margin grows by the cursor's defaultSpacing before anything is laid out inside, so
        // all later parts start inset from the frame.
        ChartLayoutEngine.marginLeft += ChartLayoutEngine.document.cursor.defaultSpacing;
        ChartLayoutEngine.marginTop += ChartLayoutEngine.document.cursor.defaultSpacing;
        ChartLayoutEngine.marginRight += ChartLayoutEngine.document.cursor.defaultSpacing;
        ChartLayoutEngine.marginBottom += ChartLayoutEngine.document.cursor.defaultSpacing;
        // The background is laid out into cellBox now, but its output is only added to a box near
        // the end, and only when it is not empty.
        ChartLayoutEngine.cellBox = ChartLayoutEngine.layoutCell(ChartLayoutEngine.layoutContext.background);
        // The legend is measured against the bounds as they stand after the spacing inset.
        TrendlineLayout trendlineLayout = new TrendlineLayout(ChartLayoutEngine.layoutContext, ChartLayoutEngine.document, ChartLayoutEngine.getBounds());
        int legendSide;
        // The legend side is computed only when the legend series exists and is not locked;
        // otherwise its stated position is used unchanged.
        if (!(trendlineLayout.series == null || trendlineLayout.series.locked)) {
            // choose the side on which the legend takes the least relative space
            trendlineLayout.finishLayout();
            float intBitsToFloat = Float.intBitsToFloat((int) trendlineLayout.context.width);
            // float_ serves as the height divisor for the vertical shares and intBitsToFloat as
            // the width divisor for the horizontal ones.
            float float_ = Strings.toFloat(trendlineLayout.context.width);
            Rect2 layoutBounds = trendlineLayout.layoutRoot.computeBounds(trendlineLayout.group);
            float f = layoutBounds.getBottom() - 0.0f;
            float chartHeight = float_ + 0.0f;
            // topShare is the legend's bottom over the height, and bottomShare the gap from its top to the bottom
            // edge over the height; leftShare and rightShare do the same across the width. The smaller fraction
            // of a pair names the nearer edge: height 100 with the legend from 70 to 90 gives topShare
            // 0.9 and bottomShare 0.3, so bottom (1) wins over top (4).
            float topShare = f / float_;
            float bottomShare = (chartHeight - layoutBounds.top) / float_;
            float legendRight = layoutBounds.getRight() - 0.0f;
            float chartWidth = 0.0f + intBitsToFloat;
            float leftShare = legendRight / intBitsToFloat;
            float rightShare = (chartWidth - layoutBounds.left) / intBitsToFloat;
            // The stated position caps the share of its own side at the legend's size over the
            // chart size. With the height 100 example, a legend 20 high and position 1 make
            // bottomShare min(0.2, 0.3) = 0.2. Position 5 behaves like 3, and other values leave
            // the shares unchanged.
            switch (trendlineLayout.getPosition()) {
                case 1:
                    bottomShare = Math.min(layoutBounds.height / float_, bottomShare);
                    break;
                case 2:
                    leftShare = Math.min(layoutBounds.width / intBitsToFloat, leftShare);
                    break;
                case 3:
                    rightShare = Math.min(layoutBounds.width / intBitsToFloat, rightShare);
                    break;
                case 4:
                    topShare = Math.min(layoutBounds.height / float_, topShare);
                    break;
                case 5:
                    rightShare = Math.min(layoutBounds.width / intBitsToFloat, rightShare);
                    break;
            }
            int i;
            int horizontalSide;
            // On a tie the bottom (1) is chosen over the top.
            if (topShare < bottomShare) {
                i = 4;
            } else {
                i = 1;
            }
            // On a tie the right side (3) is chosen over the left.
            if (leftShare < rightShare) {
                horizontalSide = 2;
            } else {
                horizontalSide = 3;
            }
            // The nearer edge of the closer pair wins, and a tie goes to the horizontal side: a
            // vertical minimum of 0.2 against a horizontal one of 0.4 gives side 1.
            if (Math.min(topShare, bottomShare) < Math.min(leftShare, rightShare)) {
                legendSide = i;
            } else {
                legendSide = horizontalSide;
            }
        } else {
            legendSide = trendlineLayout.getPosition();
        }
        // Only a missing or unlocked legend series reserves space. Sides 1 and 4 add the legend's
        // cursor extent plus spacing, sides 2, 3 and 5 add its maxValue plus spacing, and any
        // other side reserves nothing.
        if (trendlineLayout.series == null || !trendlineLayout.series.locked) {
            switch (legendSide) {
                case 1:
                    ChartLayoutEngine.marginBottom += trendlineLayout.cursor + ChartLayoutEngine.document.cursor.defaultSpacing;
                    break;
                case 2:
                    ChartLayoutEngine.marginLeft += trendlineLayout.maxValue + ChartLayoutEngine.document.cursor.defaultSpacing;
                    break;
                case 3:
                case 5:
                    ChartLayoutEngine.marginRight += trendlineLayout.maxValue + ChartLayoutEngine.document.cursor.defaultSpacing;
                    break;
                case 4:
                    ChartLayoutEngine.marginTop += trendlineLayout.cursor + ChartLayoutEngine.document.cursor.defaultSpacing;
                    break;
            }
        }
        // The legend is kept so it can be finished and added once the plot is drawn.
        ChartLayoutEngine.spanInfo = trendlineLayout;
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        // The background's axes are split by orientation: vertical edges go into arrayList, all
        // others into arrayList2.
        IntHashMap2.KeySet.ValueIterator axisIterator = (IntHashMap2.KeySet.ValueIterator) ((IntHashMap2.KeySet) ChartLayoutEngine.layoutContext.background.series.pointMap.values()).iterator();
        while (axisIterator.hasNext()) {
            ChartAxis next = (ChartAxis) axisIterator.next();
            if (next.isVerticalEdge()) {
                arrayList.add(next);
                arrayList.size();
            } else {
                arrayList2.add(next);
                arrayList2.size();
            }
        }
        // Vertical axes are laid out now but queued to pending only after the horizontal ones,
        // once the shift shift is known.
        ArrayList arrayList3 = new ArrayList();
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            ChartAxis next2 = (ChartAxis) it2.next();
            // Each vertical axis contributes its own placement, followed by one for its line
            // format when it has one.
            arrayList3.add(ChartLayoutEngine.layoutCell(next2));
            arrayList3.size();
            if (next2.getLineFormat() != null) {
                arrayList3.add(ChartLayoutEngine.layoutCell(next2.getLineFormat()));
                arrayList3.size();
            }
        }
        // The top and bottom margins are recorded before the horizontal axes are laid out, so
        // their growth can be measured.
        float topBefore = ChartLayoutEngine.marginTop;
        float bottomBefore = ChartLayoutEngine.marginBottom;
        Iterator it3 = arrayList2.iterator();
        while (it3.hasNext()) {
            ChartAxis next3 = (ChartAxis) it3.next();
            // Horizontal axes are queued to pending right away, ahead of the vertical ones.
            Strings.addToPending(ChartLayoutEngine.pending, ChartLayoutEngine.layoutCell(next3));
            if (next3.getLineFormat() != null) {
                Strings.addToPending(ChartLayoutEngine.pending, ChartLayoutEngine.layoutCell(next3.getLineFormat()));
            }
        }
        // shift the vertical axes by the space the horizontal axes took
        float shift = (ChartLayoutEngine.marginTop - topBefore) - (ChartLayoutEngine.marginBottom - bottomBefore);
        Iterator it4 = arrayList3.iterator();
        while (it4.hasNext()) {
            FramePlacement placement = (FramePlacement) it4.next();
            // A transform is created when the output has none, so translate always has one to act
            // on.
            if (placement.output.parent == null) {
                placement.output.parent = new AffineTransform();
            }
            placement.output.parent.translate(0.0f, shift);
            Strings.addToPending(ChartLayoutEngine.pending, placement);
        }
        // The plot area's DrawingLayout is built only now, with the margins already final;
        // holderBox2 receives the plot content and is offset by the shape bounds at the end.
        ChartLayoutEngine.drawingLayout = new DrawingLayout(ChartLayoutEngine.layoutContext.background, ChartLayoutEngine.document, ChartLayoutEngine.getBounds());
        DrawingLayout drawingLayout = ChartLayoutEngine.drawingLayout;
        CloneableDictionary holderBox2 = new CloneableDictionary();
        LayoutContext lc2 = drawingLayout.context;
        lc2.currentBox().add(holderBox2);
        lc2.stack.push(holderBox2);
        PlotAreaBuilder model = drawingLayout.drawingData;
        Rect2 boundsRect = drawingLayout.shapeBounds;
        LayoutContext chartContext = drawingLayout.context;
        // Every axis of the plot model gets the layout context before any range is collected into
        // it.
        IntHashMap2.KeySet.ValueIterator axisIterator2 = (IntHashMap2.KeySet.ValueIterator) ((IntHashMap2.KeySet) model.pointMap.values()).iterator();
        while (axisIterator2.hasNext()) {
            ((ChartAxis) axisIterator2.next()).context = chartContext;
        }
        Iterator<LayoutBox> it5 = model.series.iterator();
        while (it5.hasNext()) {
            LayoutBox seriesBox = it5.next();
            // Only block-type series boxes carry a pair of axes; both get the same plot area,
            // computed with the first axis's orientation.
            if (seriesBox.isBlockType()) {
                DualSource box = (DualSource) seriesBox;
                Rect2 computeBounds = model.computeBounds(seriesBox, boundsRect, chartContext, box.first().isVerticalEdge());
                box.second().plotArea = computeBounds;
                box.first().plotArea = computeBounds;
                Iterator it6 = seriesBox.getChildren().iterator();
                while (it6.hasNext()) {
                    Series2 Series22 = (Series2) it6.next();
                    ValueSeries vs = Series22.getYRange();
                    ChartAxis box2 = box.second();
                    // Value text is rewritten only when the second axis has type 0 and the y
                    // range's owner is at state 2, except when the axis is reversed and the range
                    // is marked.
                    if (!(box2.type != 0 || vs.owner() == null || vs.owner().currentIndex != 2 || (box2.isReversed() && vs.isMarked()))) {
                        Series Series3 = vs.owner();
                        String format = box2.getTitleText();
                        boolean flag = vs.isMarked();
                        if (Series3.currentIndex == 2) {
                            // Moving the owner to state 1 makes any other series sharing this
                            // owner skip the rewrite, so it runs once per owner.
                            Series3.currentIndex = 1;
                            IntHashMap2 obj = new IntHashMap2(0);
                            long j = 0L;
                            // For a marked range, a first pass finds the smallest (d) and largest
                            // value, and the step is their span divided by the number of entries.
                            if (flag) {
                                IntHashMap2 values = Series3.values;
                                // The modification count is captured so that a change to the map
                                // during the scan throws instead of reading stale slots.
                                int version = values.modCount;
                                int index = -1;
                                double d = Double.MAX_VALUE;
                                double maxValue = -Double.MAX_VALUE;
                                while (true) {
                                    if (version != values.modCount) {
                                        throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
                                    }
                                    // advance to the next occupied slot
                                    boolean found = false;
                                    while (true) {
                                        index++;
                                        if (index >= values.usedSlots) {
                                            index = -1;
                                            break;
                                        }
                                        // A negative hash marks a free slot, which the scan passes
                                        // over.
                                        if (values.hashes[index] >= 0) {
                                            found = true;
                                            break;
                                        }
                                    }
                                    if (!found) {
                                        break;
                                    }
                                    if (index == -1) {
                                        throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                                    }
                                    TextRun5 textRun = (TextRun5) values.values[index];
                                    d = Math.min(d, textRun.getValue());
                                    maxValue = Math.max(maxValue, textRun.getValue());
                                }
                                double size = (double) Series3.values.size();
                                CalendarSource cs = CalendarSource.fromDouble(0.0d);
                                // The step is turned into calendar ticks by adding it to the zero
                                // date: values spanning 10 days over 5 entries give a 2-day step.
                                long interval = CalendarSource.add(CalendarSource.fromDouble((maxValue - d) / size), cs).value;
                                // snap the step to a day, an hour, a minute or a second (100 ns ticks)
                                if (Series.roundedDiv(interval, CalendarSource.TICKS_PER_DAY) > 0L) {
                                    j = CalendarSource.TICKS_PER_DAY;
                                } else if (Series.roundedDiv(interval, TimeOffset.TICKS_PER_HOUR) > 0L) {
                                    j = TimeOffset.TICKS_PER_HOUR;
                                } else if (Series.roundedDiv(interval, TimeOffset.TICKS_PER_MINUTE) > 0L) {
                                    j = TimeOffset.TICKS_PER_MINUTE;
                                } else if (Series.roundedDiv(interval, CalendarSource.TICKS_PER_SECOND) > 0L) {
                                    j = CalendarSource.TICKS_PER_SECOND;
                                } else {
                                    j = interval;
                                }
                            }
                            // A general axis format falls back to the owner's own format code.
                            if (FormatName.isGeneral(format)) {
                                format = Series3.formatCode;
                            }
                            // A second pass rebuilds the values under the same keys into obj; each
                            // entry keeps its order and its text, unless the range is marked and
                            // the entry's type is not 0.
                            IntHashMap2 values2 = Series3.values;
                            int version2 = values2.modCount;
                            int index2 = -1;
                            while (true) {
                                if (version2 != values2.modCount) {
                                    throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
                                }
                                // advance to the next occupied slot
                                boolean found = false;
                                while (true) {
                                    index2++;
                                    if (index2 >= values2.usedSlots) {
                                        index2 = -1;
                                        break;
                                    }
                                    if (values2.hashes[index2] >= 0) {
                                        found = true;
                                        break;
                                    }
                                }
                                if (!found) {
                                    break;
                                }
                                if (index2 == -1) {
                                    throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                                }
                                TextRun5 textRun2 = (TextRun5) values2.values[index2];
                                String string = textRun2.getText();
                                if (flag && textRun2.type != 0) {
                                    CalendarSource cs2 = CalendarSource.fromDouble(textRun2.getValue());
                                    // The value is rounded to a whole multiple of j before
                                    // formatting, so labels land on day, hour, minute or second
                                    // boundaries.
                                    CalendarSource cs3 = new CalendarSource(Series.roundedDiv(cs2.toLong(), j) * j);
                                    if (FormatName.isGeneral(format)) {
                                        // When no specific format is left, the default date
                                        // pattern is used.
                                        format = DateFormats.getDefaultPattern();
                                    }
                                    string = cs3.format(FormatUtils.toSimpleFormat(format));
                                }
                                if (index2 == -1) {
                                    throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                                }
                                obj.put(values2.keys[index2], new TextValue(textRun2.order, string), false);
                            }
                            // The owner's values are replaced by the relabelled map.
                            Series3.values = obj;
                        }
                    }
                    // The y range is collected unless it is empty while the axis scale already
                    // holds points. A marked range with an owner counts the owner's visible
                    // entries; otherwise the series point count is used.
                    if (!Series22.getYRange().isEmpty() || box.second().getLayoutStrategy().pointSet.size() <= 0) {
                        int pointCount = Series22.getYRange().owner() != null && Series22.getYRange().isMarked() ? Series22.getYRange().owner().visibleCount : Series22.getPointCount();
                        box.second().getLayoutStrategy().collectAll(Series22.getYRange(), Series22.xBinding, pointCount);
                    }
                    // The x range goes to the first axis for every series, empty or not.
                    box.first().getLayoutStrategy().collectAll(Series22.getXRange(), Series22.yBinding, Series22.getPointCount());
                    // When the first axis has a line format, every trend point that is a
                    // CssLength2 takes that format's value as its divisor; points of other types
                    // are skipped.
                    if (box.first().getLineFormat() != null) {
                        for (int pointIndex = 0; pointIndex < Series22.getPointCount(); pointIndex++) {
                            Class<CssLength2> cls = CssLength2.class;
                            TextRun5 next4 = Series22.getTrendRange().get(pointIndex);
                            if (!cls.isInstance(next4)) {
                                next4 = null;
                            }
                            CssLength2 colorPicker = (CssLength2) next4;
                            if (colorPicker != null) {
                                colorPicker.divisor = box.first().getLineFormat().getValue();
                            }
                        }
                    }
                    // Each trendline adds its fitted values to the second axis and its forecast to
                    // the first; computeTrendline runs lazily, whenever fittedSeries is still
                    // null.
                    Iterator<Trendline> it7 = Series22.children.iterator();
                    while (it7.hasNext()) {
                        Trendline trendline = it7.next();
                        box.second().getLayoutStrategy().collectAll(trendline.getFitted(), null, trendline.getFitted().owner().pointCount);
                        SeriesScale seriesScale = box.first().getLayoutStrategy();
                        if (trendline.fittedSeries == null) {
                            trendline.computeTrendline();
                        }
                        ValueSeries valueSeries = trendline.forecastSeries;
                        if (trendline.fittedSeries == null) {
                            trendline.computeTrendline();
                        }
                        seriesScale.collectAll(valueSeries, null, trendline.forecastSeries.owner().pointCount);
                    }
                }
                // Property 12 selects the first axis's direction: 1 reverses it, 2 hides it, and
                // any other value does neither.
                box.first().reversed = ((Integer) seriesBox.properties.get(12)).intValue() == 1;
                box.first().hidden = ((Integer) seriesBox.properties.get(12)).intValue() == 2;
                // These flags are ORed in, so once any series box on the axis sets them they stay
                // set; chart type 13 turns on minorVisible.
                box.first().crossesAtMax = box.first().crossesAtMax | seriesBox.isInlineType();
                box.first().minorVisible = box.first().minorVisible | (seriesBox.getChartType() == 13);
            }
        }
        // Axis linking runs only with at least two series and at least one axis. Visible axes are
        // gathered by orientation, while a hidden one is kept, and if there are several hidden
        // ones of an orientation the last found is kept.
        if (model.series.size() >= 2 && model.pointMap.size() != 0) {
            ArrayList arrayList4 = new ArrayList();
            ArrayList arrayList5 = new ArrayList();
            IntHashMap2.KeySet.ValueIterator axisIterator3 = (IntHashMap2.KeySet.ValueIterator) ((IntHashMap2.KeySet) model.pointMap.values()).iterator();
            ChartAxis axis = null;
            ChartAxis axis2 = null;
            while (axisIterator3.hasNext()) {
                ChartAxis candidate = (ChartAxis) axisIterator3.next();
                if (candidate.isVerticalEdge()) {
                    if (candidate.isVisible()) {
                        arrayList5.add(candidate);
                        arrayList5.size();
                    } else {
                        axis2 = candidate;
                    }
                } else if (candidate.isVisible()) {
                    arrayList4.add(candidate);
                    arrayList4.size();
                } else {
                    axis = candidate;
                }
            }
            // The hidden horizontal axis is connected to each visible horizontal axis.
            if (axis != null) {
                Iterator it8 = arrayList4.iterator();
                while (it8.hasNext()) {
                    model.connect(axis, (ChartAxis) it8.next());
                }
            }
            // A hidden vertical axis, when found, is likewise connected to each visible vertical
            // axis.
            if (axis2 != null) {
                ChartAxis axis3 = axis2;
                Iterator it9 = arrayList5.iterator();
                while (it9.hasNext()) {
                    model.connect(axis3, (ChartAxis) it9.next());
                }
            }
        }
        // Each margin is the largest value any non-empty series layout asks for, using its ascent,
        // width, kind code and baseline for left, top, right and bottom in turn.
        Iterator<LayoutBox> it10 = drawingLayout.drawingData.series.iterator();
        while (it10.hasNext()) {
            LayoutBox layoutBox = it10.next();
            if (layoutBox.getChildren().size() != 0) {
                LayoutTarget layoutTarget = drawingLayout.getOrCreateLayout(layoutBox);
                drawingLayout.marginLeft = Math.max(drawingLayout.marginLeft, layoutTarget.getAscent());
                drawingLayout.marginTop = Math.max(drawingLayout.marginTop, layoutTarget.getWidth());
                drawingLayout.marginRight = Math.max(drawingLayout.marginRight, layoutTarget.getKindCode());
                drawingLayout.marginBottom = Math.max(drawingLayout.marginBottom, layoutTarget.getBaseline());
            }
        }
        // Every cached layout gets the same margins, so all plots share one inner rectangle.
        Iterator it11 = drawingLayout.layoutCache.entrySet().iterator();
        while (it11.hasNext()) {
            ((LayoutTarget) ((Map.Entry) it11.next()).getValue()).setBounds(drawingLayout.marginLeft, drawingLayout.marginTop, drawingLayout.marginRight, drawingLayout.marginBottom);
        }
        BaseTileProvider styleBase = null;
        // A single series of type 7, 8, 9 or 12 uses the style factory. Other charts use the
        // symbol factory when the plot has an axis and the equation factory when it does not; each
        // factory is created on the cursor the first time it is needed.
        if (drawingLayout.drawingData.series.size() != 1 || (((LayoutBox) drawingLayout.drawingData.series.get(0)).getChartType() != 7 && ((LayoutBox) drawingLayout.drawingData.series.get(0)).getChartType() != 8 && ((LayoutBox) drawingLayout.drawingData.series.get(0)).getChartType() != 9 && ((LayoutBox) drawingLayout.drawingData.series.get(0)).getChartType() != 12)) {
            if (drawingLayout.drawingData.axis != null) {
                StyleFactoryHub ChartCursor = drawingLayout.context.cursor;
                if (ChartCursor.symbolFactory == null) {
                    ChartCursor.symbolFactory = new SeriesDefaults(ChartCursor.context);
                }
                styleBase = ChartCursor.symbolFactory;
            } else {
                StyleFactoryHub styleBase2 = drawingLayout.context.cursor;
                if (styleBase2.equationFactory == null) {
                    styleBase2.equationFactory = new NumberingStyle(styleBase2.context);
                }
                styleBase = styleBase2.equationFactory;
            }
        } else {
            StyleFactoryHub ChartCursor2 = drawingLayout.context.cursor;
            if (ChartCursor2.styleFactory == null) {
                ChartCursor2.styleFactory = new DefaultStyleFactory(ChartCursor2.context);
            }
            styleBase = ChartCursor2.styleFactory;
        }
        // With an axis, the fill covers the whole shape from the origin; without one, it is inset
        // by the margins. A 1000 by 800 shape with margins 50, 20, 30 and 40 gives Rect2(50, 20,
        // 920, 740).
        if (drawingLayout.drawingData.axis != null) {
            rect2 = new Rect2(0.0f, 0.0f, drawingLayout.shapeBounds.width, drawingLayout.shapeBounds.height);
        } else {
            float left = drawingLayout.marginLeft;
            float top = drawingLayout.marginTop;
            rect2 = new Rect2(left, top, drawingLayout.shapeBounds.width - (drawingLayout.marginRight + left), drawingLayout.shapeBounds.height - (drawingLayout.marginBottom + top));
        }
        ContainerNode2 fromReader = ContainerNode2.fromReader(rect2);
        FormatUtils.applyFrame(fromReader, drawingLayout.drawingData.getFill(), null, styleBase, 1);
        drawingLayout.context.currentBox().add(fromReader);
        // Each non-empty series is reset, flushed and rendered into its own holder box, which is
        // clipped to the layout size only when that size is not empty; its labels are placed
        // before finish is called.
        Iterator<LayoutBox> it12 = drawingLayout.drawingData.series.iterator();
        while (it12.hasNext()) {
            LayoutBox next5 = it12.next();
            if (next5.getChildren().size() != 0) {
                LayoutTarget next6 = drawingLayout.getOrCreateLayout(next5);
                next6.reset();
                next6.flush();
                CloneableDictionary holderBox3 = new CloneableDictionary();
                if (!next6.getSize().isEmpty()) {
                    holderBox3.value = ContainerNode2.fromReader(next6.getSize());
                }
                LayoutContext chartContext2 = drawingLayout.context;
                chartContext2.currentBox().add(holderBox3);
                chartContext2.stack.push(holderBox3);
                LayoutContext chartContext3 = drawingLayout.context;
                if (next5.getChildren().size() != 0) {
                    EdgeEmitter emitter = next5.attributes;
                    // Each render gets a fresh ElementState built from the layout's origin.
                    emitter.shaderTable = new ElementState(chartContext3, emitter.layoutNode, next6.getOrigin());
                    emitter.render(next6, chartContext3);
                }
                // Closes the series holder before its labels are handled.
                drawingLayout.context.popBox();
                if (next5.getChildren().size() != 0) {
                    EdgeEmitter ChartView = next5.attributes;
                    // The labels keep the layout origin as their offset only when the layout is full.
                    if (!next6.isFull()) {
                        ChartView.shaderTable.attributes = Rect2.EMPTY;
                    }
                    Iterator it13 = ChartView.pendingItems.iterator();
                    while (it13.hasNext()) {
                        DataLabelLayout dataLabels = (DataLabelLayout) it13.next();
                        // Labels forced inside, or moved by a manual layout with leader lines
                        // (flag 13) on, are placed now. pointIndex 7 to 9 start the leader at the slice
                        // edge; others start it at the pivot.
                        if ((dataLabels.point.getStyle() != null && ((Boolean) dataLabels.point.properties.getProperty(13)).booleanValue()) || dataLabels.forceInside) {
                            dataLabels.keepWithinChart();
                            if (dataLabels.pointIndex == 7 || dataLabels.pointIndex == 8 || dataLabels.pointIndex == 9) {
                                boolean doughnut;
                                if (dataLabels.pointIndex != 9) {
                                    doughnut = false;
                                } else {
                                    doughnut = true;
                                }
                                // distance is half the gap between the label's start and end
                                // points. For a doughnut, the point bounds shrink by it on every
                                // side, so a 40 gap moves the arc 20 inward into the middle of the
                                // ring.
                                float distance = DateParseHelper.distance(dataLabels.startPoint, dataLabels.endPoint) / 2.0f;
                                Rect2 h1 = dataLabels.pointBounds;
                                if (doughnut) {
                                    h1 = Rect2.inflate(dataLabels.pointBounds, -distance, -distance);
                                }
                                // The leader starts at the end of an arc running from 0 to the
                                // label's middle angle.
                                ArcSegment arcSegment5 = new ArcSegment(h1, 0.0d, dataLabels.getMidAngle());
                                // Points are packed into a long: Float.intBitsToFloat reads x from
                                // the low 32 bits, and DateParseHelper.highFloat reads y from the
                                // high half.
                                long endPoint = arcSegment5.getEndPoint();
                                long[] labelPoints = ChartWriter.computeLabelPoints(endPoint, dataLabels);
                                if (!doughnut) {
                                    // skip labels whose leader line bends by more than 90 degrees
                                    long bendPoint = labelPoints[1];
                                    double highFloat = DateParseHelper.highFloat(arcSegment5.getCenter()) - DateParseHelper.highFloat(endPoint);
                                    double intBitsToFloat2 = (double) (Float.intBitsToFloat((int) arcSegment5.getCenter()) - Float.intBitsToFloat((int) endPoint));
                                    double atan2 = Math.atan2(highFloat, intBitsToFloat2);
                                    double highFloat2 = DateParseHelper.highFloat(endPoint) - DateParseHelper.highFloat(bendPoint);
                                    double intBitsToFloat3 = (double) (Float.intBitsToFloat((int) endPoint) - Float.intBitsToFloat((int) bendPoint));
                                    // The angle between the centre-to-edge direction and the first
                                    // leader segment is converted to degrees: 0 rad against 2 rad
                                    // gives about 114.6, which exceeds 90, so no range is added.
                                    double atan22 = Math.abs(atan2 - Math.atan2(highFloat2, intBitsToFloat3)) * 57.29577951308232d;
                                    if (atan22 > 90.0d) {
                                        continue;
                                    }
                                } else {
                                    // skip labels that would overlap the ring
                                    float distance2 = DateParseHelper.distance(arcSegment5.getCenter(), dataLabels.startPoint);
                                    // Each of the label's four corners is tested against the ring
                                    // sector, using the slice's start angle, its sweep, the half
                                    // sizes of the bounds and the centre distance as the inner
                                    // radii; a single corner inside is enough to skip the label.
                                    long[] corners = BrushWriter.getCorners(dataLabels.bounds);
                                    long centerPoint = BrushWriter.centerPoint(dataLabels.pointBounds);
                                    Rect2 h12 = dataLabels.pointBounds;
                                    float halfWidth = h12.width / 2.0f;
                                    float halfHeight = h12.height / 2.0f;
                                    if (ArcBuilder.isInArc(corners[0], centerPoint, dataLabels.startAngle, dataLabels.sweepValue, halfWidth, halfHeight, distance2, distance2)
                                            || ArcBuilder.isInArc(corners[1], centerPoint, dataLabels.startAngle, dataLabels.sweepValue, halfWidth, halfHeight, distance2, distance2)
                                            || ArcBuilder.isInArc(corners[2], centerPoint, dataLabels.startAngle, dataLabels.sweepValue, halfWidth, halfHeight, distance2, distance2)
                                            || ArcBuilder.isInArc(corners[3], centerPoint, dataLabels.startAngle, dataLabels.sweepValue, halfWidth, halfHeight, distance2, distance2)) {
                                        continue;
                                    }
                                }
                                ChartWriter.addSeriesRange(dataLabels, labelPoints);
                            } else {
                                // Non-slice labels draw their leader from the pivot.
                                ChartWriter.addSeriesRange(dataLabels, ChartWriter.computeLabelPoints(dataLabels.pivot, dataLabels));
                            }
                        }
                    }
                    // The second pass covers every pending label, including those skipped above:
                    // each is kept within the chart, and its shape is attached only when both the
                    // shape and the section's current box exist.
                    Iterator it14 = ChartView.pendingItems.iterator();
                    while (it14.hasNext()) {
                        DataLabelLayout dataLabels2 = (DataLabelLayout) it14.next();
                        dataLabels2.keepWithinChart();
                        Drawable drawable = dataLabels2.chartContext.section.currentBox();
                        CloneableDictionary holderbox = dataLabels2.labelShape;
                        if (!(holderbox == null || drawable == null)) {
                            drawable.attach(holderbox);
                        }
                    }
                }
                // finish runs only after both label passes.
                next6.finish();
            }
        }
        CloneableDictionary currentBox = holderBox2;
        // The plot holder is translated by the shape bounds' origin, so the series drawn in plot
        // coordinates end up inside the chart; it is then popped.
        currentBox.parent = new AffineTransform();
        currentBox.parent.translate(drawingLayout.shapeBounds.left, drawingLayout.shapeBounds.top);
        drawingLayout.context.popBox();
        TrendlineLayout trendlineLayout2 = ChartLayoutEngine.spanInfo;
        // The legend is finished again, now that the margins are final, and its group is added
        // only when it holds something.
        trendlineLayout2.finishLayout();
        if (trendlineLayout2.group.size() > 0) {
            trendlineLayout2.context.currentBox().add(trendlineLayout2.group);
        }
        // The title cell and then the pending placements, horizontal axes first and shifted
        // vertical axes after, are added only when their output is not empty.
        FramePlacement placement2 = ChartLayoutEngine.cellBox;
        if (placement2.output.size() > 0) {
            placement2.context.currentBox().add(placement2.output);
        }
        Iterator it15 = ChartLayoutEngine.pending.iterator();
        while (it15.hasNext()) {
            FramePlacement placement3 = (FramePlacement) it15.next();
            if (placement3.output.size() > 0) {
                placement3.context.currentBox().add(placement3.output);
            }
        }
        ChartLayoutEngine.layoutRows();
        // Closes the holderBox pushed after the frame, so the box read next is the one that
        // encloses the chart.
        ChartLayoutEngine.document.popBox();
        CloneableDictionary currentBox2 = lc.currentBox();
        // The saved document is restored only when it was swapped, and the table state pushed at
        // the start is popped.
        if (z) {
            ((DocumentContext4) context2.source).document = document;
        }
        context2.table.popState();
        return currentBox2;
    }

    /**
     * Element whose parent supplies the chart model; it is public, mutable and set by the
     * constructor.
     */
    public DrawingElement context;
}
