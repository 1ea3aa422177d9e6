/*
 * Builds closed pie and donut wedge outlines for chart series and tests whether a point falls
 * inside such a wedge. Points travel as packed longs: the low 32 bits carry the x float bits, and
 * DateParseHelper.highFloat reads y. drawArc assembles the outline in a PathBuilder and passes it
 * to FormatUtils.layoutItem with the series at groupIndex. buildPath styles an arbitrary polygon
 * through the renderer cached by getRenderer. The static helpers isInArc, isWithinRadius and
 * bearing use no instance state.
 */
package app.render;

import app.core.ArcSegment;
import app.core.ContainerNode2;
import app.core.MathUtil;
import app.core.PathBuilder;
import app.core.Rect2;
import app.core.DateParseHelper;

public final class ArcBuilder {
    /**
     * Series whose linkedSeries list is indexed by the colour and group indexes passed to
     * buildPath and drawArc.
     */
    public Series2 context;
    public LayoutContext layoutContext;
    public int colorIndex;
    public int strokeIndex;
    public int flags;

    /**
     * For angles below 0 or at least 180, trims the bounds by the same amount at the top and
     * bottom. With width 200 and height 100, the trim is (1 - 0.5) * 100 / 6 ≈ 8.33, giving y +
     * 8.33 and height ≈ 83.33. When height exceeds width, the trim is negative and the bounds grow
     * instead.
     */
    public static Rect2 normalizeBounds(Rect2 bounds, double angle) {
        if (angle < 0 || angle >= 180) {
            float territory = (1.0F - bounds.height / bounds.width) * bounds.height / 6.0F;

            bounds = new Rect2(bounds.x, bounds.y + territory, bounds.width, bounds.height - territory * 2);
        }

        return bounds;
    }


    public final ContainerNode2 buildPath(long[] coordinates, int colorIndex, float angle) {
        ContainerNode2 w = ContainerNode2.ofArray(coordinates, false, true);

        FormatUtils.applyFrameFor(w, this.context.linkedSeries.get(colorIndex), getRenderer(), colorIndex);
        // The gradient is scaled after applyFrameFor, so it works on whatever attributes the frame
        // call left on the node.
        w.attributes = PathTransform.scaleGradient(w.attributes, angle);

        FormatUtils.adjustLayout(w);
        return w;
    }

    public final void drawArc(double startAngle, double arcAngle, Rect2 outerBounds, Rect2 innerBounds, int groupIndex) {
        ContainerNode2 w = new ContainerNode2();
        PathBuilder geo = new PathBuilder();
        ArcSegment outerArc = new ArcSegment(outerBounds, startAngle, arcAngle);

        geo.addArc(outerArc);

        // donut hole
        if (innerBounds.isEmpty()) {
            // draw straight line to center
            geo.addLines(new long[]{outerArc.getEndPoint(), outerArc.getCenter(), outerArc.getStartPoint()}, false);
        } else {
            // The inner arc starts where the outer arc ends and sweeps backwards, so the outline
            // runs without a jump. For a start of 30 and a sweep of 60, the outer arc runs 30→90
            // and the inner arc 90→30.
            ArcSegment innerArc = new ArcSegment(
                    innerBounds,
                    startAngle + arcAngle,
                    -arcAngle);

            // draw line to donut hole
            geo.addLine(outerArc.getEndPoint(), innerArc.getStartPoint());

            // draw donut hole
            geo.addArc(innerArc);

            // close path
            geo.addLine(innerArc.getEndPoint(), outerArc.getStartPoint());
        }


        // Closing the path joins the last line back to the start of the outer arc.
        geo.closed = true;

        w.add(geo);

        FormatUtils.layoutItem(w,
                               this.layoutContext.currentBox(),
                               this.context.linkedSeries.get(groupIndex),
                               this.layoutContext.cursor.getBorderFactory(), groupIndex);
    }

