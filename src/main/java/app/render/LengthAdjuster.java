package app.render;

import app.core.DateParseHelper;
import app.core.Rect2;
import doc.util.Strings;

/**
 * A layout box that fits children by comparing their width and height against capacities packed as
 * floats into its long width and height fields.
 */
public abstract class LengthAdjuster extends LayoutBox5 {
    public LengthAdjuster(long other, long ctx) {
        super(other, ctx);
    }

    @Override
    public final float childExtent(ScaledSize child,
        float size) {
        float offset = x;
        // The low 32 bits of height are read as a float and divided by the child's height plus x.
        // For example, 10.0f in those bits, child height 3 and x 2 give 2.0.
        return Float.intBitsToFloat((int) height) / (child.getHeight() + offset);
    }

    @Override
    public final float measureChild(ScaledSize child) {
        return 0;
    }

    @Override
    public final boolean fits(ScaledSize child, float offset) {
        // First check: the high float of width plus the child's width must not exceed the high
        // float of height. Second check: x plus the child's height must not exceed the low float
        // of height.
        if (!ChartWriter.isApproxLessOrEqual(
            DateParseHelper.highFloat(width) + child.getWidth(),
            Strings.unpackHigh(height))) {
            return false;
        }

        if (!ChartWriter.isApproxLessOrEqual(x + child.getHeight(),
            Float.intBitsToFloat((int) (height)))) {
            return false;
        }

        return true;
    }

    @Override
    public void resize(float size) {
        // Half of the space left after x is passed to offsetBy, so size 10 with x 4 shifts by 3.
        size = (size - x) / 2;

        offsetBy(size);

    }

    @Override
    public final Rect2 getBounds() {
        // The bounds pair width, as stored, with x and y packed into one value.
        return new Rect2(width,
            Strings.packFloats(x, y));
    }

}
