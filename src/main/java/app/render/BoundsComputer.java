/*
 * Computes the axis-aligned bounding rectangle of a transformed shape into bounds, using one of
 * two paths chosen by InlineUtil.needsBreak. When that check holds, the canvas bounds are capped
 * and shifted back by the parent translation, then merged with the shape's transformed box
 * corners. Otherwise the shape's own layout box is widened by fill or border widths and then
 * transformed. Both paths end in four packed corner points whose minimum and maximum give the
 * result; bounds stays Rect2.EMPTY until computeBounds runs.
 */
package app.render;

import app.core.AffineTransform;
import app.core.BoundsCalculator;
import app.core.CloneableDictionary;
import app.core.DateParseHelper;
import app.core.BrushWriter;
import app.core.Rect2;

public final class BoundsComputer {
    public CloneableDictionary canvas;
    public PointList owner;
    public Rect2 bounds;

    public BoundsComputer(CloneableDictionary cd) {
        canvas = cd;
        bounds = Rect2.EMPTY;
    }

    public final void computeBounds(ShapeTransform2 transform) {
        Rect2 itemBounds;
        long[] points;
        CloneableDictionary containerClone = canvas;
        int i;
        if (InlineUtil.needsBreak(transform.shape)) {
            BoundsCalculator boundsCalculator = new BoundsCalculator();
            Rect2 containerBounds = boundsCalculator.computeBounds(containerClone);
            // Each side of the container is limited to 1584
            if (containerBounds.width > 1584.0f || containerBounds.height > 1584.0f) {
                // Only the side that is too large is clamped, and x and y are kept; for example
                // 2000 x 500 becomes 1584 x 500.
                containerBounds = new Rect2(containerBounds.x, containerBounds.y, containerBounds.width > 1584.0f ? 1584.0f : containerBounds.width, containerBounds.height > 1584.0f ? 1584.0f : containerBounds.height);
            }
            AffineTransform af = containerClone.parent;
            if (af != null) {
                // Only the parent's translation is undone; its scale or rotation parts are not
                // inverted here.
                AffineTransform translation = new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, -af.translateX, -af.translateY);
                itemBounds = translation.mapBounds(containerBounds);
            } else {
                itemBounds = containerBounds;
            }
            DrawingElement sh = transform.shape;

            long[] polygon;
            long[] box;
            // A picture shape whose isPictureShape is true adds no corners, so the container
            // bounds are used alone.
            if (sh instanceof PictureShape2 && ((PictureShape2) sh).isPictureShape()) {
                polygon = new long[0];
            } else {
                box = BrushWriter.getCorners(InlineUtil.computeBox(transform));
                // The corners are transformed in place.
                InlineUtil.applyTransform(transform, box);
                polygon = box;
            }
            if (polygon.length != 0) {
                // When the container bounds are empty, the shape's box is used instead of merging
                // with them.
                if (Rect2.areEqual(itemBounds, Rect2.EMPTY)) {
                    itemBounds = InlineUtil.computeBox(transform);
                } else {
                    Rect2 polyRect = DateParseHelper.toPolygon(polygon);
                    long[] corners = BrushWriter.getCorners(itemBounds);
                    long[] polyCorners = BrushWriter.getCorners(polyRect);
                    // The four container corners and the four shape corners are combined into one
                    // bounding box.
                    box = new long[]{corners[0], corners[1], corners[2], corners[3], polyCorners[0], polyCorners[1], polyCorners[2], polyCorners[3]};
                    itemBounds = DateParseHelper.boundingBox(null, box);
                }
            }

            points = BrushWriter.getCorners(itemBounds);
        } else {
            Rect2 layoutRect = InlineUtil.computeBox(transform);
            // This path requires the shape to be a PictureShape2, because the cast throws
            // otherwise.
            PictureShape2 pictureShape = (PictureShape2) transform.shape;
            float originX = layoutRect.x;
            float originY = layoutRect.y;
            // These hold the right and bottom edges, not sizes.
            float containerWidth = layoutRect.getRight();
            float containerHeight = layoutRect.getBottom();
            ModelHolder fill = pictureShape.getFillInfo();
            boolean isSpecial = ChartWriter.isSpecialSection(pictureShape);
            // leftWidth starts at 0.75 and topWidth at 0, so each branch sets only what it needs;
            // the line-like branch keeps the 0.75 on the left.
            float leftWidth = 0.75f;
            float topWidth = 0.0f;
            float rightWidth;
            float bottomWidth;
            // A visible fill uses the fill scale as the width on all four sides.
            if (pictureShape.isFillVisibleState()) {
                float widthInViewport = (float) fill.getScale();
                leftWidth = widthInViewport;
                rightWidth = widthInViewport;
                bottomWidth = widthInViewport;
                topWidth = widthInViewport;
            } else if (isSpecial) {
                BorderSet2 borderSet = pictureShape.getShadow().getBorders();
                BorderFormat topBorder = borderSet.getBorder(3);
                BorderFormat leftBorder = borderSet.getBorder(1);
                BorderFormat rightBorder = borderSet.getBorder(2);
                BorderFormat bottomBorder = borderSet.getBorder(0);
                // A border that has no style adds nothing on its side.
                topWidth = topBorder.hasStyle() ? topBorder.getEffectiveWidth() : 0.0f;
                bottomWidth = bottomBorder.hasStyle() ? bottomBorder.getEffectiveWidth() : 0.0f;
                leftWidth = leftBorder.hasStyle() ? leftBorder.getEffectiveWidth() : 0.0f;
                rightWidth = rightBorder.hasStyle() ? rightBorder.getEffectiveWidth() : 0.0f;
            } else if (layoutRect.width == 0.0f && layoutRect.height != 0.0f || layoutRect.width != 0.0f && layoutRect.height == 0.0f) {
                // A line-like box (one zero dimension) gets a small margin on every side
                bottomWidth = 0.75f;
                rightWidth = 0.75f;
                topWidth = 0.75f;
            } else {
                // A box whose sides are both zero or both nonzero gets no margin, and topWidth
                // stays 0.
                bottomWidth = 0.0f;
                rightWidth = 0.0f;
                leftWidth = 0.0f;
            }
            // Special sections push out by the full width and all others by half of it; for
            // example, a 0.75 margin with x = 10 gives x0 = 10 - 0.375 = 9.625.
            float scaleFactor = isSpecial ? 1.0f : 0.5f;
            float x0 = originX - leftWidth * scaleFactor;
            float y0 = originY - topWidth * scaleFactor;
            float x1 = containerWidth + rightWidth * scaleFactor;
            float y1 = containerHeight + scaleFactor * bottomWidth;
            // Corners go in the order top-left, top-right, bottom-right, bottom-left, and each
            // packs x and y into one long.
            long p0 = DateParseHelper.packFloats(x0, y0);
            long p1 = DateParseHelper.packFloats(x1, y0);
            long p2 = DateParseHelper.packFloats(x1, y1);
            long p3 = DateParseHelper.packFloats(x0, y1);
            long[] translation = new long[]{p0, p1, p2, p3};

            points = translation;
        }

