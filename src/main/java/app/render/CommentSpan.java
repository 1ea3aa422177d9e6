/*
 * Hidden, childless span for one marker of a comment range, sharing a RangeMarkers object with the
 * range's other markers. getMinWidth reports which marker this span is. getBackground finds the
 * comment's story through the master marker and caches it in owner. copyNode is allowed only when
 * preserved is set, and builds a new master marker plus copies of the story's trailing spans.
 */
package app.render;

import java.util.ArrayList;

public class CommentSpan extends LevelNode2 {
    public RangeMarkers links;
    public boolean preserved;
    public int index;
    public boolean terminal;
    public StoryBase owner;
    /** The comment node this span stands for. */
    public AuthorInfo source;

    public CommentSpan() {
        super(0);
    }

    @Override
    public final int getExtraHeight() {
        return 4;
    }

    @Override
    public final int getChildCount() {
        return 0;
    }

    @Override
    public final boolean isHidden() {
        return true;
    }

    @Override
    public final int getMinWidth() {
        RangeMarkers pair = this.links;
        // Codes are 1 for master, 2 for start, 3 for end, and 0 for a span the range doesn't hold;
        // links must be non-null.
        return this == pair.masterValue ? 1 : (this == pair.startValue ? 2 : (this == pair.endValue ? 3 : 0));
    }

    @Override
    public final StoryBase getBackground() {
        // The comment's story, resolved once and kept in owner. Without a parent span it stays null.
        if (this.owner == null && this.getParentSpan() != null) {
            if (!this.getParentSpan().getSection().isLayoutDone()) {
                this.getParentSpan().getSection();
            }

            this.owner = this.getAnchorNode().getParentSpan().getBackground();
        }

        return this.owner;
    }

    /** The master marker of this comment's range; it holds the link to the comment text. */
    public final CommentSpan getAnchorNode() {
        return this.links.masterValue;
    }

    @Override
    public final Span3 copyNode() {
        if (!this.preserved) {
            throw new IllegalStateException("Deep clone of SpanComment is not allowed.");
        } else {
            CommentSpan note = new CommentSpan();
            note.links = new RangeMarkers();
            // The copy owns a fresh range in which it is the master, so its getAnchorNode returns
            // itself.
            note.links.setMarker(note, 1);
            note.preserved = this.preserved;
            note.index = this.index;
            WrapPart wrap = (WrapPart)this.getBackground();
            LinkedListCursor source = ((AbstractLayoutNode)wrap.parent).getTemplateBuilder();
            LinkedListCursor cursor = new LinkedListCursor(source);
            cursor.moveToExisting(((FloaterTextNode)wrap.lastChild).lastChild);
            ArrayList spans = new ArrayList();

            Span3 element;
            // Copies spans backwards from the story's last content node, stopping before the first
            // span whose kind is terminal or when no previous node remains.
            do {
                element = (Span3)cursor.skipRemoved();
                spans.add(element.copyNode());
                spans.size();
            } while(cursor.movePrevious() && !BiffVersionChecks.isTerminal(((Span3)cursor.skipRemoved()).getSpanKind()));

            spans.size();
            LayoutEngine3 engine = new LayoutEngine3((AbstractLayoutNode)wrap.parent);
            element = null;

            // insert the copies in reverse order, each after the previous one
            for(int index = spans.size() - 1; index >= 0; element = (Span3)spans.get(index--)) {
                engine.insertElement(element, (Span3)spans.get(index));
            }

            // The copy of the story's last node and the new marker point at each other through
            // state.start.
            Span3 prev = element;
            prev.ensureState();
            prev.state.start = note;
            note.ensureState();
            note.state.start = prev;
            engine.layoutElements();
            this.copyPropertiesTo(note);
            return note;
        }
    }
}
