/*
 * Turns a color gray by setting red, green and blue to one weighted luma value while keeping alpha
 * unchanged.
 */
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
        double red = color.red();
        Double.isNaN(red);
        double green = color.green();
        Double.isNaN(green);
        double blue = color.blue();
        Double.isNaN(blue);
        // These are the Rec. 601 luma weights, and the cast truncates: pure red (255, 0, 0) gives
        // 76.245, which becomes 76.
        int l = (int) ((red * 0.299d) + (green * 0.587d) + (blue * 0.114d));
        return new DrColor(color.alpha(), l, l, l);
    }

    @Override
    public final BorderStyle unwrap() {
        return new GrayscaleFilter();
    }
}
