/*
 * Draws a fixed 20 by 20 outline whose top and bottom edges are each made of two half-ellipse arcs
 * joined by straight sides, while its bounds follow the shape's own size. evaluate only sets
 * tabHeight, which getBounds reads, so the bounds need evaluate to run first.
 */
package app.section.shape;

import app.drawing.ArcToCommand;
import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import java.util.ArrayList;
import java.util.List;

public class TabShape extends PathDefinition {

    public double tabHeight;

    @Override
    public final List getPaths() {
        List res = new ArrayList();
        Path2 path = new Path2();
        // The commands use this fixed 20 by 20 frame and not width or height: ellipse radii 5 and
        // 2, starting at (0, 2), with a line to (20, 18).
        path.width = 20d;
        path.height = 20d;
        final MoveTo moveTo = new MoveTo((0d), 20d / 10d);
        path.commands.add(moveTo);
        // Each pair of arcs starts at the same angle with opposite sweeps of 10800000, a half turn
        // at 60000 per degree, which makes the edge wavy.
        final ArcToCommand arcTo2 = new ArcToCommand(20d / 4d, 20d / 10d, 10800000d, -10800000d);
        path.commands.add(arcTo2);
        final ArcToCommand arcTo3 = new ArcToCommand(20d / 4d, 20d / 10d, 10800000d, 10800000d);
        path.commands.add(arcTo3);
        final LineTo lineTo4 = new LineTo(20d, 18d);
        path.commands.add(lineTo4);
        final ArcToCommand arcTo5 = new ArcToCommand(20d / 4d, 20d / 10d, 0d, -10800000d);
        path.commands.add(arcTo5);
        final ArcToCommand arcTo6 = new ArcToCommand(20d / 4d, 20d / 10d, 0d, 10800000d);
        path.commands.add(arcTo6);
        final CloseCommand cmd7 = new CloseCommand();
        path.commands.add(cmd7);
        res.add(path);
        return res;
    }

    @Override
    public final void evaluate() {
        tabHeight = height * 4d / 5d;
    }

    @Override
    public final Rect2 getBounds() {
        // Example: a height of 100 gives a top of 20 and a tabHeight of 80.
        return new Rect2(0, (int) (height / 5d), (int) (width), (int) (tabHeight));
    }
}
