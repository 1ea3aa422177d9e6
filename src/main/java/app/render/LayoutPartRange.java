package app.render;

/**
 * A run of spans that lines treat as one unit: from first to last, sibling by sibling.
 */
public final class LayoutPartRange {
    public Span3 first;
    public Span3 last;

    public LayoutPartRange(Span3 first, Span3 last) {
        this.first = first;
        this.last = last;
    }

    public final Span3 getFirst() {
        return this.first;
    }

    public final Span3 getLast() {
        return this.last;
    }

    /**
     * The widths of all the spans of the range added up.
     */
    public final int getWidth() {
        int width = 0;
        for (Span3 span = this.first; span != null; span = span.getNextSibling()) {
            width += span.getWidth();
            if (span == this.last) {
                break;
            }
        }
        return width;
    }
}
