package app.render;

import app.core.DrColor;

/**
 * Converts colors to grayscale.
 */
public final class GrayscaleFilter extends AbstractStyleFilter {
    @Override
    public final int getType() {
        return 8;
    }

    @Override
    public final DrColor apply(DrColor color) {
        double d = color.red();
        Double.isNaN(d);
        double d2 = color.green();
        Double.isNaN(d2);
        double d3 = color.blue();
        Double.isNaN(d3);
        // The weights 0.299, 0.587 and 0.114 sum to 1 and the cast truncates. Pure red 255 gives
        // 76 (76.245). Alpha is kept.
        int l = (int) ((d * 0.299d) + (d2 * 0.587d) + (d3 * 0.114d));
        return new DrColor(color.alpha(), l, l, l);
    }

    @Override
    public final BorderStyle unwrap() {
        return new GrayscaleFilter();
    }
}
