package app.render;

/**
 * Fits the children of a part one after another down into a limit. Each child that fits is
 * placed at the running offset; the walk stops at the first child that does not fit.
 */
public final class LayoutWalker {
    /**
     * 9 once every child fitted, 1 when the walk stopped early, 0 before any walk.
     */
    public int state;
    /**
     * Whether the last walk moved any child.
     */
    public boolean changed;
    /**
     * The first child that did not fit, or null when all fitted.
     */
    public LayoutNode currentPart;
    public int offset;
    /**
     * Whether the last walk stopped at a page break: what follows goes on the next page, not in
     * the next column.
     */
    public boolean pageBreak;

    /**
     * A child that does not fit still goes in when it is the first one and atUnbreakable is set,
     * so a walk always makes progress. With stopAtTableStart, the walk also stops before the
     * first table part (flags 8) after the first child.
     */
    public final void advance(LayoutNode part, int limit, boolean atUnbreakable, boolean stopAtTableStart) {
        this.changed = false;
        this.currentPart = null;
        this.pageBreak = false;
        // A cell part's content starts below its top border and margin, where
        // BlockLayoutBox.getContentHeight measures it from, and its vertical alignment's shift.
        this.offset = part instanceof BlockLayoutBox ? ((BlockLayoutBox) part).getTopInset() + ((BlockLayoutBox) part).verticalOffset : 0;
        LayoutNode child = part instanceof ParentNode2 ? ((ParentNode2) part).firstChild : null;
        boolean first = true;
        while (child != null) {
            if (stopAtTableStart && !first && child.getFlags() == 8) {
                this.currentPart = child;
                break;
            }
            // A line not laid out yet is broken and measured first, so that it has its height.
            if (child.getFlags() == 32 && !((LayoutBox2) child).laidOut) {
                child.prepare();
                new LayoutEngine2().layoutFrom((LayoutBox2) child, 0x3FFFFFFF);
            }
            // A table row part not laid out yet lays out its cells and takes its height.
            if (child.getFlags() == 8 && !((BlockLayoutNode) child).isLaidOut) {
                new LayoutEngine().layoutNode(child);
            }
            int extent = child.getFlags() == 32 ? child.getNextHeight() : child.getHeight2();
            // In a page's column part (flags 2) a line that opens with a page break (10528, one
            // just after a paragraph mark) starts the next page.
            boolean column = part.getFlags() == 2 && child.getFlags() == 32;
            this.pageBreak = column && !first && ((LayoutBox2) child).getFirstSpan().getSpanKind() == 10528;
            if (this.pageBreak || this.offset + extent > limit && !(first && atUnbreakable)) {
                this.currentPart = child;
                break;
            }
            if (child.getTop() != this.offset) {
                child.top = this.offset;
                this.changed = true;
            }
            this.offset += extent;
            first = false;
            // What follows a line that a page break ends (21788) goes on the next page, after a
            // column break (21779) in the next column.
            int ends = column ? ((LayoutBox2) child).getPrimaryRule().getSpanKind() : 0;
            child = child.getNextSibling();
            if ((ends == 21788 || ends == 21779) && child != null) {
                this.currentPart = child;
                this.pageBreak = ends == 21788;
                break;
            }
        }
        this.state = this.currentPart == null ? 9 : 1;
    }

    /**
     * The extent used by the last walk.
     */
    public final int computeOffset() {
        return this.offset;
    }
}
