/*
 * Lays out a series chart in a perspective 3D view by offsetting each series by a fixed step
 * (depthX, depthY) and drawing walls, floor, grid lines and series-axis labels from points shifted
 * along that step. setRotation derives the step from the spacing and elevation angles, clamped so
 * the total depth fits in three quarters of the plot height. getTransformMatrix caches a
 * translation across all series the first time it is asked for. Layout hooks widen and narrow the
 * left, right, top and bottom margins by label width and total depth, while draw hooks (reset,
 * addAxisLines, onEnd, layoutFinish) add polygons and lines to the owner's current box. Points
 * travel as two floats in one long, read with Float.intBitsToFloat on the low half and
 * DateParseHelper.highFloat on the other.
 */
package app.render;

import app.core.AffineTransform;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.DateParseHelper;
import app.core.Rect2;
import java.util.ArrayList;

public class PerspectiveChart extends SeriesLayout {
    /**
     * Built lazily by getTransformMatrix and only assigned there in this class, so it keeps the
     * depth values in place at its first use.
     */
    public AffineTransform transform;
    /**
     * Offset of one series step; positive depthY moves points up because every transform here
     * negates it.
     */
    public float depthX;
    public float depthY;

    /**
     * Guards cachedRange, the largest series label extent from getMaxSeriesHeight; set once and
     * not cleared in this class.
     */
    public boolean rangeComputed;
    public float cachedRange;

    /**
     * getScaleFactor sets scale to 1 while this is false; setRotation sets both when it clamps the
     * depth.
     */
    public boolean scaleComputed;
    public float scale;

    public PerspectiveChart(ChartModel plotArea,
                            ShapeElement graphics, LayoutContext plotAreaPainter,
                            Rect2 bounds, boolean reversed) {
        super(plotArea, graphics, plotAreaPainter, bounds, reversed);
        // Without forceSize a notice is reported through the document settings, and construction
        // still goes on.
        if (!chart.extensions.forceSize)
            ((DocumentContext4) owner.config).getSettings().report(1, 2,
                    "Perspective view of 3D charts is not supported.");
        // On the side the depth points toward, a margin must hold the whole depth (|step| × series
        // count); on the opposite side it must hold half an edge width.
        this.left = Math.max(this.left, depthX > 0 ? getEndHalfWidth() : Math.abs(depthX * getSeriesCount()));
        this.right = Math.max(this.right, depthX < 0 ? getEndHalfWidth() : Math.abs(depthX * getSeriesCount()));
        this.top = Math.max(this.top, depthY < 0 ? getStartHalfWidth() : Math.abs(depthY * getSeriesCount()));
        this.bottom = Math.max(this.bottom, depthY > 0 ? getStartHalfWidth() : Math.abs(depthY * getSeriesCount()));
    }

    /**
     * Draws one grid line per tick as a three-point path: front near end, back near end, back far
     * end, so the line runs into depth and then across the back wall.
     */
    @Override
    public final void addAxisLines(ChartAxis axis, long start, long end, boolean horizontal, boolean minor) {
        SeriesScale layout = axis.getLayoutStrategy();
        TextRun5[] ticks = minor ? layout.getPoints() : layout.resolveTicks();
        Border format = minor ? axis.getMinorGrid() : axis.getMajorGrid();
        for (TextRun5 tick : ticks) {
            // points are packed as two floats in one long
            long current = toPacked(tick.getValue(), tick.getValue());
            long next;
            // The tick value is the x coordinate for horizontal lines and the y coordinate
            // otherwise; the other coordinate comes from start for the near end and from end for
            // the far end.
            if (horizontal) {
                next = DateParseHelper.packFloats(Float.intBitsToFloat((int) current), DateParseHelper.highFloat(start));
            } else {
                next = DateParseHelper.packFloats(Float.intBitsToFloat((int) start), DateParseHelper.highFloat(current));
            }

            long point2 = horizontal ? DateParseHelper.packFloats(Float.intBitsToFloat((int) current), DateParseHelper.highFloat(end)) : DateParseHelper.packFloats(Float.intBitsToFloat((int) end), DateParseHelper.highFloat(current));
            // Both ends are pushed back by the full depth of all series.
            long next3D = getTransformMatrix().transformPoint(next);
            long point2_3D = getTransformMatrix().transformPoint(point2);
            // With a vertical edge and spacing above 180 the path runs along the back wall first
            // and then returns to the front at the far end.
            if (axis.isVerticalEdge() && chart.extensions.spacing > 180)
                addPoints(new long[]{next3D, point2_3D, point2}, format, minor);
            else
                addPoints(new long[]{next, next3D, point2_3D}, format, minor);
        }
    }

