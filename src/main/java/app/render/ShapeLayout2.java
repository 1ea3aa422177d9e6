/*
 * Builds the affine transforms that map a drawing element's internal coordinate space, given by
 * its coordinate origin, width and height, into placement space. Each transform moves the origin
 * and then the centre to zero, scales, rotates, applies flips, and moves back by the scaled half
 * extents. The constructor prepares two matrices for a picture shape: matrix, based on the full
 * anchor size and including rotation and flips, and copyMatrix, based on the adjusted anchor and
 * carrying no rotation or flips. It also stores offset, the gap between where a simpler transform
 * and matrix place the centre point. Points and sizes are packed longs: the low 32 bits hold x as
 * float bits and the high part holds y.
 */
package app.render;

import doc.util.Strings;
import app.core.AffineTransform;
import app.core.DateParseHelper;
import app.core.MathUtil;
import app.core.MathUtil2;
import app.core.Rect2;

public final class ShapeLayout2 {
    public PictureShape2 shape;
    public AffineTransform transform;
    public float scaleX;
    public float scaleY;
    public float rotation;
    public int flip;
    public float shift;
    public AffineTransform matrix;
    public int flipH;
    public int flipV;
    public AffineTransform copyMatrix;
    /**
     * Packed target width and height; when no anchor is passed, the shape's own packed size is
     * used.
     */
    public long anchor = 0L;
    /**
     * The anchor reduced by the shape rectangle's x and/or y when properties 1984 or 1985 are set
     * and nonzero.
     */
    public long adjustedAnchor = 0L;
    /**
     * Packed x/y difference between the centre point under a plain origin, scale and position
     * transform and the same point under matrix.
     */
    public long offset = 0L;

