/*
 * Builds path data for an arc from a fill source: it sets fixed defaults for the edges, angles and
 * count, copies the points the fill resolves for the axis, and seeds each coordinate list with one
 * start offset.
 */
package app.render;

import app.core.AbstractPathData;
import app.core.DoubleList;
import doc.util.Strings;
import java.util.ArrayList;

public final class ArcShape extends AbstractPathData {
    public ArcShape(FillValue source, Tagged3 axis) {
        super();
        this.left = 1.0D;
        this.right = 0.0D;
        this.top = 0.0D;
        this.bottom = 1.0D;
        this.near = 0.5D;
        this.far = 0.5D;
        this.sweepAngle = 0.0D;
        this.startAngle = 0.0D;
        this.count = 0;
        Strings.addInto(this.points = new ArrayList(), source.fill.resolve(axis, null));
        // The start lies valueB back along the duration angle: valueB 2 at angle 0 gives the point
        // (-2, 0).
        double offsetX = -source.valueB * Math.cos(source.duration.toText());
        double offsetY = -source.valueB * Math.sin(source.duration.toText());
        this.xs = new DoubleList();
        this.ys = new DoubleList();
        this.xs.add(offsetX);
        this.ys.add(offsetY);
    }
}
