/*
 * Builds outline path data entirely in the constructor from numbered properties of a picture
 * shape. It reads a transparency fraction rescaled to 0–255, a style code limited to 0–5, one
 * color resolved against the shape, one x/y pair, four edge ratios, near and far ratios and two
 * angles. Only style 1 adds a second color and a second x/y pair.
 */
package app.render;

import java.util.ArrayList;
import app.core.AbstractPathData;
import app.core.DoubleList;
import app.core.DrColor;
import doc.util.Strings;

/**
 * Defines an outline style.
 */
public final class OutlineStyle extends AbstractPathData {
    /**
     * Initializes from the element definition.
     */
    public OutlineStyle(PictureShape2 m) {
        // The raw value is treated as a fraction of 65536, then scaled to 0–255 and truncated; for
        // example 32768 gives 127.5, stored as 127. A missing property fails on unboxing.
        int transparency = (int)((Integer)m.getPropertyValue(516) / 65536.0 * 255);
        int style;
        // Codes 0 to 5 map to themselves and anything else falls back to 0, so count always ends
        // up between 0 and 5.
        switch ((Integer)m.getPropertyValue(512)) {
        case 0:
            style = 0;
            break;
        case 1:
            style = 1;
            break;
        case 2:
            style = 2;
            break;
        case 3:
            style = 3;
            break;
        case 4:
            style = 4;
            break;
        case 5:
            style = 5;
            break;
        default:
            style = 0;
            break;
        }
        this.count = style;
        this.points = new ArrayList<>();
        // The first color is always added and carries the transparency computed above.
        this.points.add(new DrColor(transparency, ChartWriter.resolveColor((DrColor)m.getPropertyValue(513), m)));
        this.xs = DoubleList.create();
        this.ys = DoubleList.create();
        // Lengths are divided by 12700.0, so a raw 25400 becomes 2.0.
        this.xs.add((Integer)m.getPropertyValue(517) / 12700.0);
        this.ys.add((Integer)m.getPropertyValue(518) / 12700.0);
        // These ratios use the same 65536 scale as the transparency, so 65536 becomes 1.0.
        this.left = (Integer)m.getPropertyValue(521) / 65536.0;
        this.right = (Integer)m.getPropertyValue(523) / 65536.0;
        this.top = (Integer)m.getPropertyValue(522) / 65536.0;
        this.bottom = (Integer)m.getPropertyValue(524) / 65536.0;
        this.near = (Integer)m.getPropertyValue(528) / 65536.0;
        this.far = (Integer)m.getPropertyValue(529) / 65536.0;
        this.startAngle = (Integer)m.getPropertyValue(525) / 12700.0;
        this.sweepAngle = (Integer)m.getPropertyValue(526) / 12700.0;
        // Only style 1 gets a second entry in points, xs and ys; every other style keeps exactly
        // one of each.
        if (this.count == 1) {
            Strings.addTo(this.points, new DrColor(transparency, ChartWriter.resolveColor((DrColor)m.getPropertyValue(514), m)));
            this.xs.add((Integer)m.getPropertyValue(519) / 12700.0);
            DoubleList yList = this.ys;
            double yValue = (Integer)m.getPropertyValue(520);
            yValue /= 12700.0;
            yList.add(yValue);
        }
    }
}
