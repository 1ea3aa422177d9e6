/*
 * Reports the smallest depth, as the owner measures it, among the collected items as the record
 * type. It returns 0 when nothing is collected.
 */
package app.render;

import java.util.ArrayList;

public final class MinExtentCalc extends BaseCollector {
    public MinExtentCalc(ModelLookup points, PresentationPoint curve, LayoutArrays cp) {
        super(points, curve, cp);
    }

    @Override
    public final int getRecordType() {
        ArrayList groups = this.collectItems();
        if (groups.size() == 0) {
            return 0;
        }
        // Starting from Integer.MAX_VALUE lets the first depth replace it. Depths 3, 1 and 2 give
        // 1.
        int min = Integer.MAX_VALUE;
        for (PresentationPoint group : (ArrayList<PresentationPoint>) groups) {
            min = Math.min(min, this.owner.depthOf(group));
        }
        return min;
    }
}
