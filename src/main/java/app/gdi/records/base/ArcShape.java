/*
 * Base for records that hold a bounding rectangle and two points and turn those points into an arc
 * start angle and sweep, in degrees.
 */
package app.gdi.records.base;

import android.graphics.Point;
import android.graphics.RectF;
import app.gdi.Chunk;
import app.gdi.core.RenderContext;

public abstract class ArcShape extends Chunk {

    public RectF bounds = null;
    public Point start = null;
    public Point end = null;

    public final float[] computeAngles(RenderContext rc) {
        float y0, y1;

        // The order of the two atan2 angles depends on rc.stateDepth; e.g. start (1,0) and end
        // (0,1) with a depth other than 2 give y0=90 and y1=0, so the result is {270, -90}.
        if (rc.stateDepth != 2) {
            y0 = (float) Math.toDegrees(Math.atan2(end.y, end.x));
            y1 = (float) Math.toDegrees(Math.atan2(start.y, start.x));
        } else {
            y0 = (float) Math.toDegrees(Math.atan2(start.y, start.x));
            y1 = (float) Math.toDegrees(Math.atan2(end.y, end.x));
        }
        float y2 = y1 - y0;
        // Path.arcTo takes degrees.
        return new float[]{180.0F + y0, y2};
    }

    /**
     * the beginning of each of arc drawing operations is consistent.
     */
    public ArcShape(int tp, RectF bn, Point beg, Point end) {
        super(tp);
    }
}