    /**
     * Draws the back wall, side wall and floor as polygons in the owner's current box, taking the
     * plot corners from the first and last values of the two edges' layout strategies.
     */
    @Override
    public final void reset() {
        long topLeft = toPacked(startEdge.getLayoutStrategy().getFirst(), endEdge.getLayoutStrategy().getFirst());
        long topRight = toPacked(startEdge.getLayoutStrategy().getLast(), endEdge.getLayoutStrategy().getFirst());
        long bottomLeft = toPacked(startEdge.getLayoutStrategy().getFirst(), endEdge.getLayoutStrategy().getLast());
        long bottomRight = toPacked(startEdge.getLayoutStrategy().getLast(), endEdge.getLayoutStrategy().getLast());
        // Shifting the corners by the full depth places them on the back plane.
        long topLeft3D = getTransformMatrix().transformPoint(topLeft);
        long topRight3D = getTransformMatrix().transformPoint(topRight);
        long bottomLeft3D = getTransformMatrix().transformPoint(bottomLeft);
        long bottomRight3D = getTransformMatrix().transformPoint(bottomRight);
        if (chart.backWall != null) {
            ContainerNode2 shape = createPolygon(topLeft3D, topRight3D, bottomRight3D, bottomLeft3D,
                    chart.backWall.getOrCreateInfo(),
                    chart.backWall.fillOptions);
            // Gradient scaling differs per face: 100 here, 50 for the side wall and 75 for the
            // floor.
            shape.attributes = PathTransform.scaleGradient(shape.attributes, 100F);
        }
        if (chart.sideWall != null) {
            // The side wall joins the front edge from topLeft to bottomLeft with its shifted copy.
            ContainerNode2 shape = createPolygon(topLeft, bottomLeft, bottomLeft3D, topLeft3D,
                    chart.sideWall.getOrCreateInfo(),
                    chart.sideWall.fillOptions);
            shape.attributes = PathTransform.scaleGradient(shape.attributes, 50F);
        }
        // When reversed, the floor's front edge spans the start edge's range at the end edge's
        // minimum; otherwise it spans the end edge's range at the start edge's minimum.
        float x1 = reversed ? startEdge.getLayoutStrategy().getFirst() : startEdge.getLayoutStrategy().resolveMin();
        float y1 = reversed ? endEdge.getLayoutStrategy().resolveMin() : endEdge.getLayoutStrategy().getFirst();
        float x2 = reversed ? startEdge.getLayoutStrategy().getLast() : startEdge.getLayoutStrategy().resolveMin();
        float y2 = reversed ? endEdge.getLayoutStrategy().resolveMin() : endEdge.getLayoutStrategy().getLast();
        long first = toPacked(x1, y1);
        long second = toPacked(x2, y2);
        long secondary = getTransformMatrix().transformPoint(first);
        long secondary1 = getTransformMatrix().transformPoint(second);
        // getFloorFormat substitutes a new Copyable when the chart has no floor, so this branch is
        // taken in every case.
        if (getFloorFormat() != null) {
            ContainerNode2 polygon = createPolygon(first, second, secondary1, secondary,
                    getFloorFormat().getOrCreateInfo(),
                    getFloorFormat().fillOptions);
            polygon.attributes = PathTransform.scaleGradient(polygon.attributes, 75F);
        }
    }