    public ShapeLayout2(PictureShape2 chart, long anchorX, Transform2 transform) {
        int offsetX;
        int offsetY;
        float halfWidth;
        float halfHeight;
        float totalScaleX;
        float totalScaleY;
        float initialScaleX;
        float initialScaleY;

        this.shape = chart;
        this.anchor = Strings.isUnset(anchorX) ? this.shape.getPackedSize() : anchorX;

        this.transform = transform.matrix;

        // Scale factors are swapped for sideways rotations; for example, with rotation 90 and
        // scales 2 and 3, scaleX becomes 3 and scaleY becomes 2.
        long packedScale = packCoordinates(chart, transform.scaleX, transform.scaleY);
        this.scaleX = Float.intBitsToFloat((int) packedScale);
        this.scaleY = Strings.highPart(packedScale);

        this.rotation = transform.angle;
        this.flip = 0;
        this.shift = 0.0F;
        this.matrix = null;
        this.flipH = chart.getFillBlend();
        this.flipV = chart.getFillType();

        if (chart.isPictureShape()) {
            Rect2 chartRect = DocUtils.toRect(chart);
            float decX = (chart.getPropertyValue(1984) == null || (Integer) chart.getPropertyValue(1984) == 0) ? 0.0F : chartRect.x;
            float decY = (chart.getPropertyValue(1985) == null || (Integer) chart.getPropertyValue(1985) == 0) ? 0.0F : chartRect.y;

            long adjustedCoords = this.anchor;
            if (decX != 0.0F || decY != 0.0F) {
                adjustedCoords = Strings.combine(Float.intBitsToFloat((int) adjustedCoords) - decX, Strings.highPart(adjustedCoords) - decY);
            }
            this.adjustedAnchor = adjustedCoords;
        } else {
            this.adjustedAnchor = this.anchor;
        }

        offsetX = chart.getCoordOriginX();
        offsetY = chart.getCoordOriginY();
        float packedDimensions = (float) chart.getCoordWidth();
        float packedSize = (float) chart.getCoordHeight();
        halfWidth = packedDimensions * 0.5F;
        halfHeight = packedSize * 0.5F;
        // The base scale is the anchor size over the coordinate size; for example, an anchor width
        // of 200 over a coordinate width of 100 gives 2.
        float baseScaleX = Float.intBitsToFloat((int) this.anchor) / packedDimensions;
        float baseScaleY = Strings.highPart(this.anchor) / packedSize;
        float rotationAngle = (float) chart.getRotation();
        float adjustedScaleX = Float.intBitsToFloat((int) this.adjustedAnchor) / packedDimensions;
        float adjustedScaleY = Strings.highPart(this.adjustedAnchor) / packedSize;
        initialScaleY = 0.0F;
        initialScaleX = 0.0F;

        // When flipH or flipV is nonzero, both axes take the smaller base scale and the longer
        // axis is widened by shift instead. Example: base scales 4 and 2 with a coordinate width
        // of 100 give flip 1, shift (4/2-1)*100 = 100 and halfWidth 50+50 = 100, so 2 * 200
        // coordinate units still fills the anchor width of 400.
        if (this.flipH != 0 || this.flipV != 0) {
            if (baseScaleX > baseScaleY) {
                this.flip = 1;
                this.shift = (baseScaleX / baseScaleY - 1.0F) * packedDimensions;
                halfWidth += this.shift * 0.5F;
            } else {
                this.flip = 2;
                this.shift = (baseScaleY / baseScaleX - 1.0F) * packedSize;
                halfHeight += this.shift * 0.5F;
            }
            float minScale = Math.min(baseScaleX, baseScaleY);
            baseScaleX = adjustedScaleX = minScale;
            baseScaleY = adjustedScaleY = minScale;
        }

        this.matrix = new AffineTransform();
        this.matrix.preTranslate(-offsetX, -offsetY, 1);
        this.matrix.preTranslate(-halfWidth, -halfHeight, 1);

        // For a visible fill, each flagged axis is pre-scaled by 1 minus (fill scale / anchor
        // extent) squared; axes whose property is unset stay at factor 1.
        if (chart.isFillVisibleState() && chart.getFillInfo() != null) {
            double scale = chart.getFillInfo().getScale();
            if (chart.getPropertyValue(1984) != null && (Integer) chart.getPropertyValue(1984) != 0) {
                double factorX = scale / (double) Float.intBitsToFloat((int) this.anchor);
                initialScaleX = (float) MathUtil2.pow(factorX, 2);
            }
            if (chart.getPropertyValue(1985) != null && (Integer) chart.getPropertyValue(1985) != 0) {
                double factorY = scale / (double) Strings.highPart(this.anchor);
                initialScaleY = (float) MathUtil2.pow(factorY, 2);
            }
            if (initialScaleX != 0.0F || initialScaleY != 0.0F) {
                this.matrix.preScale(1.0F - initialScaleX, 1.0F - initialScaleY, 1);
            }
        }

        totalScaleX = baseScaleX * this.scaleX;
        totalScaleY = baseScaleY * this.scaleY;
        float adjustedTotalScaleX = adjustedScaleX * this.scaleX;
        float adjustedTotalScaleY = adjustedScaleY * this.scaleY;

        // The copy is taken after the translations and the fill pre-scale but before the size
        // scale, so copyMatrix shares those steps and receives only the adjusted scale, never the
        // rotations or flips applied below.
        this.copyMatrix = this.matrix.copy();
        this.matrix.preScale(totalScaleX, totalScaleY, 1);
        this.copyMatrix.preScale(adjustedTotalScaleX, adjustedTotalScaleY, 1);
        // Order: shape rotation, the shape's own flip bits, then the outer transform angle.
        this.matrix.preRotate(rotationAngle, 1);

        int flipBits = chart.getFlipBits();
        applyFlip(flipBits, this.matrix);
        this.matrix.preRotate(this.rotation, 1);

        ParentNode parent = chart.getParentNode();
        // Only ancestor flips are added here; the shape's own bits were applied above. A parent
        // that is not a DrawingElement contributes no flip.
        applyFlipChain(DrawingElement.class.isInstance(parent) ?
                        (DrawingElement) parent :
                        (DrawingElement) null,
                this.matrix);

        // Moves the centre back by the scaled half extents, which already include any shift added
        // for uniform scaling.
        this.matrix.preTranslate(totalScaleX * halfWidth, totalScaleY * halfHeight, 1);
        this.copyMatrix.preTranslate(adjustedTotalScaleX * halfWidth, adjustedTotalScaleY * halfHeight, 1);

        float rcTotal = 0.0F;
        float rcRight = 0.0F;
        Rect2 r = DocUtils.toRect(chart);
        // A negative rectangle origin on a flagged axis moves copyMatrix forward by the overhang;
        // for example, r.x = -5 gives a translation of 5 in x.
        if (chart.getPropertyValue(1984) != null && (Integer) chart.getPropertyValue(1984) != 0 && r.x < 0.0F) {
            rcTotal = -r.x;
        }
        if (chart.getPropertyValue(1985) != null && (Integer) chart.getPropertyValue(1985) != 0 && r.y < 0.0F) {
            rcRight = -r.y;
        }
        this.copyMatrix.preTranslate(rcTotal, rcRight, 1);

        long[] rcArr = new long[]{DateParseHelper.packFloats(halfWidth, halfHeight)};

        // A reference transform with no centring, rotation or flips; it adds the element's
        // position only when the element is not top-level, then applies the outer matrix.
        AffineTransform newTransform = new AffineTransform();
        newTransform.preTranslate(-offsetX, -offsetY, 1);
        newTransform.preScale(baseScaleX, baseScaleY, 1);
        if (!chart.isTopLevel()) {
            newTransform.preTranslate((float) chart.getX(), (float) chart.getY(), 1);
        }
        newTransform.preConcatenate(this.transform, 1);
        newTransform.transformPoints(rcArr);

        long[] rcArr2 = new long[]{DateParseHelper.packFloats(halfWidth, halfHeight)};

        this.matrix.transformPoints(rcArr2);

        float oldX0 = Float.intBitsToFloat((int) rcArr[0]),
                newX0 = Float.intBitsToFloat((int) rcArr2[0]),
                deltaX = oldX0 - newX0,
                oldY0 = DateParseHelper.highFloat(rcArr[0]),
                newY0 = DateParseHelper.highFloat(rcArr2[0]);
        float deltaY = oldY0 - newY0;
        // Difference of the two mapped centre points, reference minus matrix, packed as x/y.
        this.offset = DateParseHelper.packFloats(deltaX, deltaY);
    }

