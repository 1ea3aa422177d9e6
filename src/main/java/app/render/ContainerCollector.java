package app.render;

import java.util.ArrayList;

/**
 * The self axis: the point itself.
 */
public final class ContainerCollector extends FilterStrategy {
    public ContainerCollector(ModelLookup lookup, boolean reversed) {
        super(lookup, reversed);
    }

    @Override
    public final ArrayList collect(PresentationPoint point) {
        ArrayList result = new ArrayList();
        result.add(point);
        return result;
    }
}