    /**
     * The step is size × sin(spacing) across and size × sin(elevation) up, in degrees; spacing
     * between 180 and 360 makes depthX negative. If the vertical step passes getDepthLimit both
     * shrink by one factor: height 400 with 4 series gives limit 75, so size 200 at elevation 30
     * gives depthY 100, scale 0.75, then depthY 75 and depthX cut by a quarter.
     */
    public final void setRotation(float size) {
        depthX = size * (float) Math.sin(Math.toRadians(chart.extensions.spacing));
        depthY = size * (float) Math.sin(Math.toRadians(getElevation()));
        if (Math.abs(getDepthLimit()) < Math.abs(depthY)) {
            scale = getDepthLimit() / Math.abs(depthY);
            scaleComputed = true;
            depthY *= getScaleFactor();
            depthX *= getScaleFactor();
        }
    }

    /**
     * Builds a fresh label for the series title, split into lines and styled from the series axis
     * tick marks and border plus the cursor's text defaults; nothing is cached, so each call lays
     * the title out again.
     */
    public final PositionedShape getSeriesLayout(Series2 series) {
        return PositionedShape.create(FormatUtils.splitLines(series.getTitle()),
                new RenderState(getSeriesGroup().getTickMarks(), getSeriesGroup().getBorder(),
                        owner.cursor.getTextDefaults().defaultStyle, owner.cursor.getTextDefaults().paragraphFormat,
                        owner.cursor.getDefaultProvider(), owner.computeHeight()), owner, false);
    }

    /**
     * Joins the four corners in the given order into one polygon, frames it with the border and
     * fill, and appends it to the owner's current box before returning it so callers can still
     * change its attributes.
     */
    public final ContainerNode2 createPolygon(long topLeft, long topRight, long bottomRight,
                                              long bottomLeft, Border border, StyleSnapshot shadow) {
        ContainerNode2 plotPolygon = ContainerNode2.ofArray(new long[]{topLeft,
                topRight, bottomRight, bottomLeft}, false, true);
        StyleFactoryHub environment = owner.cursor;
        // the frame factory is created on first use
        if (environment.frameFactory == null)
            environment.frameFactory = new ChartStyle2(environment.context);
        FormatUtils.applyFrame(plotPolygon, border, shadow, environment.frameFactory, 0);
        owner.currentBox().addChild(plotPolygon);
        return plotPolygon;
    }

    /**
     * Largest bounds.top over all series labels, 0 when there are none; computed on the first call
     * and reused while rangeComputed stays true.
     */
    public final float getMaxSeriesHeight() {
        if (!rangeComputed) {
            float height = 0;
            for (Series2 series : (ArrayList<Series2>) model.getChildren())
                height = Math.max(height, getSeriesLayout(series).bounds.top);
            cachedRange = height;
            rangeComputed = true;
        }
        return cachedRange;
    }

    /**
     * For spacing from 0 up to 180, depthX is non-negative and series labels go on the right; from
     * 180 they go on the left.
     */
    public final boolean isRotatedBelow180() {
        return chart.extensions.spacing < 180;
    }

    /**
     * Elevation in degrees comes from padding; a negative value hides the series labels and makes
     * onEnd draw nothing.
     */
    public int getElevation() {
        return chart.extensions.padding;
    }

    /**
     * The series axis is found by the index stored under property key 2 of the model.
     */
    public final ChartAxis getSeriesGroup() {
        return chart.series.getPoint((Integer) model.properties.get(2));
    }

    /**
     * The per-series share of the height (width when reversed) goes through computeColumnWidth
     * with the spacing, and the result becomes the step size for setRotation.
     */
    public void updateRotation() {
        float bias = FormatUtils.computeColumnWidth(model, (reversed
                ? getWidth4() : getHeight()) / model.getChildren().size(), chart.extensions.spacing);
        setRotation(bias);
    }

    public final Copyable getFloorFormat() {
        return chart.floor == null ? new Copyable() : chart.floor;
    }

