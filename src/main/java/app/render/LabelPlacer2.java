/*
 * Places and draws a text label for a chart series shape. layoutLabel computes the label box from
 * the series bounds and text insets, lets the shared TextBoxLayout lay out the text, shifts the
 * box by vertical anchor and sizes it to the text or the box. drawLabel calls it, wraps the result
 * in a rotated and translated state, and adds that state to a target dictionary, filling an unused
 * TightWrapper with the drawn bounds. The bounds field carries the box from layoutLabel into
 * drawLabel.
 */
package app.render;

import doc.util.Strings;
import app.core.AffineTransform;
import app.core.BoundsCalculator;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.Rect2;
import app.util.Helpers;

public final class LabelPlacer2
{
    /**
     * Shared text layout; its top and height are set as input before layoutNode and read back
     * afterwards as the text size.
     */
    public TextBoxLayout config;
    
    /**
     * Label box from the latest layoutLabel call; empty until then.
     */
    public Rect2 bounds;
    
    public LabelPlacer2(final TextBoxLayout config) {
        this.bounds = Rect2.EMPTY;
        this.config = config;
    }
    
    public final Object layoutLabel(final ChartSeries chartSeries) {
        if (this.config == null) {
            return null;
        }
        // A series without a node in the layout's map gets no label.
        if (this.config.nodeMap.get(chartSeries.series) == null) {
            return null;
        }
        final float rotation = getRotation(chartSeries.series);
        // The box is computed in shape space, then mapped through the series transform when there
        // is one.
        this.bounds = computeBounds(chartSeries, rotation);
        if (chartSeries.transform != null) {
            this.bounds = chartSeries.transform.transformRect(this.bounds);
        }
        // The transformed box width becomes the series' offsetX, which drawLabel later adds to the
        // drawn width.
        chartSeries.offsetX = this.bounds.width;
        final PictureShape2 series = chartSeries.series;
        // Width is kept at least 1 and height at least 0 before layout.
        final float width = Math.max(1.0f, chartSeries.offsetX);
        final float height = Math.max(0.0f, this.bounds.height);
        // Wrap mode 2 means no wrapping: the layout then gets a top of 0 instead of the box width.
        final boolean noWrap = series.getTextInfo().getWrapMode() == 2;
        boolean fitHeight = false;
        // Property 190 lets the final height follow the text, but only when the layout has no
        // siblings.
        if ((boolean)series.getPropertyValue(190) && (this.config == null || !this.config.hasSiblings)) {
            fitHeight = true;
        }
        float top = width;
        if (noWrap) {
            top = 0.0f;
        }
        this.config.top = top;
        this.config.height = height;
        final Object layoutNode = this.config.layoutNode(series, new TransformResolver());
        chartSeries.offsetY = this.bounds.y;
        // Unless compatibility flag 62 is set, the box is shifted vertically by its anchor.
        if (!chartSeries.series.getDocument().settings.compatibility.isFlag62()) {
            final int anchor = chartSeries.series.getAccessor().getAlignment();
            final long textSize = Strings.packSize(this.config.top, this.config.height);
            final long size = this.bounds.getSize();
            long location = this.bounds.getLocation();
            // Shift the text inside the box when the box is taller than the text.
            if (!(Strings.unpackHeight(size) <= Strings.unpackHeight(textSize))) {
                // Anchor 1 moves the box down by half the spare height and anchor 2 by all of it;
                // e.g. box 100 and text 40 give shifts of 30 and 60. Anchors 0 and 3 to 9 leave
                // it, and other values throw.
                switch (anchor) {
                    case 0:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9: {
                        break;
                    }
                    case 1: {
                        // The low 32 bits hold x and are kept; only the high y half changes.
                        location = DateParseHelper.packFloats(Float.intBitsToFloat((int)location), (Strings.unpackHeight(size) - Strings.unpackHeight(textSize)) * 0.5f + DateParseHelper.highFloat(location));
                        break;
                    }
                    case 2: {
                        location = DateParseHelper.packFloats(Float.intBitsToFloat((int)location), Strings.unpackHeight(size) - Strings.unpackHeight(textSize) + DateParseHelper.highFloat(location));
                        break;
                    }
                    default: {
                        throw new IllegalArgumentException();
                    }
                }
            }
            this.bounds = new Rect2(location, this.bounds.getSize());
        }
        // Unwrapped text takes the laid-out width and fitted height the laid-out height; otherwise
        // the box dimensions stay.
        float finalWidth;
        if (noWrap) {
            finalWidth = this.config.top;
        }
        else {
            finalWidth = this.bounds.width;
        }
        float finalHeight;
        if (fitHeight) {
            finalHeight = this.config.height;
        }
        else {
            finalHeight = this.bounds.height;
        }
        this.bounds = new Rect2(this.bounds.getLocation(), Strings.packSize(finalWidth, finalHeight));
        return layoutNode;
    }
    
