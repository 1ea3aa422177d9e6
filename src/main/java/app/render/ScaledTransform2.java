/*
 * A colour transform of type 18 that multiplies a colour's HSL lightness by this node's value,
 * converts back to RGB and keeps the original alpha; for example, value 0.5 halves the lightness.
 */
package app.render;

import app.core.DrColor;
import app.core.HslColor;

public final class ScaledTransform2 extends NumericNode {
    @Override
    public final DrColor apply(DrColor dr) {
        HslColor hsl = new HslColor(dr);
        hsl.setLightness(hsl.lightness * this.value);
        return new DrColor(dr.alpha(), hsl.toRgb());
    }

    @Override
    public final int getType() {
        return 18;
    }

    @Override
    public final NumericNode newInstance() {
        return new ScaledTransform2();
    }
}
