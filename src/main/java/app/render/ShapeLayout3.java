/*
 * Precomputes the geometry for placing a data label around an arc shape. The constructor turns the
 * shape's start and sweep into a normalized angle range, a wrap area inset from the point bounds,
 * and an anchor rectangle grown by the padded label bounds. The static helpers measure the signed
 * distance between two angles and find the point at a given angle on an ellipse.
 */
package app.render;

import app.core.ArcSegment;
import app.core.MathUtil;
import app.core.Rect2;

public final class ShapeLayout3 {

    public DataLabelLayout shape;
    public double baseX;
    public double maxX;
    public double span;
    public Rect2 wrapArea;
    public Rect2 anchorRect;

	public ShapeLayout3(DataLabelLayout shape) {

        this.shape = shape;
        
        double start = shape.startAngle;
        double sweep = shape.sweepValue;

        // A negative sweep becomes the same arc traced forwards from its other end. For example,
        // start 90 and sweep -30 become start 60 and sweep 30.
        if (sweep < 0) {
            start += sweep;
            sweep = Math.abs(sweep);
        }

        this.baseX = MathUtil.normalizeAngle(start);
        this.span = shape.getMidAngle();
        this.maxX = MathUtil.normalizeAngle(baseX + sweep);

        Rect2 g = shape.bounds;

        float padding = shape.getPadding();
        // For example, bounds of 30 by 40 with padding 10 give 10/2 + sqrt(900 + 1600) = 5 + 50 =
        // 55.
        float diagonal = padding / 2 + (float) Math.sqrt(g.width * g.width + g.height * g.height);

        g = shape.pointBounds;

        // For point bounds within 1 of square, the wrap area shrinks by diagonal/2 on every side.
        // For example, 200 by 200 with diagonal 55 gives width 145. Otherwise the vertical inset
        // uses the bounds height plus padding instead.
        if (MathUtil.isNear(g.width, g.height, 1)) {
            wrapArea = new Rect2(g.x + (diagonal / 2), g.y + (diagonal / 2),
                g.width - diagonal, g.height - diagonal);
        } else {
            wrapArea = new Rect2(g.x + (diagonal / 2), shape.bounds.height + padding + g.y,
                g.width - diagonal, g.height - ((shape.bounds.height + padding) * 2));
        }

        g = shape.bounds;
        Rect2 r = shape.pointBounds;
        float width = g.width + (shape.getPadding() * 2);
        float height = g.height + (shape.getPadding() * 2);
        // Grows the point bounds by the padded label size, half on each side, so the rectangle's
        // centre stays where it was.
        anchorRect = new Rect2(r.x - width / 2, r.y - height / 2, r.width + width, r.height + height);

    }

    public static double wrapDistance(double from, double to) {

        double a = MathUtil.normalizeAngle(from);
        double b = MathUtil.normalizeAngle(to);

        // Picks the smaller of the two wrapped differences, negated when going backwards is
        // shorter, and keeps the positive one on a tie. With a 0 to 360 wrap, 350 to 10 gives 20
        // and 10 to 350 gives -20.
        double r = MathUtil.normalizeAngle(b - a);
        double k = MathUtil.normalizeAngle(a - b);

        if (r > k) {
            return -k;
        }

        return r;
    }

    public static long positionFor(Rect2 g, double angle) {

        ArcSegment e = new ArcSegment(g, 0, angle);

        return e.getEndPoint();
    }

}