    /**
     * Same pattern as the constructor, but the rotation is the element's rotation plus dims.angle
     * and flips come from the element and all of its DrawingElement ancestors. The scale swap is
     * decided by the element's own rotation only, through packCoordinates.
     */
    public static AffineTransform computeTransform(DrawingElement style, Transform2 dims) {
        int left = style.getCoordOriginX();
        int centerX = style.getCoordOriginY();
        float width = (float) style.getCoordWidth();
        float height = (float) style.getCoordHeight();
        float halfWidth = width * 0.5F;
        float halfHeight = height * 0.5F;

        AffineTransform transform = new AffineTransform();
        transform.preTranslate(-left, -centerX, 1);
        transform.preTranslate(-halfWidth, -halfHeight, 1);

        float rotation = (float) style.getRotation() + dims.angle;

        long packed = packCoordinates(style, dims.scaleX, dims.scaleY);
        float scaleX = Float.intBitsToFloat((int) packed);
        float scaleY = Strings.highPart(packed);
        transform.preScale(scaleX, scaleY, 1);
        transform.preRotate(rotation, 1);

        applyFlipChain(style, transform);

        // A quarter turn swaps the half extents, except for the excluded frame kinds.
        boolean flag = Math.abs(rotation % 180.0F) == 90.0F &&
                !style.isInline() &&
                !(style.getParentNode() instanceof Anchor2) &&
                style.getWrapType() != 3;
        if (flag) {
            float temp = halfWidth;
            halfWidth = halfHeight;
            halfHeight = temp;
        }

        transform.preTranslate(halfWidth * scaleX, halfHeight * scaleY, 1);
        return transform;
    }

    /**
     * Flip bits are XORed from this frame up through every DrawingElement ancestor, so two horizontal flips
     * cancel. A null frame applies no flip.
     */
    public static void applyFlipChain(DrawingElement style, AffineTransform transform) {
        int chain = 0;
        @SuppressWarnings("unchecked")
        DrawingElement current = style;
        while (current != null) {
            chain ^= current.getFlipBits();
            @SuppressWarnings("unchecked")
            ParentNode parent = current.getParentNode();
            DrawingElement nextFrame = DrawingElement.class.isInstance(parent) ? (DrawingElement) parent : (DrawingElement) null;
            current = nextFrame;
        }
        applyFlip(chain, transform);
    }

    /**
     * After normalisation, angles in [45,135) or [225,315) count as sideways; for example, 90 and
     * 300 are sideways, while 135 and 0 are not.
     */
    public static boolean isSideways(float angle) {
        float normalized = (float) MathUtil.normalizeAngle(angle);
        return normalized >= 45.0F && normalized < 135.0F || normalized >= 225.0F && normalized < 315.0F;
    }

    /**
     * Applies the uniform-scaling shift before mapping a single point, and always uses matrix,
     * never copyMatrix.
     */
    public final long transformPoint(long point) {
        long pt = point;
        if (this.flip != 0) pt = this.adjustPoint(point);
        return this.matrix.transformPoint(pt);
    }

    /**
     * Returns the pair swapped as (y, x) when the element's rotation is sideways, otherwise as (x,
     * y).
     */
    public static long packCoordinates(DrawingElement style, float x, float y) {
        long pair = isSideways((float) style.getRotation()) ?
                Strings.combine(y, x) :
                Strings.combine(x, y);
        return pair;
    }

