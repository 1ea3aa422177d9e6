package app.render;

import java.util.ArrayList;

/**
 * The descendant-or-self axis: the point itself, then its descendants as the descendant axis
 * (algorithm 3) lists them.
 */
public final class LineCollector extends FilterStrategy {
    public LineCollector(ModelLookup lookup, boolean reversed) {
        super(lookup, reversed);
    }

    @Override
    public final ArrayList collect(PresentationPoint point) {
        ArrayList result = new ArrayList();
        result.add(point);
        result.addAll(collectFor(3, point));
        return result;
    }
}