    /**
     * The start box gets the full depth translation when spacing is at least 180 with end label
     * position 1, or below 180 with position 2.
     */
    @Override
    public final CloneableDictionary createStartBox() {
        CloneableDictionary box = super.createStartBox();
        if (chart.extensions.spacing >= 180 && endEdge.getLabelPosition() == 1 ||
                chart.extensions.spacing < 180 && endEdge.getLabelPosition() == 2) {
            box.parent = new AffineTransform();
            box.parent.concatenate(getTransformMatrix());
        }
        return box;
    }

    /**
     * Negative elevation with start label position 0 empties the end box; start label position 3
     * gives it the full depth translation.
     */
    @Override
    public final CloneableDictionary createEndBox() {
        CloneableDictionary box = super.createEndBox();
        if (getElevation() < 0 && startEdge.getLabelPosition() == 0)
            box.children.clear();
        if (startEdge.getLabelPosition() == 3) {
            box.parent = new AffineTransform();
            box.parent.concatenate(getTransformMatrix());
        }
        return box;
    }

    /**
     * Draws the series axis from the floor's front edge back into depth: a tick at each series
     * boundary and a title label per series, moving one depth step per pass.
     */
    @Override
    public final void onEnd() {
        if (getElevation() < 0) return;
        if (getSeriesGroup() != null && !getSeriesGroup().isHidden()) {
            long firstPoint = toPacked(startEdge.getLayoutStrategy().getFirst(), endEdge.getLayoutStrategy().resolveMin());
            long lastPoint = toPacked(startEdge.getLayoutStrategy().getLast(), endEdge.getLayoutStrategy().resolveMin());
            // s starts at the end with the smaller x and e at the larger; spacing below 180 starts
            // from e instead, the side where labels are reserved.
            long s = Float.intBitsToFloat((int) firstPoint) < Float.intBitsToFloat((int) lastPoint) ? firstPoint : lastPoint;
            long e = Float.intBitsToFloat((int) firstPoint) > Float.intBitsToFloat((int) lastPoint) ? firstPoint : lastPoint;
            if (isRotatedBelow180())
                s = e;
            AffineTransform transform2 = new AffineTransform();
            // transform2 moves a point by one series step, unlike getTransformMatrix, which moves
            // it by all of them.
            transform2.translate(depthX, -depthY);

            float x1, x2;

            // Runs seriesCount + 1 times, once per boundary including both ends; with 3 series it
            // visits four boundaries.
            for (int i = 0; i <= getSeriesCount(); i++) {
                Object zero = getSeriesGroup().properties.getValue(16);
                boolean zeroValue = zero != null && ((Integer) zero == 3);
                // A value of 3 under property 16 of the series axis suppresses the tick at every
                // boundary.
                if (!zeroValue) {
                    x1 = Float.intBitsToFloat((int) s);
                    x2 = Float.intBitsToFloat((int) s);
                    int align = getSeriesGroup().getAlignment();
                    float x;
                    // Alignment 0 centres the tick on the boundary; alignment 1 points it left
                    // when spacing is below 180, other alignments point it right there, and both
                    // directions swap from 180 up.
                    if (align == 0) {
                        x = x1 + endEdge.getHalfMeasure();
                        x2 -= endEdge.getHalfMeasure();
                    } else
                        x = x1 + ((align == 1 ? isRotatedBelow180()
                                : !isRotatedBelow180()) ? -endEdge.getHalfMeasure() : endEdge.getHalfMeasure());
                    addLine(DateParseHelper.packFloats(x, DateParseHelper.highFloat(s)),
                            DateParseHelper.packFloats(x2, DateParseHelper.highFloat(s)), endEdge.getBorder());
                }

                long e3D = transform2.transformPoint(s);
                // Labels go only on boundaries at multiples of the interval from countLines, so
                // some series go unlabelled on crowded axes.
                if (i % FormatUtils.countLines(depthY,
                        getSeriesGroup().getTickMarks(), owner) == 0) {
                    // Orientation 0 walks the series in reverse: with 3 series, boundary 0 labels
                    // series 2.
                    int index = getSeriesGroup().getScaling().orientation == 0 ?
                            model.getChildren().size() - 1 - i : i;
                    // Stops on the extra boundary, where index falls outside the series range.
                    if (hasVisibleSeries() && index >= 0 && index < model.getChildren().size()) {
                        PositionedShape layout = getSeriesLayout((Series2) model.getChildren().get(index));
                        // Below 180 the label starts labelOffset to the right; otherwise it moves
                        // left by the offset plus its bounds.top, the same extent shiftOrigin
                        // reserves as margin.
                        float off = isRotatedBelow180() ? getSeriesGroup().getLabelOffset() :
                                -(getSeriesGroup().getLabelOffset() + layout.bounds.top);
                        long position;
                        // Staggered labels sit on the boundary; others sit midway between this
                        // boundary and the next one back, in the middle of the series slot.
                        if (isLabelStaggered())
                            position = DateParseHelper.packFloats(Float.intBitsToFloat((int) s) + off, DateParseHelper.highFloat(s));
                        else
                            position = DateParseHelper.packFloats((Float.intBitsToFloat((int) s) +
                                    Float.intBitsToFloat((int) e3D)) / 2F + off, (DateParseHelper.highFloat(s) +
                                    DateParseHelper.highFloat(e3D)) / 2F);
                        // Subtracting half the label height centres it vertically on the position.
                        layout.shape.parent.translate(Float.intBitsToFloat((int) position),
                                DateParseHelper.highFloat(position) - layout.bounds.height / 2F);
                        owner.currentBox().addChild(layout.shape);
                    }
                }
                // Moving s to the shifted point makes the next pass handle the next boundary back.
                s = e3D;
            }
        }
    }