    /**
     * When flag is set, the anchor's height drives the x scale and its width the y scale; for
     * example, an anchor of 200x100 over a 100x100 space gives scaleX 1 and scaleY 2. Only the
     * frame's own flip bits are applied, not its ancestors', and a frame that is not top-level is
     * moved by its position last.
     */
    public static AffineTransform buildTransform(DrawingElement frame, long anchor, boolean flag) {
        int left = frame.getCoordOriginX();
        int centerX = frame.getCoordOriginY();
        int rawWidth = frame.getCoordWidth();
        int rawHeight = frame.getCoordHeight();
        float width = (float) rawWidth;
        float height = (float) rawHeight;
        float halfWidth = width * 0.5F;
        float halfHeight = 0.5F * height;

        long anchorValue = Strings.isUnset(anchor) ? frame.getPackedSize() : anchor;
        float scaleX = Float.intBitsToFloat((int) anchorValue) / width;
        float scaleY = Strings.highPart(anchorValue) / height;
        if (flag) {
            scaleX = Strings.highPart(anchorValue) / height;
            scaleY = Float.intBitsToFloat((int) anchorValue) / width;
        }

        AffineTransform transform = new AffineTransform();
        transform.preTranslate(-left, -centerX, 1);
        transform.preTranslate(-halfWidth, -halfHeight, 1);
        transform.preScale(scaleX, scaleY, 1);
        transform.preRotate((float) frame.getRotation(), 1);

        applyFlip(frame.getFlipBits(), transform);

        transform.preTranslate(halfWidth * scaleX, halfHeight * scaleY, 1);
        if (!frame.isTopLevel())
            transform.preTranslate((float) frame.getX(), (float) frame.getY(), 1);

        return transform;
    }

    /**
     * Bit 1 mirrors x, bit 2 mirrors y and 3 mirrors both; any other value, including a negative
     * one, throws.
     */
    public static void applyFlip(int flipBits, AffineTransform transform) {
        switch (flipBits) {
            case 0:
                break;
            case 1:
                transform.preScale(-1.0F, 1.0F, 1);
                break;
            case 2:
                transform.preScale(1.0F, -1.0F, 1);
                break;
            case 3:
                transform.preScale(-1.0F, -1.0F, 1);
                break;
            default:
                throw new IllegalStateException("Unknown flip orientation.");
        }
    }

    // Shifts points beyond the fill boundary by the extra extent added for uniform scaling.
    public final long adjustPoint(long point) {
        float x = Float.intBitsToFloat((int) point),
                y = DateParseHelper.highFloat(point);
        // flip 1 shifts x only and flip 2 shifts y only, matching the axis that was widened in the
        // constructor.
        if (this.flip == 1) {
            if (x > this.flipH) x += this.shift;
        } else if (y > this.flipV) y += this.shift;
        return DateParseHelper.packFloats(x, y);
    }

    /**
     * Transforms the array in place; isXY selects copyMatrix, otherwise matrix is used. The
     * uniform-scaling shift is applied to each point first.
     */
    public final void transformPoints(long[] points, boolean isXY) {
        boolean flag = this.flip != 0;
        if (flag) {
            for (int i = 0; i < points.length; ++i)
                points[i] = this.adjustPoint(points[i]);
        }
        AffineTransform transform = isXY ? this.copyMatrix : this.matrix;
        transform.transformPoints(points);
    }

    /**
     * Repeats the constructor's base-scale and uniform-minimum logic and multiplies by the stored
     * scale factors; a zero component is replaced by 1, so an anchor of width 0 yields an x scale
     * of 1.
     */
    public final long computeScale() {
        PictureShape2 chartShape = this.shape;
        long anchor = this.anchor;
        float scaleX = this.scaleX,
                scaleY = this.scaleY;
        float width = (float) chartShape.getCoordWidth(),
                height = (float) chartShape.getCoordHeight(),
                baseX = Float.intBitsToFloat((int) anchor) / width,
                baseY = Strings.highPart(anchor) / height;
        boolean flag = chartShape.getFillBlend() != 0 || chartShape.getFillType() != 0;
        if (flag) baseX = baseY = Math.min(baseX, baseY);
        float adjustedX = baseX * scaleX,
                adjustedY = baseY * scaleY;
        return DateParseHelper.packFloats(
                adjustedX == 0.0F ? 1.0F : adjustedX,
                adjustedY == 0.0F ? 1.0F : adjustedY);
    }
}