    public final void drawLabel(final ChartSeries chartSeries, final CloneableDictionary target, final TightWrapper tightWrapper) {
        if (this.config == null) {
            return;
        }
        // Same guards as layoutLabel, so nothing is added for an unmapped series.
        if (this.config.nodeMap.get(chartSeries.series) == null) {
            return;
        }
        final Object layoutLabel = this.layoutLabel(chartSeries);
        DrColor color;
        // Filled series get a colour built from getRotationAngle; others use transparent.
        if (chartSeries.series.isFilled()) {
            color = new DrColor(chartSeries.series.getRotationAngle());
        }
        else {
            color = DrColor.transparent;
        }
        // A null state from applyState means nothing is drawn or added.
        final CloneableDictionary applyState = this.config.applyState(layoutLabel, Strings.packSize(this.config.top, this.config.height), this.bounds.height - this.bounds.y + chartSeries.offsetY, color);
        if (applyState == null) {
            return;
        }
        final float rotation = getRotation(chartSeries.series);
        // Rotates by the label angle, then translates by the box height on x for 90 or the box
        // width on y for -90, and finally by the box origin.
        final AffineTransform parent = new AffineTransform();
        parent.preRotate(rotation, 1);
        if (rotation == 90.0f) {
            parent.preTranslate(this.bounds.height, 0.0f, 1);
        }
        else if (rotation == -90.0f) {
            parent.preTranslate(0.0f, this.bounds.width, 1);
        }
        parent.preTranslate(this.bounds.x, this.bounds.y, 1);
        applyState.parent = parent;
        // Both calls measure the same shape: measureSize feeds the minimum width and boxSize the
        // drawn rectangle.
        final Point2F measureSize = measureSize(chartSeries.series);
        final Point2F boxSize = measureSize(chartSeries.series);
        float halfLine = 0.0f;
        final float lineWidth = (float)chartSeries.series.getFillOpacity();
        // Half the fill opacity serves as half a line only when it is at most 1; e.g. 0.5 gives
        // halfLine 0.25 and lineSpan 0.5, while 2.0 gives 0.
        if (chartSeries.series.getFillOpacity() <= 1.0) {
            halfLine = lineWidth / 2.0f;
        }
        final float lineSpan = halfLine * 2.0f;
        // The drawn rectangle starts left of the origin by boxSize.x plus halfLine and spans both
        // measured sides, offsetX and a full line on each axis.
        applyState.value = ContainerNode2.fromReader(new Rect2(-boxSize.x - halfLine, 0.0f - halfLine, boxSize.x + boxSize.y + chartSeries.offsetX + lineSpan, this.bounds.height + lineSpan));
        // Only an untouched wrapper receives the computed bounds.
        if (tightWrapper != null && !(tightWrapper.sourceShapes.size() > 0 || tightWrapper.shapeSource != null || tightWrapper.imageBytes != null || !tightWrapper.bounds.isEmpty())) {
            Rect2 rect2 = new BoundsCalculator().computeBounds(applyState);
            // The low float of sizeKey minus both measured sides is the least width; narrower
            // computed bounds are widened to it.
            final float minWidth = Float.intBitsToFloat((int)chartSeries.sizeKey) - measureSize.y - measureSize.x;
            if (rect2.width < minWidth) {
                rect2 = new Rect2(rect2.x, rect2.y, minWidth, rect2.height);
            }
            // The wrapper is reset and then given the bounds with mode 4.
            tightWrapper.sourceShapes.clear();
            tightWrapper.shapeSource = null;
            tightWrapper.imageBytes = null;
            tightWrapper.mode = 4;
            tightWrapper.bounds = rect2;
        }
        target.add(applyState);
    }
    