    /**
     * Reserves margin for series labels on the side chosen by the rotation and for the total
     * horizontal depth on the side depthX points to; layoutLabels subtracts the same amounts, so
     * the two must stay in step.
     */
    private void shiftOrigin() {
        float margin = hasVisibleSeries() ? getMaxSeriesHeight() : 0;
        if (isRotatedBelow180())
            right += margin;
        else
            left += margin;
        // With negative depthX the subtraction adds its magnitude to left.
        if (depthX > 0)
            right += depthX * getSeriesCount();
        else
            left -= depthX * getSeriesCount();
    }

    /**
     * Removes the margins from the last shiftOrigin, recomputes the depth, adds the margins back,
     * then reserves vertical depth; the removal must come before updateRotation, since it relies
     * on depthX still holding the value that was added.
     */
    @Override
    public final void layoutLabels() {
        super.layoutLabels();
        float offset = hasVisibleSeries() ? getMaxSeriesHeight() : 0;
        if (isRotatedBelow180())
            right -= offset;
        else
            left -= offset;
        if (depthX > 0)
            right -= depthX * getSeriesCount();
        else
            left += depthX * getSeriesCount();
        updateRotation();
        shiftOrigin();
        // Positive depthY reserves room at the top, where the series move; otherwise its magnitude
        // goes to the bottom.
        if (depthY > 0)
            top += depthY * getSeriesCount();
        else
            bottom -= depthY * getSeriesCount();
    }

    /**
     * Unlike layoutLabels, this adds the horizontal margins without removing earlier ones first.
     */
    @Override
    public final void prepareLayout() {
        super.prepareLayout();
        updateRotation();
        shiftOrigin();
    }

    /**
     * Draws the two front floor lines (each along one axis at the other's minimum) again every
     * interval steps back, floor(count / interval) + 1 times in all: 4 series at interval 0.5
     * gives 9 pairs.
     */
    public final void drawDepthLines(Border format, double interval,
                                     boolean minor) {
        if (format == null)
            return;
        AffineTransform transform2 = new AffineTransform();
        // One move covers interval series steps, so interval 2 shifts by two steps per copy.
        transform2.translate(depthX * (float) interval, -depthY * (float) interval);
        long first1 = toPacked(startEdge.getLayoutStrategy().getFirst(),
                endEdge.getLayoutStrategy().resolveMin());
        long second1 = toPacked(startEdge.getLayoutStrategy().getLast(),
                endEdge.getLayoutStrategy().resolveMin());
        long first2 = toPacked(startEdge.getLayoutStrategy().resolveMin(),
                endEdge.getLayoutStrategy().getFirst());
        long second2 = toPacked(startEdge.getLayoutStrategy().resolveMin(),
                endEdge.getLayoutStrategy().getLast());
        int n = (int) ((double) getSeriesCount() / interval);
        for (int index = 0; index <= n; index++) {
            addPair(first1, second1, format, minor);
            addPair(first2, second2, format, minor);
            first1 = transform2.transformPoint(first1);
            second1 = transform2.transformPoint(second1);
            first2 = transform2.transformPoint(first2);
            second2 = transform2.transformPoint(second2);
        }
    }