        // The needsBreak path has already transformed its corners, so only the layout-box path is
        // transformed here.
        if (!InlineUtil.needsBreak(transform.shape)) {
            long[] translation = points;
            InlineUtil.applyTransform(transform, translation);
        }
        long p0 = points[0];
        // The low 32 bits hold the float bits of x and highFloat reads y from the upper half; the
        // first point seeds both minimum and maximum.
        float bboxX1 = Float.intBitsToFloat((int) p0);
        float bboxY1 = DateParseHelper.highFloat(p0);
        float bboxX0 = bboxX1;
        float bboxY0 = bboxY1;
        // The else-if is enough, because once min and max start equal, a value cannot be both
        // below the minimum and above the maximum.
        for (i = 0; i < 4; i++) {
            long p = points[i];
            float x = Float.intBitsToFloat((int) p);
            if (x < bboxX0) {
                bboxX0 = x;
            } else if (x > bboxX1) {
                bboxX1 = x;
            }
            float y = DateParseHelper.highFloat(p);
            if (y < bboxY0) {
                bboxY0 = y;
            } else if (y > bboxY1) {
                bboxY1 = y;
            }
        }
        // For example, corners spanning x 2 to 12 and y 5 to 9 give Rect2(2, 5, 10, 4).
        bounds = new Rect2(bboxX0, bboxY0, bboxX1 - bboxX0, bboxY1 - bboxY0);
    }
}
