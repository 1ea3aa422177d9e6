/*
 * A filter strategy whose collect always returns a new, empty list, whatever point it is given.
 */
package app.render;

import java.util.ArrayList;

public final class LeafNode extends FilterStrategy {
    public LeafNode(ModelLookup lookup, boolean forward) {
        super(lookup, forward);
    }

    @Override
    public final ArrayList collect(PresentationPoint src) {
        return new ArrayList<>();
    }
}
