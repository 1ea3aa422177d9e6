/*
 * Holds four edge extents and applies them to rectangles. Non-negative extents inset a region,
 * returned as integer Bounds or float Rect2. expand uses only the negative parts to grow outward,
 * dividing by one minus their negative sum. isEmpty and hasExtent let callers skip work when
 * nothing would change.
 */
package app.core;

import doc.util.Strings;

public final class AffineMatrix {
    public double leftExtent;
    public double bottomExtent;
    public double rightExtent;
    public double topExtent;

    public AffineMatrix(double l, double b, double r, double t) {
        leftExtent = l;
        bottomExtent = b;
        rightExtent = r;
        topExtent = t;
    }

    /**
     * Null counts as empty, so callers need no separate null check; any negative extent makes the
     * matrix non-empty here.
     */
    public static boolean isEmpty(AffineMatrix m) {
        return m == null || m.leftExtent == 0 && m.bottomExtent == 0 && m.rightExtent == 0 && m.topExtent == 0;
    }

    public boolean hasExtent() {

        // Only positive values count, so a matrix with just negative extents reports false here
        // even though expand would still act on it.
        return leftExtent > 0.0 || bottomExtent > 0.0 || rightExtent > 0.0 || topExtent > 0.0;
    }

    @Override
    public int hashCode() {
        return Strings.doubleBits(this.leftExtent) >> 1 ^ Strings.doubleBits(this.bottomExtent) << 3 ^ Strings.doubleBits(this.rightExtent) << 1 ^ Strings.doubleBits(this.topExtent) >> 3;
    }

    public Bounds transform(Bounds region) {
        // Negative extents are clamped to zero, so this never grows the region; for example, all
        // extents 0.1 on x=0 and width=100 give edges 10 and 90.
        double newL = region.x + region.width * Math.max(0.0, leftExtent);
        double newB = region.y + region.height * Math.max(0.0, rightExtent);
        double newR = region.x + region.width * (1.0 - Math.max(0.0, bottomExtent));
        double newT = region.y + region.height * (1.0 - Math.max(0.0, topExtent));
        return Bounds.of(MathUtil.toInt(newL), MathUtil.toInt(newB), MathUtil.toInt(newR), MathUtil.toInt(newT));
    }

    public Rect2 offset(Rect2 geom) {
        double newL = geom.x + geom.width * leftExtent;
        double newB = geom.y + geom.height * rightExtent;
        double newR = geom.x + geom.width * (1.0 - bottomExtent);
        double newT = geom.y + geom.height * (1.0 - topExtent);
        return Rect2.of((float) newL, (float) newB, (float) newR, (float) newT);
    }

    public Rect2 expand(Rect2 geom) {
        // With leftExtent -0.5 and bottomExtent 0, scaleH is 1/1.5; the new left edge sits at x +
        // width/3 and the right edge at x + width.
        double scaleH = 1.0 / (1.0 - Math.min(0.0, leftExtent + bottomExtent));
        double scaleV = 1.0 / (1.0 - Math.min(0.0, rightExtent + topExtent));

        double negL = -Math.min(0.0, leftExtent);
        double negB = -Math.min(0.0, bottomExtent);
        double negR = -Math.min(0.0, rightExtent);
        double negT = -Math.min(0.0, topExtent);

        return Rect2.of((float) (geom.x + geom.width * negL * scaleH),
                (float) (geom.y + geom.height * negR * scaleV),
                (float) (geom.x + geom.width * (1.0 - negB * scaleH)),
                (float) (geom.y + geom.height * (1.0 - negT * scaleV)));
    }
}
