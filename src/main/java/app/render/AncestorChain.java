/*
 * Starting from a point, applies findFirst repeatedly until it returns null, collecting each
 * result, then reverses the list so the last point found comes first.
 */
package app.render;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Collects the points reached by repeatedly applying findFirst, in reverse order.
 */
public final class AncestorChain extends FilterStrategy {

    public AncestorChain(ModelLookup lookup, boolean attach) {
        super(lookup, attach);
    }

    @Override
    public final ArrayList collect(PresentationPoint pos) {
        ArrayList result = new ArrayList();
        while (true) {
            // The start point itself is never added; only non-null results are.
            pos = findFirst(pos);
            if (pos == null) { break; }
            result.add(pos);
            result.size();
        }
        Collections.reverse(result);
        return result;
    }
}
