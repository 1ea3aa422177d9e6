/*
 * Gives the default part as the range of positional state item 1's style, detached before it is
 * returned, or null when that item is absent.
 */
package app.render;

/**
 * A FieldBase whose default part is taken from state item 1.
 */

public class BorderedCell extends FieldBase {

    public BorderedCell() {
        super();
    }

    @Override
    public final ElementRange getDefaultPart() {
        ResolvedText part = ensureState().getPositional(1);

        if (part == null) {
            return null;
        }

        ElementRange range = DocUtils.rangeOf(part.style);

        // Only a range other than ElementRange.EMPTY is detached; EMPTY is returned as it is.
        if (range != ElementRange.EMPTY) {
            range.detachRange();
        }

        return range;
    }
}
