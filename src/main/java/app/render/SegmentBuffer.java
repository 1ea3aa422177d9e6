package app.render;

import doc.util.Strings;
import java.util.ArrayList;

/**
 * Holds a span's segment items plus three flags read from the span at construction; isAnySet
 * reports whether any flag is on.
 */
public final class SegmentBuffer {
    public boolean breakable;
    public ArrayList items = new ArrayList();
    public boolean onFirst;
    public boolean onLast;

    public SegmentBuffer(Span3 span, boolean noBreak) {
        this.onFirst = span.hasFlag(1);
        this.onLast = span.hasNoWrap();
        this.breakable = span.isTextLike() && !noBreak;
    }

    public final void appendItem(ArrayList target, int index, boolean reverse) {
        SegmentItem item = (SegmentItem) this.items.get(index);
        int start = target.size();
        target.addAll(item.entries);
        // Only the newly appended range is reversed. Example: 2 existing entries plus 3 added
        // reverses indexes 2 to 4.
        if (reverse && item.reversed) {
            Strings.reverseRange(target, start, target.size() - start);
        }

    }

    public final boolean isAnySet() {
        return this.onFirst || this.onLast || this.breakable;
    }
}
