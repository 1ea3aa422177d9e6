package app.render;

/**
 * The page size and margins of a section in points, read from its properties (kept in twips):
 * 2260 page width, 2270 page height, 2280 to 2310 the left, right, top and bottom margins, 2312
 * the gutter.
 */
public final class PageMetrics {
    public PageSettings properties;

    public PageMetrics(PageSettings properties) {
        this.properties = properties;
    }

    private double points(int key) {
        return ((Integer) this.properties.getOrDefault(key)).intValue() / 20.0;
    }

    public final double getPageWidth() {
        return points(2260);
    }

    public final double getPageHeight() {
        return points(2270);
    }

    public final double getLeftMargin() {
        return points(2280);
    }

    public final double getRightMargin() {
        return points(2290);
    }

    public final double getTopMargin() {
        return points(2300);
    }

    public final double getBottomMargin() {
        return points(2310);
    }

    /**
     * The width between the margins, less the gutter.
     */
    public final double getTextWidth() {
        return getPageWidth() - getLeftMargin() - getRightMargin() - points(2312);
    }

    public final double getTextHeight() {
        return getPageHeight() - getTopMargin() - getBottomMargin();
    }
}