    /**
     * Returns 1 when setRotation has not clamped; after that the stored scale stays until
     * setRotation clamps again.
     */
    public final float getScaleFactor() {
        if (!scaleComputed) {
            scale = 1.0F;
            scaleComputed = true;
        }
        return scale;
    }

    /**
     * Negative elevation or a missing or hidden series axis also hides the labels.
     */
    public final boolean hasVisibleSeries() {
        // The series axis labels show unless its tick label position (slot 24) is 3, none.
        return getElevation() >= 0 && getSeriesGroup() != null &&
                getSeriesGroup().getCrossType() != 3 && !getSeriesGroup().isHidden();
    }

    /**
     * Caps one vertical step at three quarters of the plot height shared among the series: height
     * 300 with 5 series gives 45.
     */
    public final float getDepthLimit() {
        return getHeight() * 3.0F / 4.0F / getSeriesCount();
    }

    /**
     * Not final, so a subclass can return true to place labels on the boundary instead of the slot
     * midpoint.
     */
    public boolean isLabelStaggered() {
        return false;
    }

    /**
     * Falls back to 1 without a series axis, so depth margins and transforms still use one step.
     */
    public int getSeriesCount() {
        if (getSeriesGroup() == null)
            return 1;
        return model.getChildren().size();
    }

    /**
     * Translates by the full depth of all series, from depthX and depthY as they stand on the
     * first call; a later setRotation does not change the cached transform.
     */
    public final AffineTransform getTransformMatrix() {
        if (transform == null) {
            transform = new AffineTransform();
            transform.translate(depthX * getSeriesCount(), -depthY * getSeriesCount());
        }
        return transform;
    }

    /**
     * With more than one series, half the width lost to scaling is added to both left and right:
     * width 300 at scale 0.75 adds 37.5 to each.
     */
    @Override
    public final void onLayoutDone() {
        if (getSeriesCount() > 1) {
            float offset = (getWidth4() - getScaleFactor() * getWidth4()) / 2F;
            right += offset;
            left += offset;
        }
    }

    /**
     * A NaN major unit becomes 1 and a NaN minor unit half the major, so by default minor depth
     * lines fall halfway between series steps.
     */
    @Override
    public final void layoutFinish() {
        if (getSeriesGroup() != null && !getSeriesGroup().isHidden()) {
            double major = Double.isNaN(getSeriesGroup().getMajorUnit()) ? 1 : getSeriesGroup().getMajorUnit();
            double minor = Double.isNaN(getSeriesGroup().getMinorUnit()) ? major / 2 : getSeriesGroup().getMinorUnit();
            if (getSeriesGroup().getMajorGrid() != null)
                drawDepthLines(getSeriesGroup().getMajorGrid(), major, false);
            if (getSeriesGroup().getMinorGrid() != null)
                drawDepthLines(getSeriesGroup().getMinorGrid(), minor, true);
        }
    }

    /**
     * Grows the plot rectangle to take in the depth: with depthX -10 and 4 series, left moves 40
     * further left and the width grows by 40; positive depthY raises top the same way.
     */
    @Override
    public final Rect2 getSize() {
        float zLeft = depthX < 0 ? left + depthX * getSeriesCount() : left;
        float zTop = depthY > 0 ? top - depthY * getSeriesCount() : top;
        float zWidth = getWidth4() + Math.abs(depthX) * getSeriesCount();
        float zHeight = getHeight() + Math.abs(depthY) * getSeriesCount();
        return new Rect2(zLeft, zTop, zWidth, zHeight);
    }

}
