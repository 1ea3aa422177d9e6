package app.render;

import java.util.ArrayList;

/**
 * Collects the root of the diagram data: the point reached by applying findFirst until it gives
 * nothing. A point without a parent is its own root.
 */
public final class BlockCollector extends FilterStrategy {
    public BlockCollector(ModelLookup lookup, boolean reversed) {
        super(lookup, reversed);
    }

    @Override
    public final ArrayList collect(PresentationPoint point) {
        PresentationPoint root = point;
        for (PresentationPoint parent = findFirst(root); parent != null; parent = findFirst(root)) {
            root = parent;
        }
        ArrayList result = new ArrayList();
        result.add(root);
        return result;
    }
}
