package app.render;

import app.core.ContainerNode2;
import java.util.ArrayList;

/**
 * Splits a compound line into its parallel lines. The stroke's dashArray holds the compound
 * positions as pairs across the line width, 0 at one edge and 1 at the other: {0, 0.25, 0.75, 1}
 * is a thin-gap-thin double line. Each pair becomes a line of its own, as wide as the pair spans
 * and moved off the centre to where the pair lies.
 */
public final class GradientStopSplitter extends PathSplitter
{
    public float[] stops;
    public float lineWidth;

    public GradientStopSplitter(final ContainerNode2 path, final CellSpacingState options) {
        super(path, options);
        this.stops = path.properties.dashArray;
        this.lineWidth = path.properties.opacity;
    }

    @Override
    public final void emitShape(final ArrayList output, final ContainerNode2 path) {
        // A piece without a stroke has no lines to split.
        if (path.properties == null) {
            output.add(path);
            return;
        }
        for (int i = 0; i + 1 < this.stops.length; i += 2) {
            float width = (this.stops[i + 1] - this.stops[i]) * this.lineWidth;
            float offset = ((this.stops[i] + this.stops[i + 1]) * 0.5F - 0.5F) * this.lineWidth;
            // The smoother's copy has no compound array, so each part is drawn as a plain line.
            output.add(new EdgeSmoother().smooth(path, new PointF2(width, offset)));
        }
    }
}
