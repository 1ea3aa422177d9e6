/*
 * Describes a rectangle plus a separate three-point line. getPaths emits an unstroked fill of the
 * full width-by-height rectangle, then an open polyline with fill None. evaluate must run first to
 * place the polyline's points. Each point comes from x and y ratios in 100000ths, scaled by width
 * and height.
 */
package app.section.shape;

import app.util.Helpers;
import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.drawing.ShadeMode;
import app.geom.Rect2;
import java.util.ArrayList;
import java.util.List;

public class SlabLayout extends PathDefinition {

    /**
     * The default ratios put all three points left of the rectangle (negative x), and the last one
     * below it, since 112500 exceeds 100000; none of the ratios is clamped.
     */
    public double x1Ratio = -8333.0;
    public double x1;
    public double y1Ratio = 18750.0;
    public double y1;
    public double x2Ratio = -16667.0;
    public double x2;
    public double y2Ratio = 18750.0;
    public double y2;
    public double x3Ratio = -46667.0;
    public double x3;
    public double y3Ratio = 112500.0;
    public double y3;

    @Override
    public final List getPaths() {
        List list3 = new ArrayList();
        Path2 path1 = new Path2();
        path1.extrusionOk = false;
        path1.stroke = false;
        path1.commands.add(new MoveTo((double) (0), (double) (0)));
        path1.commands.add(new LineTo(width, (double) (0)));
        path1.commands.add(new LineTo(width, height));
        LineTo lineL11 = new LineTo((double) (0), height);
        CloseCommand closeC9 = Helpers.addAndReturnL(path1.commands, lineL11);
        // Helpers.addBoth receives the close command, the result list and the rectangle path; the
        // Path2 it returns is set up as the line path.
        Path2 path2 = Helpers.addBoth(path1.commands, closeC9, list3, path1);
        path2.extrusionOk = false;
        path2.fill = ShadeMode.None;
        // No CloseCommand follows, so the three points stay an open polyline.
        path2.commands.add(new MoveTo(x1, y1));
        path2.commands.add(new LineTo(x2, y2));
        path2.commands.add(new LineTo(x3, y3));
        list3.add(path2);
        return list3;
    }

    @Override
    public final void evaluate() {
        double height0 = height;
        double y1a = y1Ratio * height0 / 100000.0;
        y1 = y1a;
        double width0 = width;
        double x1a = x1Ratio * width0 / 100000.0;
        x1 = x1a;
        double y2a = y2Ratio * height0 / 100000.0;
        y2 = y2a;
        double x2a = x2Ratio * width0 / 100000.0;
        x2 = x2a;
        // Example: width 120 and height 80 give the points (-9.9996, 15), (-20.0004, 15) and
        // (-56.0004, 90).
        double y3a = height0 * y3Ratio / 100000.0;
        y3 = y3a;
        double x3a = width0 * x3Ratio / 100000.0;
        x3 = x3a;
    }

    @Override
    public final Rect2 getBounds() {
        // The bounds cover the whole rectangle and ignore the line points.
        return new Rect2(0, 0, (int) width, (int) height);
    }
}
