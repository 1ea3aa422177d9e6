/*
 * Draws a closed ellipse that fills the inherited width and height as four quarter arcs, and
 * reports bounds taken from the 45-degree cosine and sine of the two radii. evaluate fills the
 * four bound fields that getBounds reads, so it must run before getBounds; getPaths uses width and
 * height directly.
 */
package app.section.shape;

import app.drawing.PathDefinition;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

//arc from left going clockwise
public class QuarterArcShape extends PathDefinition {
    public double leftArcX,rightArcX,topArcY,bottomArcY;

    @Override
    public final void evaluate() {
        double xcosD1, yinsD1;
        xcosD1 = Helpers.cosScaled(45, width/2);
        yinsD1 = Helpers.sinScaled(45, height/2);

        leftArcX = Helpers.computeLinear(width, 2, 0, xcosD1);
        rightArcX = Helpers.computeLinear(width, 2, xcosD1, 0);
        topArcY = Helpers.computeLinear(height, 2, 0, yinsD1);
        bottomArcY = Helpers.computeLinear(height, 2, yinsD1, 0);
    }

    @Override
    public final List getPaths()
    {
        List<app.drawing.Path2> paths = new ArrayList<>();
        app.drawing.Path2 lineSegments;

        app.drawing.MoveTo move;
        app.drawing.CloseCommand close;
        app.drawing.ArcToCommand draw;

        lineSegments = new app.drawing.Path2();

        move = new app.drawing.MoveTo(0, height/2);
        lineSegments.commands.add(move);

        // As the direction comments show, angles run at 60000 units per degree. Starting at
        // 10800000 (180, the left) and sweeping 5400000 (90) ends at the top, and each following
        // arc starts where the one before it ended.
        draw = new app.drawing.ArcToCommand(width/2, height/2, 10800000, 5400000);//left to top
        lineSegments.commands.add(draw);

        draw = new app.drawing.ArcToCommand(width/2, height/2, 16200000, 5400000);//top to right
        lineSegments.commands.add(draw);

        draw = new app.drawing.ArcToCommand(width/2, height/2, 0, 5400000);//right to bottom
        lineSegments.commands.add(draw);

        draw = new app.drawing.ArcToCommand(width/2, height/2, 5400000, 5400000);//bottom to left
        lineSegments.commands.add(draw);

        close = new app.drawing.CloseCommand();
        lineSegments.commands.add(close);

        paths.add(lineSegments);

        return paths;
    }

    @Override
    public final Rect2 getBounds() {
        // The bounds are truncated to int, as in the other shapes.
        return new Rect2((int)leftArcX, (int)topArcY, (int)rightArcX, (int)bottomArcY);
    }
}
