/*
 * Adds the node's value, scaled from 0–1 to 0–255, to a color's alpha and returns a new DrColor
 * built from that alpha and the base color.
 */
package app.render;

import app.core.DrColor;
import app.core.MathUtil;

public final class AlphaTransform2 extends NumericNode
{
    @Override
    public final int getType()
    {
        return 0x02;
    }

    @Override
    public final DrColor apply(DrColor base)
    {
        int ai = base.alpha();
        // For example, alpha 100 with value 0.2 gives 100 + 51 = 151; this method does not clamp
        // the sum.
        int alpha = ai + MathUtil.toInt(value * 255.0d);
        return new DrColor(alpha, base);
    }

    @Override
    public final NumericNode newInstance()
    {
        return new AlphaTransform2();
    }
}
