/*
 * Holds the state for one stroked path being animated and joins path segments so their ends meet.
 * The constructor builds a scene of its own, whose stroke properties copy the given node's, with
 * the dash array cleared and opacity taken from config.x. The static helpers close a gap between
 * two segment ends whenever DateParseHelper.isDistanceLessThan, at tolerance 0.1, says they are
 * not close: they append or prepend a long point, or insert a two-point PathShape into a
 * PathBuilder. applyForward and applyBackward copy a CurvePath's rows into the spline arrays,
 * which the constructor does not allocate, so they must be set first.
 */
package app.render;

import app.core.CopyableOperation;
import app.core.DateParseHelper;
import app.core.LongList2;
import app.core.PackedVector4;
import app.core.PathBuilder;
import app.core.PathShape;
import app.core.StrokeStyle2;
import app.core.ContainerNode2;
import app.core.CurvePath;

public final class AnimationSolver {
    public boolean finished;
    public boolean lockedEnd;
    public boolean reversed;
    public PathShape timeline;
    public Object tag;
    public PointF2 config;
    public ContainerNode2 scene;
    public boolean applied;
    public CopyableOperation target;
    public PathBuilder owner;
    public PackedVector4[] forwardSplines;
    public PackedVector4[] backwardSplines;
    public CurvePath startKeys;
    public CurvePath lastKeys;
    public int phase;
    public boolean fixedLength;
    public static Object LOCK = new Object();

    public AnimationSolver(ContainerNode2 node, PointF2 config) {
        this.config = config;
        scene = new ContainerNode2();
        scene.properties = node.properties.copy();
        scene.properties.setDashArray(EdgeSmoother.EMPTY_FLOATS);

        // Set effective opacity (clamp to 1.0 if in 0.9-1.0 range)
        float opacity = config.x;
        // Values from 0.9 to 1.0 inclusive snap to exactly 1.0: 0.95 becomes 1.0, while 0.85 and
        // 1.2 pass through unchanged.
        if (opacity >= 0.9f && opacity <= 1.0f) {
            opacity = 1.0f;
        }
        scene.properties.opacity = opacity;

        // Adjust dash pattern for non-solid strokes
        if (scene.properties.dashStyle != 0) {
            // Dashed strokes get an opacity of at least 1, so tgtOpacity below is never zero or
            // below 1.
            if (scene.properties.opacity < 1.0f) {
                scene.properties.opacity = 1.0f;
            }
            StrokeStyle2 targetProps = scene.properties;
            StrokeStyle2 sourceProps = node.properties;
            float[] srcPattern = sourceProps.dashPattern;
            float srcOpacity = sourceProps.opacity;
            float tgtOpacity = targetProps.opacity;
            float[] scaled = new float[srcPattern.length];
            for (int i = 0; i < srcPattern.length; i++) {
                // Each dash length is scaled by the source-to-target opacity ratio: pattern {4, 2}
                // with source 0.5 and target 1.0 becomes {2, 1}.
                scaled[i] = srcPattern[i] * srcOpacity / tgtOpacity;
            }
            targetProps.setDashPattern(scaled);
        }
    }

    /**
     * Appends frame to shape's points unless it lies within 0.1 of the current last point, so
     * repeated joins add no near-duplicate. The shape must be a PathShape with at least one point,
     * because the last point is read first.
     */
    public static void applyFrame(CopyableOperation shape, long frame) {
        PathShape path = (PathShape) shape;
        LongList2 list = path.points;
        if (!DateParseHelper.isDistanceLessThan(list.get(list.size - 1), frame, 0.1f)) {
            path.points.add(frame);
        }
    }

    /**
     * Closes the gap between the end of dest (its last point, or comp3 for a PackedVector4) and
     * the start of source (points.get(0), or comp0). Whichever side is a PathShape is extended.
     * When both are PackedVector4s, a PathShape from dest's end to source's start is inserted into
     * builder at index. Returns true only in that insert case, which tells the caller that builder
     * gained one element.
     */
    public static boolean interpolate(CopyableOperation source, CopyableOperation dest, boolean srcIsShape, boolean dstIsShape, PathBuilder builder, int index) {
        if (srcIsShape) {
            PathShape srcShape = (PathShape) source;
            if (dstIsShape) {
                applyFrame(dest, srcShape.points.get(0));
            } else {
                PackedVector4 vector = (PackedVector4) dest;
                if (!DateParseHelper.isDistanceLessThan(vector.comp3, srcShape.points.get(0), 0.1f)) {
                    srcShape.points.prepend(vector.comp3);
                }
            }
            return false;
        } else {
            PackedVector4 vector = (PackedVector4) source;
            if (dstIsShape) {
                applyFrame(dest, vector.comp0);
            } else {
                PackedVector4 other = (PackedVector4) dest;
                if (!DateParseHelper.isDistanceLessThan(other.comp3, vector.comp0, 0.1f)) {
                    builder.insert(index, new PathShape(new long[]{other.comp3, vector.comp0}, false));
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Fills backwardSplines in reverse, so row i of series goes to slot length-1-i. Slots past
     * series.size() repeat the end point of the last row read, or 0 when series is empty. Example:
     * with three slots and one row, slot 2 gets row 0, and slots 1 and 0 get that row's end point
     * in all three components.
     */
    public final void applyBackward(CurvePath series) {
        long value = 0L;
        for (int i = 0; i < backwardSplines.length; i++) {
            if (series.size() > i) {
                backwardSplines[backwardSplines.length - 1 - i].setFromMatrixRow(series, i);
                value = series.getEndPoint(i);
            } else {
                backwardSplines[backwardSplines.length - 1 - i].setFromRgbBits(value, value, value);
            }
        }
    }

    /**
     * Fills the slots in the same way as applyBackward, but in forward order. In phase 2 with
     * lockedEnd false, it also keeps series as lastKeys.
     */
    public final void applyForward(CurvePath series) {
        long value = 0L;
        for (int i = 0; i < forwardSplines.length; i++) {
            if (series.size() > i) {
                forwardSplines[i].setFromMatrixRow(series, i);
                value = series.getEndPoint(i);
            } else {
                forwardSplines[i].setFromRgbBits(value, value, value);
            }
        }
        if (phase == 2 && !lockedEnd) {
            lastKeys = series;
        }
    }
}
