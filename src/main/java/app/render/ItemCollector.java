/*
 * Collects the presentation points linked from one node, only for node types 1 and 2; other types
 * get an empty list. It takes the document's shape-style entries whose left key equals the node's
 * model id and whose flags are zero, and orders them with ByOrderComparator. For each entry it
 * adds the points that the context finds for its right, bottom and inner keys.
 */
package app.render;

import java.util.ArrayList;
import java.util.Collections;

public final class ItemCollector extends FilterStrategy {
    @Override
    public final ArrayList collect(PresentationPoint point) {
        ArrayList list = new ArrayList();
        int kind = point.nodeType;
        if (kind != 1 && kind != 2) {
            return list;
        }
        ModelLookup lookup = this.context;
        AbstractNodeBase id = point.modelId;
        ArrayList matches = new ArrayList();
        for (ShapeStyle3 entry : lookup.document.shapeStyles) {
            if (entry.left.equals(id) && entry.flags == 0) {
                matches.add(entry);
                matches.size();
            }
        }
        Collections.sort(matches, new ByOrderComparator());
        for (int index = 0; index < matches.size(); index++) {
            ShapeStyle3 entry = (ShapeStyle3) matches.get(index);
            list.add(this.context.findPointByKey(entry.right));
            list.size();
            list.add(this.context.findPointByKey(entry.bottom));
            list.size();
            // With reversed set, the last entry's inner point is left out. For example, three
            // matches give 3 + 3 + 2 = 8 points.
            if ((index == matches.size() - 1 ? 1 : 0) == 0 || !reversed) {
                list.add(this.context.findPointByKey(entry.inner));
                list.size();
            }
        }
        return list;
    }

    public ItemCollector(ModelLookup lookup, boolean reversed) {
        super(lookup, reversed);
    }
}
