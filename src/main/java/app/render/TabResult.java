package app.render;

/**
 * Where a tab on a line of text stops: the distance from the current position to the stop, the
 * stop's alignment (0 left, 1 centre, 2 right, 3 decimal, 6 list), its leader and whether it is
 * one of the paragraph's own stops (TabStopLayout.isPastMargin: the line may run on to such a stop
 * past the right margin, and the tab takes its leader).
 * Integer.MAX_VALUE as the distance means there is no usable stop.
 */
public final class TabResult {
    public int position;
    public int alignment;
    public int mipLevel;
    public boolean resized;

    public TabResult(int position, int alignment, int mipLevel, boolean resized) {
        this.position = position;
        this.alignment = alignment;
        this.mipLevel = mipLevel;
        this.resized = resized;
    }

    /**
     * The next stop past x, the position plus the indent (thousandths of a point from where the
     * paragraph's stops are measured): the nearest of the paragraph's own stops (bar stops aside)
     * and, on a first line with a hanging indent, the left indent; else the next multiple of the
     * document's default tab stop. Only an own stop brings its alignment and leader and may lie
     * past the margin.
     */
    public static TabResult compute(LayoutBox2 paragraph, ImageTexture tab, int position, int indent) {
        int x = position + indent;
        FloaterTextNode owner = (FloaterTextNode) paragraph.parent;
        IndexedPath stops = ((StyleRecord) owner.style).getStrokeStyle();
        int next = Integer.MAX_VALUE, alignment = 0, leader = 0;
        for (int i = 0; i < stops.getDashLength(); i++) {
            int at = stops.getDashes()[i], kind = stops.getCoords()[i];
            if (at > x && at < next && (kind <= 3 || kind == 6)) {
                next = at;
                alignment = kind;
                leader = stops.getPoints()[i];
            }
        }
        int first = owner.getSpacingWidth();
        int left = owner.getPreferredWidth() - first;
        if (paragraph.isFirstLine() && first < 0 && left > x && left < next) {
            next = left;
            alignment = 0;
            leader = 0;
        }
        boolean own = next != Integer.MAX_VALUE;
        int interval = paragraph.getContext().getDocument().settings.defaultTabStop * 50;
        if (!own && interval > 0) {
            next = (Math.floorDiv(x, interval) + 1) * interval;
        }
        return new TabResult(next == Integer.MAX_VALUE ? next : next - x, alignment, leader, own);
    }
}
