package app.render;

import app.core.Rect2;
import doc.util.Strings;

/**
 * The shape of the keys that stand for a chart's series beside their names, in points: the box a
 * filled key fills (bounds), the line a line key draws (from startPos to midPos) and the centre of
 * its marker (endPos). Points are packed as two floats, x in the low half.
 */
public final class BoxMetrics {
    public Rect2 bounds;
    public long startPos;
    public long midPos;
    public long endPos;

    public BoxMetrics(Rect2 bounds, long startPos, long midPos, long endPos) {
        this.bounds = bounds;
        this.startPos = startPos;
        this.midPos = midPos;
        this.endPos = endPos;
    }

    /**
     * Keys are a square a little smaller than the text line. When lineKeys is set and the plot
     * area holds a line, radar or scatter group (chart types 2, 3, 5 and 6), keys are three squares
     * wide so the line shows on both sides of its marker.
     */
    public static BoxMetrics create(PlotAreaBuilder plotArea, float lineHeight, boolean lineKeys) {
        float side = lineHeight * 0.6f;
        float width = side;
        if (lineKeys && plotArea != null && plotArea.series != null) {
            for (Object child : plotArea.series) {
                int type = ((LayoutBox) child).getChartType();
                if (type == 2 || type == 3 || type == 5 || type == 6) {
                    width = side * 3;
                    break;
                }
            }
        }
        float middle = side / 2;
        return new BoxMetrics(new Rect2(0, 0, width, side), Strings.packFloats(0, middle),
                Strings.packFloats(width, middle), Strings.packFloats(width / 2, middle));
    }
}
