/*
 * Walks character by character through the contentful spans between a start span and an optional
 * end span. The cursor state is the current span plus an index into it; an index of -1 means
 * unset. findNode chooses the spans, skipping empty and no-wrap ones. moveNext and movePrevious
 * cross span boundaries through it. At either boundary both reset the cursor to unset and return
 * false, so the next call begins again from the opposite end.
 */
package app.render;

public final class TextCursor {
    public Span3 start;
    public Span3 end;
    public Span3 current;
    public int index;

    public TextCursor(Span3 startRun, Span3 recentSection) {
        // reset places current on the first contentful span but leaves the index at -1, so the
        // first moveNext lands on character 0.
        this.index = -1;
        this.start = startRun;
        this.end = recentSection;
        this.reset();
    }

    /**
     * Takes the other cursor's node and index as they are; start and end refer to the same spans.
     */
    public TextCursor(TextCursor position) {
        this.index = -1;
        this.start = position.start;
        this.end = position.end;
        this.index = position.index;
        this.current = position.getNode();
    }

    /**
     * Returns the first contentful span from node onward, or null. Going forward, end stops the
     * walk when it is reached by stepping. Going backward, start is still examined. Spans with
     * nonzero minimum width get their layout completed first. No-wrap spans (a field's code, a
     * result the layout hides) stand on no line and are passed over.
     */
    public static Span3 findNode(Span3 node, Span3 start,
                                 Span3 end, boolean forward, boolean checkLayout) {
        while (node != null) {
            if (checkLayout && node.getMinWidth() != 0) {
                node.onLayoutDone();
            }
            if (node.isContentful() && !node.isNoWrap()) {
                return node;
            }
            if (forward) {
                node = (Span3) node.nextNode;
                if (end == node) {
                    return null;
                }
            } else {
                if (start == node) {
                    return null;
                }
                node = (Span3) node.prevNode;
            }
        }
        return null;
    }

    public final void reset() {
        this.setNode(this.start, true);
        this.index = -1;
    }

    public final boolean isUnset() {
        return this.index == -1;
    }

    public final void setNode(Span3 node, boolean forward) {
        this.current = findNode(node, this.start, this.end, forward, true);
    }

    public final boolean advanceBy(Span3 startRun, int i) {
        // resetTo always returns true, so the cursor starts at character 0 of startRun and steps i
        // times. It returns false as soon as a step runs past the end; with i equal to 0 it
        // returns true.
        boolean flag = true;
        int num = 0;
        if (this.resetTo(startRun, false)) {
            num = 0;
            while (flag && (num < i)) {
                flag = this.moveNext();
                num++;
            }
        }
        return flag;
    }

    public final boolean resetTo(Span3 recentSection, boolean addToRight) {
        this.current = findNode(recentSection, this.start, this.end, true, true);
        // With addToRight the index is the span's last character, for example 4 for a
        // five-character span; otherwise it is 0.
        this.index = addToRight ? Math.max(0, this.getSpanLength() - 1) : 0;
        return true;
    }

    public final boolean movePrevious() {
        // From unset, the walk starts at the last position: the end span searched backward or,
        // with no end, the last child of the start's box.
        if (this.isUnset()) {
            if ((this.end == null) && (this.start.getBox() != null)) {
                this.start.getBox();
            }
            Span3 node = (this.end != null) ? this.end : this.start.getBox().lastChild;
            this.setNode(node, false);
            this.index = Math.max(0, this.getSpanLength() - 1);
            return true;
        } else if (this.atStart()) {
            this.reset();
            return false;
        }
        // From character 0 the cursor moves to the last character of the previous contentful span.
        if (this.index == 0) {
            this.setNode((Span3) this.getNode().prevNode, false);
            this.getNode();
            this.index = Math.max(0, this.getSpanLength() - 1);
        } else {
            this.index--;
        }
        return true;
    }

    public final boolean moveNext() {
        // From unset, the first step lands on character 0 of the first contentful span.
        if (this.isUnset()) {
            this.moveToFirst();
            return true;
        }
        if (this.atEnd()) {
            this.reset();
            return false;
        }
        if (this.isLastIndex()) {
            this.setNode((Span3) this.getNode().nextNode, true);
            this.getNode();
            this.index = 0;
        } else {
            this.index++;
        }
        return true;
    }

    public final int getPosition() {
        return this.index;
    }

    // Puts the cursor back on a node and position saved from another cursor.
    public final void setPosition(Span3 node, int index) {
        // No search is run, so the node is used even if findNode would skip it.
        this.current = node;
        this.index = index;
    }

    // True when nothing contentful follows the cursor's character; the cursor stays on it, so that
    // the line walk measures a span that does not fit whole character by character.
    public final boolean stepForward() {
        return this.atEnd();
    }

    // True at the line's first character: one that does not fit there stays on the line.
    public final boolean canStepForward() {
        return this.atStart();
    }

    public final boolean isLastIndex() {
        return !this.isUnset() && (this.index >= (this.getSpanLength() - 1));
    }

    public final boolean moveToFirst() {
        this.setNode(this.start, true);
        this.index = 0;
        return true;
    }

    public final void checkNotUnset() {
        if (this.isUnset()) {
            throw new IllegalStateException();
        }
    }

    public final int getGlyphAdvance() {
        this.checkNotUnset();
        // A span of length one or less reports its whole width; longer spans report
        // computeOffsetFor at the current index.
        return (this.getSpanLength() <= 1) ? this.getNode().getWidth() : this.current.computeOffsetFor(this.index);
    }

    public final int getSpanLength() {
        // Spans with certain kind or row mode codes, level nodes and empty runs each count as a
        // single character; every other span counts its text length.
        if (0x6404 == this.getNode().getSpanKind()) {
            return 1;
        }
        if (SprmUtil.isSpecialSprm(this.getNode().getSpanKind())
                || (0x2400 == this.getNode().getSpanKind())
                || (0x5420 == this.getNode().getSpanKind())
                || (0x2960 == this.getNode().getSpanKind())) {
            return 1;
        }
        if (0x1401 == this.getNode().getRowMode()) {
            return 1;
        }
        if (this.getNode() instanceof LevelNode2) {
            return 1;
        }
        return (this.getNode() instanceof EmptyRun) ? 1 : this.getNode().getText().length();
    }

    public final boolean atStart() {
        this.checkNotUnset();
        // The cursor is at the start only at index 0 on a span that has no predecessor, is the
        // start span itself, or has no contentful span before it.
        if (this.index != 0) {
            return false;
        }
        if (((Span3) this.getNode().prevNode) == null) {
            return true;
        }
        if (this.start == this.getNode()) {
            return true;
        }
        return findNode((Span3) this.getNode().prevNode, this.start, this.end, false, true) == null;
    }

    public final boolean atEnd() {
        this.checkNotUnset();
        // This mirrors atStart: the cursor must be on the last index of a span with no successor,
        // on the end span, or with no contentful span after it.
        if (!this.isLastIndex()) {
            return false;
        }
        if (((Span3) this.getNode().nextNode) == null) {
            return true;
        }
        if (this.end == this.getNode()) {
            return true;
        }
        return findNode((Span3) this.getNode().nextNode, this.start, this.end, true, true) == null;
    }

    public final char getCurrentChar() {
        this.checkNotUnset();
        return this.getNode().getText().charAt(this.index);
    }

    public final Span3 getNode() {
        this.current.getSpanKind();
        this.current.isBreakSpan();
        return this.current;
    }
}
