/*
 * Steps a DocCursor through an ElementRange, one position per tryAdvance call, stopping at the
 * range's end.
 */
package app.render;

public final class SectionCursor {

    public ElementRange source;
    public DocCursor current;

    public SectionCursor(ElementRange r) {
        source = r;
    }

    public final boolean tryAdvance(boolean f) {

        // A boundary or empty range yields no positions.
        if (source.isBoundary() || source.isEmpty()) {
            return false;
        }

        boolean l;
        if (current == null) {
            // The first call reports the start position itself unless the start is already at its
            // end, in which case it advances at once.
            current = source.start.copy();
            if (!source.start.isAtEnd()) {
                return true;
            }
        }

        if (atEnd()) {
            return false;
        }

        l = !f;
        // The move's fifth argument is the negation of f; an end position on a non-composite node
        // is passed over by a second move, so only composite nodes are reported at their end.
        l = current.moveSimple(null, true, true, true, l, true);
        if (l && !atEnd()) {
            if (!current.node.isComposite() && current.isAtEnd()) {
                l = current.moveSimple(null, true, true, true, !f, true);
            }
        }

        if (!l) {
            return false;
        }
        if (!atEnd()) {
            return true;
        }
        // At the range's end, only the end of a composite node still counts as a step.
        if (current.isAtEnd() && current.node.isComposite()) {
            return true;
        }

        return false;
    }

    /**
     * current is null until the first tryAdvance call.
     */
    public final boolean atEnd() {
        return source.end.isSamePosition(current);
    }
}
