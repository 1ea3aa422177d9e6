/*
 * Colour transform that multiplies the green channel by the node's numeric value and keeps alpha,
 * red and blue as they are; its type code is 10.
 */
package app.render;

import app.core.DrColor;
import app.core.MathUtil;

public final class GreenScale extends NumericNode {
    @Override
    public final DrColor apply(DrColor color) {
        int i = color.alpha();
        int r = color.red();
        double d = color.green();
        double factor = value;
        // For green 200 and value 0.5, the product 100.0 goes through MathUtil.toInt to become the
        // new green.
        int g1 = MathUtil.toInt(d * factor);
        int b = color.blue();
        return new DrColor(i, r, g1, b);
    }

    @Override
    public final int getType() {
        return 10;
    }

    @Override
    public final NumericNode newInstance() {
        return new GreenScale();
    }
}
