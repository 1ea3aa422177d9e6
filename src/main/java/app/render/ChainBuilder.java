/*
 * Builds a list that starts with the given marker, followed by the items the inherited collectFor
 * gathers for that marker with argument 3.
 */
package app.render;

import java.util.ArrayList;

public final class ChainBuilder extends FilterStrategy {
    public ChainBuilder(ModelLookup lookupIn, boolean enabled) {
        super(lookupIn, enabled);
    }

    @Override
    public final ArrayList collect(PresentationPoint marker) {
        ArrayList result = new ArrayList();
        result.add(marker);
        result.size();
        ArrayList items = this.collectFor(3, marker);
        result.addAll(items);
        return result;
    }
}
