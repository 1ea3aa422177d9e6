/*
 * Base for records carrying a region combine mode, with a helper that maps numeric mode codes to
 * Region.Op values.
 */
package app.gdi.records.base;

import android.graphics.Region;
import app.gdi.Chunk;

public abstract class RegionRecord extends Chunk {

    public RegionRecord(int tp, Region.Op op) {
        super(tp);
        this.op = op;
    }

    public Region.Op op;


    public static Region.Op toRegionOp(int idx) {

        // UNION is the fallback, so any code outside 1 to 5, such as 0 or 6, maps to UNION, as 2
        // does.
        Region.Op op = Region.Op.UNION;

        switch (idx) {
            case 1: { // RGN_AND
                op = Region.Op.INTERSECT;
            }
            break;
            case 3: { // RGN_XOR
                op = Region.Op.XOR;
            }
            break;
            case 2: { // RGN_OR
                op = Region.Op.UNION;
            }
            break;
            case 4: { // RGN_DIFF
                op = Region.Op.DIFFERENCE;
            }
            break;
            case 5: { // RGN_COPY
                op = Region.Op.REPLACE;
            }
            break;
        }
        return op;
    }

    public String toString() {
        // op must be non-null here, because name() is called on it.
        return super.toString() + " mode: " + op.name();
    }
}
