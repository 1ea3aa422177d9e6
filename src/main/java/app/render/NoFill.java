package app.render;

import app.core.DrColor;

/**
 * The fill of a shape that is not filled (fill type 3): it paints nothing, so its colour is
 * transparent.
 */
public final class NoFill extends ChartData {
    @Override
    public final int getType() {
        return 3;
    }

    @Override
    public final DrColor computeColor(ShapeState state) {
        return DrColor.transparent;
    }

    @Override
    public final ChartData copy() {
        return new NoFill();
    }
}
