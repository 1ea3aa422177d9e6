package app.render;

/**
 * The line number drawn beside a numbered line: a text span placed at extent across and offset
 * down, measured with the paragraph style the renderer gives it.
 */
public final class LabelSpan extends TextRun6 {
    public int extent;
    public int offset;

    public LabelSpan(String text) {
        super(text);
    }

    /**
     * Attaches the label to the line it numbers, so that its style and metrics resolve there.
     */
    public final void bindTo(LayoutNode line) {
        this.setParentRef((ParentNode2) line);
    }

    /**
     * The label's ascent, never above the ascent of the line it sits on.
     */
    public final int measureAscent(int lineAscent) {
        return Math.min(this.getAscent(), lineAscent);
    }

    /**
     * The leading above the label's text: its ascent with leading less its ascent without.
     */
    public final int getTrailingSpace() {
        return Math.max(0, this.getAscent(false) - this.getAscent(true));
    }
}
