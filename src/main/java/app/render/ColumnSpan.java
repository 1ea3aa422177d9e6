/*
 * Counts how many depth levels the collected points span: the deepest depth minus the shallowest,
 * plus one, or 1 when no points are collected.
 */
package app.render;

import java.util.ArrayList;

public final class ColumnSpan extends BaseCollector {
    public ColumnSpan(final ModelLookup model, final PresentationPoint pos, final LayoutArrays rowCol) {
        super(model, pos, rowCol);
    }
    
    @Override
    public final int getRecordType() {
        final ArrayList items = this.collectItems();
        if (items.size() == 0) {
            return 1;
        }
        int min = Integer.MAX_VALUE;
        int max = 0;
        for (final PresentationPoint point : (ArrayList<PresentationPoint>)items) {
            final int column = this.owner.depthOf(point);
            min = Math.min(min, column);
            max = Math.max(max, column);
        }
        // For example, depths 2, 5 and 3 give 1 + (5 - 2) = 4.
        return 1 + (max - min);
    }
}
