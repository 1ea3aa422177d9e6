/*
 * A color filter (type 27) that passes each RGB channel through scale with the stored factor and
 * keeps alpha unchanged.
 */
package app.render;

import app.core.DrColor;
import doc.util.Strings;

public final class ScaleFilter extends NumericNode {
    public ScaleFilter(double factor) {
        this.value = factor;
    }

    public ScaleFilter() {
    }

    @Override
    public final int getType() {
        return 27;
    }

    public final int scale(int channel) {
        double unit = Strings.toUnit(channel);
        double factor = this.value;

        // In unit terms, a positive factor f gives 1 - f + u*f and a negative one gives u*(f + 1).
        // For f = 0.5 a channel at 0 becomes 0.5, and for f = -0.5 a channel at 1 becomes 0.5.
        return factor > 0.0 ? Strings.toChannel(1.0d - factor + (unit * factor)) : Strings.toChannel(unit * (factor + 1.0d));

    }

    @Override
    public final DrColor apply(DrColor color) {
        int red = scale(color.red());
        int green = scale(color.green());
        int blue = scale(color.blue());
        return new DrColor(color.alpha(), red, green, blue);
    }

    @Override
    public final NumericNode newInstance() {
        return new ScaleFilter();
    }
}
