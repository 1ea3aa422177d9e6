/*
 * Shifts a colour's HSL saturation by this node's value while keeping its alpha; newInstance
 * returns a fresh node of the same kind.
 */
package app.render;

import app.core.DrColor;
import app.core.HslColor;

public final class SaturationNode extends NumericNode {
    @Override
    public final DrColor apply(DrColor value) {
        HslColor hsl = new HslColor(value);

        hsl.setSaturation(hsl.saturation + this.value);

        return new DrColor(value.alpha(), hsl.toRgb());
    }

    @Override
    public final int getType() {
        return 25;
    }

    @Override
    public final NumericNode newInstance() {
        return new SaturationNode();
    }
}