    /**
     * Start values 1, 3 and 5 rotate by 90, 2 by -90, and any other by 0.
     */
    public static float getRotation(final BoundsSource boundsSource) {
        switch (boundsSource.getStart()) {
            case 1:
            case 3:
            case 5: {
                return 90.0f;
            }
            case 2: {
                return -90.0f;
            }
            default: {
                return 0.0f;
            }
        }
    }
    
    public static Rect2 computeBounds(final ChartSeries chartSeries, final float rotation) {
        final Rect2 bounds = chartSeries.bounds;
        final ShapeLayout2 chartHelper = chartSeries.chartHelper;
        final PictureShape2 series = chartSeries.series;
        // Fill opacity acts as line width only while the fill is visible; half of it pads each
        // inset.
        float lineWidth = (float)series.getFillOpacity();
        if (!series.isFillVisibleState()) {
            lineWidth = 0.0f;
        }
        final float halfLine = lineWidth * 0.5f;
        final float left = bounds.x;
        final float top = bounds.y;
        final float right = left + bounds.width;
        final float bottom = top + bounds.height;
        float scaleX = 1.0f;
        float scaleY = 1.0f;
        if (chartSeries.transform != null) {
            scaleX = chartSeries.transform.scaleX;
            scaleY = chartSeries.transform.scaleY;
        }
        // The extent packs width in the low and height in the high 32 bits; both are scaled by the
        // transform factors, or by 1 without a transform.
        final float extentWidth = Float.intBitsToFloat((int)chartSeries.extent) * scaleX;
        final float extentHeight = Strings.unpackHeight(chartSeries.extent) * scaleY;
        final float rightInset = (float)series.getTextInfo().getRightMargin() + halfLine;
        final float bottomInset = (float)series.getTextInfo().getBottomMargin() + halfLine;
        final float topInset = (float)series.getTextInfo().getTopMargin() + halfLine;
        final float leftInset = (float)series.getTextInfo().getLeftMargin() + halfLine;
        final float coordWidth = series.getCoordWidth();
        final float coordHeight = series.getCoordHeight();
        // Flipped shapes swap the insets on the flipped axis.
        float startX;
        float endX;
        if (series.getFlipBits() == 1 || series.getFlipBits() == 3) {
            startX = topInset;
            endX = rightInset;
        }
        else {
            startX = rightInset;
            endX = topInset;
        }
        float startY;
        float endY;
        if (series.getFlipBits() == 2 || series.getFlipBits() == 3) {
            startY = leftInset;
            endY = bottomInset;
        }
        else {
            startY = bottomInset;
            endY = leftInset;
        }
        // The inner area is the extent minus insets, clamped to 0 so small shapes never get
        // negative sizes.
        float innerWidth = extentWidth - startX - endX;
        float innerHeight = extentHeight - startY - endY;
        if (innerWidth < 0.0f) {
            innerWidth = 0.0f;
        }
        if (innerHeight < 0.0f) {
            innerHeight = 0.0f;
        }
        // Bounds map linearly from coordinate space into the inner area; e.g. coordWidth 100,
        // innerWidth 80, startX 10 and a box from 0 to 100 give x1 10 and x2 90.
        final float x1 = left / coordWidth * innerWidth + startX;
        final float x2 = innerWidth * (right / coordWidth) + startX;
        final float y1 = top / coordHeight * innerHeight + startY;
        final float y2 = innerHeight * (bottom / coordHeight) + startY;
        float ratioX;
        // A zero extent uses ratio 1 instead of dividing by zero.
        if (extentWidth == 0.0f) {
            ratioX = 1.0f;
        }
        else {
            ratioX = coordWidth / extentWidth;
        }
        float ratioY;
        if (extentHeight == 0.0f) {
            ratioY = 1.0f;
        }
        else {
            ratioY = coordHeight / extentHeight;
        }
        // x moves forward by half a line and y back by half a line before the corners are
        // transformed.
        final float scaledX1 = x1 * ratioX + halfLine;
        final float scaledX2 = x2 * ratioX + halfLine;
        final float scaledY1 = y1 * ratioY - halfLine;
        final float scaledY2 = y2 * ratioY - halfLine;
        final long[] points = { DateParseHelper.packFloats(scaledX1, scaledY1), DateParseHelper.packFloats(scaledX2, scaledY2) };
        // Both corners go through the shape helper's transform, and width and height come from the
        // transformed corners.
        chartHelper.transformPoints(points, true);
        final float width = Float.intBitsToFloat((int)points[1]) - Float.intBitsToFloat((int)points[0]);
        final float height = DateParseHelper.highFloat(points[1]) - DateParseHelper.highFloat(points[0]);
        final float totalRotation = (float)series.getAbsoluteRotation();
        float sizeWidth;
        float sizeHeight;
        // Width and height swap when exactly one of a nonzero label rotation and a sideways shape
        // applies; both or neither keep them.
        if (rotation != 0.0f ^ ShapeLayout2.isSideways(totalRotation)) {
            sizeWidth = height;
            sizeHeight = width;
        }
        else {
            sizeWidth = width;
            sizeHeight = height;
        }
        final long size = Strings.packSize(sizeWidth, sizeHeight);
        long location = points[0];
        // Sideways shapes shift the location by half of height minus width; e.g. height 60 and
        // width 20 give 20.
        if (ShapeLayout2.isSideways(totalRotation)) {
            final float shift = (height - width) * 0.5f;
            location = Helpers.toLongFloat(location, shift, Float.intBitsToFloat((int)location) - shift);
        }
        Rect2 rect2 = new Rect2(location, size);
        // Geometry type 2 shrinks every side by the first adjust value over coordWidth, times the
        // shorter side, times 0.293; e.g. 0.5 and 100 give an inset of about 14.65.
        if (series.getGeometryType() == 2) {
            final float adjust = (float)series.getAdjustValue(1) / series.getCoordWidth();
            final float inset = adjust * (!(rect2.width < rect2.height) ? rect2.height : rect2.width) * 0.29299998f;
            final float doubleInset = inset * 2.0f;
            rect2 = new Rect2(rect2.x + inset, rect2.y + inset, rect2.width - doubleInset, rect2.height - doubleInset);
        }
        return rect2;
    }
    
