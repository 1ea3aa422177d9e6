package app.render;

import app.core.ObjectList;
import app.core.Rect2;

/**
 * One balloon of a flow renderer as a drawing item. A balloon shows its text once its content
 * view has been laid out; until then only its effects are drawn.
 */
public final class ItemView {
    public LayoutMetrics2 item;
    /**
     * The line that holds the mark's anchor span (the story's reference mark), or null when the
     * story has none.
     */
    public LayoutBox2 anchor;
    /**
     * The anchor span itself; a comment span carries the start and end of its range.
     */
    public Span3 anchorSpan;

    public ItemView(LayoutMetrics2 item) {
        this.item = item;
        this.anchorSpan = item.owner != null ? item.owner.getStyle2() : null;
        this.anchor = anchorSpan != null && anchorSpan.getParent2() instanceof LayoutBox2 ? (LayoutBox2) anchorSpan.getParent2() : null;
    }

    public final boolean isVisible() {
        return this.item.childView != null;
    }

    /**
     * A mark whose content view is laid out is drawn as a balloon in the column beside the page;
     * the others are highlights over the lines they cover.
     */
    public final boolean isBalloon() {
        return isVisible();
    }

    /**
     * The balloon's box in points: the page renderer places it (left, top in thousandths) and fits
     * its height.
     */
    public final Rect2 getMarkerBounds() {
        return new Rect2(this.item.left / 1000.0F, this.item.top / 1000.0F, this.item.getWidth() / 1000.0F, this.item.height / 1000.0F);
    }

    /**
     * Draws the balloon's content lines through the renderer, moved to the balloon's place.
     */
    public final void attach(PageRenderer renderer) {
        if (this.item.childView == null) {
            return;
        }
        renderer.transformStack.pushTransform(app.core.DateParseHelper.packFloats(this.item.left / 1000.0F, this.item.top / 1000.0F), false);
        LayoutItem.walkElements(renderer, this.item.childView);
        renderer.transformStack.endContainer();
    }

    /**
     * The mark's range and side: onRight when the balloon lies right of the anchor line.
     */
    public final Mark getMark() {
        Mark mark = new Mark();
        if (this.anchorSpan instanceof CommentSpan && ((CommentSpan) this.anchorSpan).links != null) {
            RangeMarkers links = ((CommentSpan) this.anchorSpan).links;
            mark.range.start = links.startValue;
            mark.range.end = links.endValue;
        }
        mark.onRight = this.anchor == null || this.item.left >= (int) this.anchor.getOffsetToRoot() + this.anchor.getWidth();
        return mark;
    }

    /**
     * The rectangles, in points, of the lines of the page that the mark covers: from the line of
     * its range start (or its anchor) through the line of its range end (or its anchor). A mark
     * with no line on the page gets its anchor line's rectangle, so the list is never empty.
     */
    public final ObjectList getLineRects(FlowRenderer2 page) {
        ObjectList rects = new ObjectList();
        Mark mark = getMark();
        LayoutBox2 first = lineOf(mark.range.start);
        LayoutBox2 last = lineOf(mark.range.end);
        if (first == null) {
            first = last != null ? last : this.anchor;
        }
        if (last == null) {
            last = this.anchor != null ? this.anchor : first;
        }
        for (LayoutBox2 line = first; line != null; line = line.nextSibling instanceof LayoutBox2 ? (LayoutBox2) line.nextSibling : null) {
            if (line.getFrame() == page.element) {
                rects.add(boundsOf(line));
            }
            if (line == last) {
                break;
            }
        }
        if (rects.size == 0) {
            rects.add(this.anchor != null ? boundsOf(this.anchor) : getMarkerBounds());
        }
        return rects;
    }

    public static LayoutBox2 lineOf(LayoutNode node) {
        if (node == null) {
            return null;
        }
        return node instanceof LayoutBox2 ? (LayoutBox2) node : node.getParent2() instanceof LayoutBox2 ? (LayoutBox2) node.getParent2() : null;
    }

    /**
     * A line's box on its page in points: its offset to the page packs x low and y high.
     */
    public static Rect2 boundsOf(LayoutBox2 line) {
        long offset = line.getOffsetToRoot();
        return new Rect2((int) offset / 1000.0F, (int) (offset >> 32) / 1000.0F, line.getWidth() / 1000.0F, line.height / 1000.0F);
    }

    /**
     * The text range a mark covers and whether its balloon is beside the line.
     */
    public static final class Mark {
        public boolean onRight;
        public Range range = new Range();
    }

    public static final class Range {
        public LayoutNode start;
        public LayoutNode end;
    }
}
