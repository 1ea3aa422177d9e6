/*
 * Builds one closed four-sided path from two corner points that `evaluate` derives from the box
 * size and `inputValue`. `getPaths` and `getBounds` only read the corner fields, so `evaluate`
 * must run first.
 */
package app.section.shape;

import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class SheetBounds extends PathDefinition {
    public double pointNorthX, pointNorthY, pointNorthX2, pointNorthY2;
    /**
     * `inputValue` sets only the vertical inset and is clamped to 0..100000 in `evaluate`; the
     * horizontal inset uses a fixed value.
     */
    public double inputValue = 23520;

    @Override
    public final List getPaths() {
        // Corners are visited as (x, y), (x2, y), (x2, y2), (x, y2), then the close joins back to
        // the start.
        var paths = new ArrayList<>();
        var path = new Path2();
        var moveTo = new MoveTo(pointNorthX, pointNorthY);
        path.commands.add(moveTo);
        var line1 = new LineTo(pointNorthX2, pointNorthY);
        path.commands.add(line1);
        var line2 = new LineTo(pointNorthX2, pointNorthY2);
        path.commands.add(line2);
        var line3 = new LineTo(pointNorthX, pointNorthY2);
        path.commands.add(line3);
        var close = new CloseCommand();
        path.commands.add(close);
        paths.add(path);
        return paths;
    }

    @Override
    public final void evaluate() {
        double clampedInput = inputValue < 0 ? 0 : inputValue > 100000 ? 100000 : inputValue;
        // Each inset is a value over 200000 of its side. The default 23520 on a height of 200
        // gives offsetY 23.52, and 73490 on a width of 200 gives offsetX 73.49.
        double offsetY = clampedInput * this.height / 200000;
        double offsetX = 73490 * this.width / 200000;
        pointNorthY = Helpers.computeLinear(this.height, 2, 0, offsetY);
        pointNorthY2 = Helpers.computeLinear(this.height, 2, offsetY, 0);
        pointNorthX = Helpers.computeLinear(this.width, 2, 0, offsetX);
        pointNorthX2 = Helpers.computeLinear(this.width, 2, offsetX, 0);
    }


    @Override
    public final Rect2 getBounds() {
        // The int casts truncate toward zero, so a fractional corner such as 23.52 becomes 23.
        return new Rect2((int) pointNorthX, (int) pointNorthY, (int) pointNorthX2, (int) pointNorthY2);
    }

}
