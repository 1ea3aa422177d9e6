/*
 * Outlines the full width-by-height box as one closed path through its four corners, and reports
 * that same box as its bounds.
 */
package app.section.shape;

import app.drawing.PathDefinition;
import app.geom.Rect2;
import java.util.ArrayList;
import java.util.List;

public class RectangleShape extends PathDefinition
{
    /**
     * Nothing is derived from the size, so getPaths and getBounds read width and height directly
     * and stay current without this call.
     */
    @Override
    public final void evaluate() {
        //no-op
    }

    @Override
    public final List getPaths()
    {
        List<app.drawing.Path2> paths = new ArrayList<>();
        app.drawing.Path2 lineSegments;

        app.drawing.MoveTo move;
        app.drawing.CloseCommand close;
        app.drawing.LineTo draw;


        lineSegments = new app.drawing.Path2();

        move = new app.drawing.MoveTo(0, 0);
        lineSegments.commands.add(move);

        draw = new app.drawing.LineTo(this.width, 0);
        lineSegments.commands.add(draw);

        draw = new app.drawing.LineTo(this.width, this.height);
        lineSegments.commands.add(draw);

        draw = new app.drawing.LineTo(0, this.height);
        lineSegments.commands.add(draw);

        close = new app.drawing.CloseCommand();
        lineSegments.commands.add(close);

        paths.add(lineSegments);

        return paths;
    }

    @Override
    public final Rect2 getBounds() {
        // Casting to int truncates fractional sizes, so a width of 99.7 gives a right bound of 99.
        return new Rect2(0, 0, (int)this.width, (int)this.height);

    }
}
