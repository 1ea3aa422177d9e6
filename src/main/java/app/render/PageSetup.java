package app.render;

/**
 * The page setup of a section as the page layout reads it: sizes in thousandths of a point, and
 * the page border options (2220 pages the border is on, 2230 border in front of the text, 2240
 * distances measured from the page edge).
 */
public final class PageSetup {
    /**
     * 0 every page, 1 only the first page of the section, 2 every page but the first.
     */
    public int borderPageScope;
    /**
     * 0 in front of the text, 1 behind it.
     */
    public int borderZOrder;
    public int borderOffsetFromPage;
    public int pageWidth;
    public int pageHeight;

    /**
     * The section settings read, which also hold the page borders (2130 top, 2140 left, 2150
     * bottom, 2160 right).
     */
    public PageSettings properties;

    public PageSetup(PageSettings properties) {
        this.properties = properties;
        this.borderPageScope = ((Integer) properties.getOrDefault(2220)).intValue();
        this.borderZOrder = ((Boolean) properties.getOrDefault(2230)).booleanValue() ? 0 : 1;
        this.borderOffsetFromPage = ((Integer) properties.getOrDefault(2240)).intValue();
        // Twips are twentieths of a point, so one twip is 50 thousandths.
        this.pageWidth = ((Integer) properties.getOrDefault(2260)).intValue() * 50;
        this.pageHeight = ((Integer) properties.getOrDefault(2270)).intValue() * 50;
    }
}
