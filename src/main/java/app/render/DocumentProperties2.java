package app.render;

import app.core.DateParseHelper;

/**
 * The page setup of one section, read and written in points over the section's stored properties
 * (kept in twips): 2260 page width, 2270 page height, 2280 left and 2290 right margin, 2312
 * gutter, 2440 text flow. The column and note placement helpers are created by their users.
 */
public final class DocumentProperties2 {
    public StyleNode section;
    public PageSettings properties;
    public LayoutConfig settings;
    public IntPropertyHolder columns;
    public PlacementProperty endnotePlacement;

    public DocumentProperties2(StyleNode section, LayoutConfig settings) {
        this.section = section;
        this.properties = section.properties;
        this.settings = settings;
    }

    public final Object getValue(int key) {
        return this.properties.getOrDefault(key);
    }

    /**
     * The page width in points; a percentage of a horizontal page margin is taken of it.
     */
    public final double getLeftMargin() {
        return ((Integer) this.properties.getOrDefault(2260)).intValue() / 20.0;
    }

    /**
     * The page height in points; a percentage of a vertical page margin is taken of it.
     */
    public final double getRightMargin() {
        return ((Integer) this.properties.getOrDefault(2270)).intValue() / 20.0;
    }

    /**
     * Sets the page width, given in points.
     */
    public final void setLeftIndent(double points) {
        this.properties.setItem(2260, DateParseHelper.pointsToTwips(points));
    }

    /**
     * Sets the page height, given in points.
     */
    public final void setRightIndent(double points) {
        this.properties.setItem(2270, DateParseHelper.pointsToTwips(points));
    }

    /**
     * How the section starts: 0 continuous, 1 new column, 2 new page, 3 even page, 4 odd page.
     */
    public final int getKind() {
        return ((Integer) this.properties.getOrDefault(2030)).intValue();
    }

    /** The page width in points (key 2260), as the ODF importer copies it between sections. */
    public final double getPageWidth() {
        return ((Integer) this.properties.getOrDefault(2260)).intValue() / 20.0;
    }

    public final double getPageHeight() {
        return ((Integer) this.properties.getOrDefault(2270)).intValue() / 20.0;
    }

    public final void setPageWidth(double points) {
        setLeftIndent(points);
    }

    public final void setPageHeight(double points) {
        setRightIndent(points);
    }

    /**
     * The top margin in points (key 2300). The ODF importer takes it as the header distance, since
     * an ODF page margin runs to the header, and then grows the margin by the header's height.
     */
    public final double getHeaderDistance() {
        return ((Integer) this.properties.getOrDefault(2300)).intValue() / 20.0;
    }

    /** The bottom margin in points (key 2310), taken the same way for the footer. */
    public final double getGutterWidth() {
        return ((Integer) this.properties.getOrDefault(2310)).intValue() / 20.0;
    }

    /** The printer's paper size code (key 2090), 0 when none is given. */
    public final int getPaperSize() {
        return ((Integer) this.properties.getOrDefault(2090)).intValue();
    }

    /**
     * True when the section's first page has its own header and footer (key 2040), so its first
     * page and the pages after it take two master pages.
     */
    public final boolean isContinued() {
        return ((Boolean) this.properties.getOrDefault(2040)).booleanValue();
    }

    public final int getTextDirection() {
        return ((Integer) this.properties.getOrDefault(2440)).intValue();
    }

    /**
     * The width between the margins in points: the page width less both margins and the gutter.
     */
    public final double getTextWidth() {
        PageSettings p = this.properties;
        int twips = p.getPageWidth() - p.getLeftMargin() - p.getHeaderWidth()
                - ((Integer) p.getOrDefault(2312)).intValue();
        return twips / 20.0;
    }
}
