/*
 * Returns two paths in a 10-by-10 box: an X made of two open strokes with fill and extrusion
 * turned off, and an unstroked path through the four corners. evaluate does nothing and getBounds
 * returns null, so callers must accept a null bounds box from this shape.
 */
package app.section.shape;

import app.drawing.PathDefinition;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class SquareWithTriangle extends PathDefinition
{

    @Override
    public final void evaluate() {

    }

    @Override
    public final List getPaths()
    {
        List<app.drawing.Path2> paths = new ArrayList<>();
        app.drawing.Path2 lineSegments;
        app.drawing.Path2 shape2;

        app.drawing.MoveTo move;
        app.drawing.CloseCommand close;
        app.drawing.LineTo draw;

        lineSegments = new app.drawing.Path2();

        lineSegments.extrusionOk = false;
        lineSegments.fill = app.drawing.ShadeMode.None;

        lineSegments.width = 10.0;
        lineSegments.height = 10.0;

        move = new app.drawing.MoveTo(0, 0);

        lineSegments.commands.add(move);
        draw = new app.drawing.LineTo(10, 10);

        lineSegments.commands.add(draw);
        // Each diagonal begins with its own MoveTo, so no segment is added from (10,10) to (0,10).
        move = new app.drawing.MoveTo(0, 10);

        lineSegments.commands.add(move);
        draw = new app.drawing.LineTo(10, 0);

        lineSegments.commands.add(draw);

        paths.add(lineSegments);

        shape2 = new app.drawing.Path2();
        shape2.width = 10.0;
        shape2.height = 10.0;
        shape2.stroke = false;


        move = new app.drawing.MoveTo(0, 0);
        shape2.commands.add(move);

        draw = new app.drawing.LineTo(0, 10);
        shape2.commands.add(draw);

        draw = new app.drawing.LineTo(10, 10);
        shape2.commands.add(draw);

        close = Helpers.addAndReturnL(shape2.commands, new app.drawing.LineTo(10, 0));
        shape2.commands.add(close);

        paths.add(shape2);

        return paths;
    }

    @Override
    public final Rect2 getBounds() {
        return null;
    }
}
