package app.render;

import app.core.DrColor;
import app.core.HslColor;

/**
 * satOff: adds value to the saturation of the HSL form, clamped to 0..1, and keeps the alpha.
 */
public final class SatOffsetTransform extends NumericNode {
    public final DrColor apply(DrColor color) {
        HslColor hsl = new HslColor(color);
        hsl.setSaturation(hsl.saturation + this.value);
        return new DrColor(color.alpha(), hsl.toRgb());
    }

    @Override
    public final int getType() {
        return 25;
    }

    @Override
    public final NumericNode newInstance() {
        return new SatOffsetTransform();
    }
}