    /**
     * The starting size comes from two margins picked by row count: 1 and 3 use bottom and left, 2
     * uses left and bottom, others right and top.
     */
    public static Point2F measureSize(final PictureShape2 pictureShape2) {
        final PageMarginAccessor font = pictureShape2.getTextInfo();
        final int rowCount = font.getRowCount();
        float width;
        float height;
        if (rowCount != 1) {
            if (rowCount != 2) {
                if (rowCount != 3) {
                    width = (float)font.getRightMargin();
                    height = (float)font.getTopMargin();
                }
                else {
                    width = (float)font.getBottomMargin();
                    height = (float)font.getLeftMargin();
                }
            }
            else {
                width = (float)font.getLeftMargin();
                height = (float)font.getBottomMargin();
            }
        }
        else {
            width = (float)font.getBottomMargin();
            height = (float)font.getLeftMargin();
        }
        // Each styled box can enlarge the size to its column end and row end, so the result covers
        // the farthest box.
        final NodeIterator<StyledBox> iterator = new NodeIterator<StyledBox>(new NodeIterable<StyledBox>(pictureShape2, 8, false));
        while (iterator.hasNext()) {
            final StyledBox box = iterator.next();
            final float columnEnd = (float)box.styleAttrs.getColumnExtent().getStart() + box.styleAttrs.getColumnExtent().getSize();
            if (columnEnd > width) {
                width = columnEnd;
            }
            final float rowEnd = (float)box.styleAttrs.getRowExtent().getStart() + box.styleAttrs.getRowExtent().getSize();
            if (rowEnd > height) {
                height = rowEnd;
            }
        }
        // A margin of 5 plus fill opacity is added to both sides; e.g. width 40 with opacity 1
        // gives 46.
        final float margin = (float)(5.0 + pictureShape2.getFillOpacity());
        return new Point2F(width + margin, height + margin);
    }
}
