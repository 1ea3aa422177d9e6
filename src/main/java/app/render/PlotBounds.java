package app.render;

import app.core.Rect2;

/**
 * Places a chart element by its manual layout (c:manualLayout) inside the area the chart gives
 * it. The layout's values are fractions of that area; a mode of 0 (edge) gives an edge position,
 * 1 (factor) a distance from the element's own position or a size.
 */
public final class PlotBounds {

    /**
     * Without a manual layout, or for a value that was not given (0), the element keeps the area's
     * position and size. In LayoutMetrics3, width and height hold x and y, xOffset and yOffset hold
     * h and w, and alignment, direction, zoomLevel and sizeUnit hold the x, y, w and h modes.
     */
    public static Rect2 adjustBounds(Rect2 area, LayoutMetrics3 layout, LayoutContext context) {
        if (layout == null) {
            return area;
        }
        float x = area.x;
        float y = area.y;
        float width = area.width;
        float height = area.height;
        if (layout.width != 0.0) {
            x = area.x + (float) layout.width * area.width;
        }
        if (layout.height != 0.0) {
            y = area.y + (float) layout.height * area.height;
        }
        if (layout.yOffset != 0.0) {
            // An edge mode gives the right edge, a factor mode the width.
            width = layout.zoomLevel == 0
                    ? area.x + (float) layout.yOffset * area.width - x
                    : (float) layout.yOffset * area.width;
        } else {
            width = area.x + area.width - x;
        }
        if (layout.xOffset != 0.0) {
            height = layout.sizeUnit == 0
                    ? area.y + (float) layout.xOffset * area.height - y
                    : (float) layout.xOffset * area.height;
        } else {
            height = area.y + area.height - y;
        }
        return new Rect2(x, y, Math.max(width, 0.0F), Math.max(height, 0.0F));
    }
}
