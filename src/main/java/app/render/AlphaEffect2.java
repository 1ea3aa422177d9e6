package app.render;

import app.core.DrColor;
import app.core.MathUtil;

/**
 * A NumericNode that builds a color from its value scaled to 0..255.<br>
 *
 */
public final class AlphaEffect2 extends NumericNode {

    public AlphaEffect2() {
        super();
    }

    @Override
    public final NumericNode newInstance() {
        return new AlphaEffect2();
    }

    @Override
    public final int getType() {
        return 0;
    }

    @Override
    public final DrColor apply(DrColor color) {
        // The value is scaled to 0..255 before the conversion; for example, 1.0 gives 255 and 0.5
        // gives 127.5.
        return new DrColor(MathUtil.toInt(this.value * 255.0), color);
    }
}
