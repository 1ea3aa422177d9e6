package app.render;

import app.core.DrColor;
import app.core.MathUtil;

/**
 * greenMod: only green is multiplied by value; alpha, red and blue pass through. Green 100 with
 * value 1.5 gives 150.
 */
public final class ScalingTransform extends NumericNode {
    public final DrColor apply(DrColor color) {
        double green = (double) color.green() * this.value;
        return new DrColor(color.alpha(), color.red(), MathUtil.toInt(green), color.blue());
    }

    @Override
    public final int getType() {
        return 10;
    }

    @Override
    public final NumericNode newInstance() {
        return new ScalingTransform();
    }
}
