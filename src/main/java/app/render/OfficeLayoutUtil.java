package app.render;

import app.core.Rect2;

/**
 * Helpers for placing the text of chart data labels.
 */
public final class OfficeLayoutUtil {
    /**
     * The area of a label with a manual layout: its offsets are fractions of the chart area, so
     * an x offset of 0.1 on a chart 400 wide moves it 40 to the right; a width or height set in
     * the layout is a fraction of the area too, and otherwise the area's own is kept.
     */
    public static Rect2 adjustBounds(Rect2 area, LayoutMetrics3 layout, LayoutContext section) {
        float x = area.x + (float) (layout.xOffset * area.width);
        float y = area.y + (float) (layout.yOffset * area.height);
        float width = layout.width > 0.0 ? (float) (layout.width * area.width) : area.width;
        float height = layout.height > 0.0 ? (float) (layout.height * area.height) : area.height;
        return new Rect2(x, y, width, height);
    }

    private OfficeLayoutUtil() {
    }
}
