/*
 * Derives vertical bounds from a box's line metrics measured with argument 1. startOffset is the
 * ascent and endOffset is extent minus ascent. outerSpan is ascent minus descent minus size, and
 * innerSpan is that value floored at 0.
 */
package app.render;

import app.core.MathUtil;

public final class LayoutBounds {
    public double startOffset;
    public double endOffset;
    public boolean clipped;
    public double innerSpan;
    public boolean valid;
    public double outerSpan;

    public static LayoutBounds read(StyledBox box) {
        LineMetrics metrics = LineMetrics.measure(box, 1);
        LayoutBounds bounds = new LayoutBounds();
        // the result of this check is not used
        MathUtil.isZero(bounds.startOffset = metrics.ascent);
        // E.g. ascent 10, descent 2 and size 12 give outerSpan -4 and innerSpan 0.
        bounds.outerSpan = metrics.ascent - metrics.descent - metrics.size;
        bounds.innerSpan = bounds.outerSpan > 0.0D ? bounds.outerSpan : 0.0D;
        bounds.valid = true;
        // clipped is set only when extent minus ascent is not zero per MathUtil.isZero.
        if (!MathUtil.isZero(bounds.endOffset = metrics.extent - metrics.ascent)) {
            bounds.clipped = true;
        }

        return bounds;
    }
}
