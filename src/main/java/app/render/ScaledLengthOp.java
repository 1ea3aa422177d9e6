/*
 * A type-1 color operation that scales a color's alpha by value, rounds it through MathUtil.toInt,
 * and builds a new DrColor from that alpha and the source color. Example: alpha 200 with value 0.5
 * gives 100.
 */
package app.render;

import app.core.DrColor;
import app.core.MathUtil;

public final class ScaledLengthOp extends NumericNode
{
    @Override
    public final int getType() {
        return 1;
    }

    @Override
    public final DrColor apply(final DrColor drColor) {
        return new DrColor(MathUtil.toInt((double)drColor.alpha() * this.value), drColor);
    }

    @Override
    public final NumericNode newInstance() {
        return new ScaledLengthOp();
    }
}
