/*
 * Color operation of type 4 that scales only the blue channel by the node's value and leaves
 * alpha, red and green unchanged.
 */
package app.render;

import app.core.DrColor;
import app.core.MathUtil;

public final class ScaleOperation extends NumericNode
{
    @Override
    public final DrColor apply(DrColor color)
    {
        int alpha = color.alpha();
        int r = color.red();
        int g = color.green();
        // For example, blue 200 and value 0.5 give 100.0 before MathUtil.toInt converts it.
        double blue = (double)color.blue() * value;
        return new DrColor(alpha, r, g, MathUtil.toInt(blue));
    }

    @Override
    public final int getType()
    {
        return 4;
    }

    @Override
    public final NumericNode newInstance()
    {
        // The new instance starts with default state; value is not carried over.
        return new ScaleOperation();
    }
}