    /**
     * Creates the BorderStyleLayout lazily and stores it on the cursor hub, so every builder
     * sharing that hub reuses one instance.
     */
    public final BorderStyleLayout getRenderer() {
        StyleFactoryHub hub = this.layoutContext.cursor;

        if (hub.shadingFactory == null) {
            hub.shadingFactory = new BorderStyleLayout(hub.context, true);
        }

        return hub.shadingFactory;
    }

    public ArcBuilder(Series2 linkedSeries, LayoutContext cursor) {
        this.context = linkedSeries;
        this.layoutContext = cursor;
    }

    /**
     * Angle in degrees of the vector from loc to ref, from atan2(dy, dx) and then normalized. For
     * ref (1, 1) and loc (0, 0), the result is 45.
     */
    public static double bearing(long ref, long loc) {
        // get vector
        long vector = DateParseHelper.packFloats(
                Float.intBitsToFloat((int) ref) - Float.intBitsToFloat((int) loc),
                DateParseHelper.highFloat(ref) - DateParseHelper.highFloat(loc));

        // get angle
        double distance = Math.atan2(
                DateParseHelper.highFloat(vector),
                Float.intBitsToFloat((int) vector));

        // convert to degrees
        distance = (180.0 / Math.PI) * distance;

        return MathUtil.normalizeAngle(distance);
    }

    /**
     * A point counts only if it lies inside the outer ellipse, lies outside the inner ellipse when
     * both inner radii are non-zero, and has a bearing inside the sweep.
     */
    public static boolean isInArc(long comparison, long source, double arcStart, double arcAngle, float outer1, float outer2, float inner1, float inner2) {
        // verify arc bounds
        if (!ArcBuilder.isWithinRadius(comparison, source, outer1, outer2)) {
            return false;
        }

        // point lies inside the inner ellipse
        if (!MathUtil.isZero(inner1) && !MathUtil.isZero(inner2) && ArcBuilder.isWithinRadius(comparison,
                                                                                       source, inner1, inner2)) {
            return false;
        }

        // verify angle
        double reference = ArcBuilder.bearing(comparison, source);

        // A negative sweep is turned into a positive one that ends at the same place. For start 90
        // and sweep -30, this gives start 60 and sweep 30.
        if (arcAngle < 0) {
            arcStart += arcAngle;
            arcAngle = Math.abs(arcAngle);
        }
        // A full circle or more accepts every angle, so the wrap test below is not needed.
        if (arcAngle >= 360.0) {
            return true;
        }
        arcStart = MathUtil.normalizeAngle(arcStart);
        double arcEnd = MathUtil.normalizeAngle(arcStart + arcAngle);

        // The sweep crosses the 0/360 seam. For start 330 and sweep 60, the end normalizes to 30,
        // so bearings of 330 and above or 30 and below match.
        if (arcStart > arcEnd) {
            return (reference >= arcStart && reference <= 360.0)
                   || (reference <= arcEnd);
        } else {
            return (reference >= arcStart && reference <= arcEnd);
        }
    }

    /**
     * Standard ellipse test dx²/r1² + dy²/r2² ≤ 1, with the boundary included. For dx 3, dy 4 and
     * both radii 5, the sum is 9/25 + 16/25 = 1, which counts as inside.
     */
    public static boolean isWithinRadius(long loc, long dest, float radius1, float radius2) {
        // get vector
        long vector = DateParseHelper.packFloats(
                Float.intBitsToFloat((int) loc) - Float.intBitsToFloat((int) dest),
                DateParseHelper.highFloat(loc) - DateParseHelper.highFloat(dest));

        // point inside the ellipse when the normalized distance is at most 1
        float distance = Float.intBitsToFloat((int) vector) * Float.intBitsToFloat((int) vector) / (radius1 * radius1)
                + DateParseHelper.highFloat(vector) * DateParseHelper.highFloat(vector) / (radius2 * radius2);

        return distance <= 1.0F;
    }
}
