package app.render;

import app.core.DrColor;
import app.core.MathUtil;

public final class ScaledTransform extends NumericNode {
    @Override
    public final DrColor apply(DrColor color) {
        // Only the red channel is multiplied by value. Alpha, green and blue are copied. Example:
        // red 200 with value 0.5 gives 100.
        int a = color.alpha();
        int r = MathUtil.toInt((double) color.red() * value);
        int g = color.green();
        int b = color.blue();
        return new DrColor(a, r, g, b);
    }

    @Override
    public final int getType() {
        // Fixed code 21 for this transform.
        return 21;
    }

    @Override
    public final NumericNode newInstance() {
        return new ScaledTransform();
    }
}
