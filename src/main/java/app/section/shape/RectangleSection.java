/*
 * Draws one open polyline with fill None. It starts at the top-left corner, runs across to the
 * inset x, drops to the inset y, then runs to the right edge and down to the bottom-right corner.
 * evaluate turns the two ratios, given in 100000ths, into the inset point, so it must run before
 * getPaths.
 */
package app.section.shape;

import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.drawing.ShadeMode;
import app.geom.Rect2;
import java.util.ArrayList;
import java.util.List;

public class RectangleSection extends PathDefinition {

    public double widthRatio = 50000;

    public double heightRatio = 50000;

    public double insetX;

    public double insetY;

    @Override
    public final List<Path2> getPaths() {
        final List<Path2> paths = new ArrayList<>();

        shade:
        {
            final Path2 path = new Path2();
            path.fill = ShadeMode.None;

            MoveTo moveTo = new MoveTo(0, 0);
            path.commands.add(moveTo);

            LineTo p1 = new LineTo(insetX, 0);
            path.commands.add(p1);

            LineTo p2 = new LineTo(insetX, insetY);
            path.commands.add(p2);

            LineTo p3 = new LineTo(width, insetY);
            path.commands.add(p3);

            LineTo p4 = new LineTo(width, height);
            path.commands.add(p4);

            paths.add(path);
        }

        return paths;
    }

    @Override
    public final void evaluate() {
        // The default 50000 puts the step at half of each side. Neither ratio is clamped, so
        // values outside [0, 100000] place the step outside the box.
        insetX = width * widthRatio / 100000;
        insetY = height * heightRatio / 100000;
    }

    @Override
    public final Rect2 getBounds() {
        return new Rect2(0, 0, (int) width, (int) height);
    }

}
