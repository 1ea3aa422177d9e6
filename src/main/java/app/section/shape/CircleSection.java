/*
 * Outlines a rectangle whose corners are arcs of radius radius, joined by straight edges. evaluate
 * clamps limitC, derives radius through Helpers.getGeometricB, then the straight-edge end points
 * and the bounds inset. getPaths and getBounds only read those fields, so evaluate must run first.
 */
package app.section.shape;

import app.drawing.ArcToCommand;
import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class CircleSection extends PathDefinition {

    public double radius, edgeE, edgeF, edgeG, offsetH, offsetI;

    public double limitC = 16667.0;

    @Override public final List getPaths() {
        ArrayList result = new ArrayList();


        Path2 path = new Path2();

        double r = radius;

        MoveTo moveTo = new MoveTo(0, r);
        // ArcToCommand angles use the 1/60000-degree unit noted in StressSection. The four arcs
        // therefore start at 90, 180, 270 and 0 degrees, and each sweeps -90, tracing a corner
        // between two straight edges.
        ArcToCommand arcTo = new ArcToCommand(r, r, 5400000.0, -5400000.0);

        path.commands.add(moveTo);
        path.commands.add(arcTo);

        LineTo lineTo = new LineTo(offsetH, 0);
        ArcToCommand arcTo2 = new ArcToCommand(r, r, 10800000.0, -5400000.0);
        path.commands.add(lineTo);
        path.commands.add(arcTo2);
        LineTo lineTo2 = new LineTo(width, offsetI);
        ArcToCommand arcTo3 = new ArcToCommand(r, r, 16200000.0, -5400000.0);
        path.commands.add(lineTo2);
        path.commands.add(arcTo3);
        LineTo lineTo3 = new LineTo(r, height);
        path.commands.add(lineTo3);
        ArcToCommand arcTo4 = new ArcToCommand(r, r, 0.0, -5400000.0);
        path.commands.add(arcTo4);
        CloseCommand closePath = new CloseCommand();
        path.commands.add(closePath);
        result.add(path);
        return result;
    }

    @Override public final Rect2 getBounds() {
        return new Rect2((int) edgeE, (int) edgeE, (int) edgeF, (int) edgeG);
    }

    @Override public final void evaluate() {

        double v = limitC;
        double value = 50000.0;

        // limitC is held to 0..50000 before it reaches the helper; the default 16667 passes
        // unchanged.
        if (v < 0) {
            v = 0;
        } else if (v > value) {
            v = value;
        }

        radius = Helpers.getGeometricB(width, height, v, 100000.0);
        offsetH = width - radius;
        offsetI = height - radius;
        // inset of the corner arc's midpoint (cos 45 degrees)
        edgeE = (radius * 70711 / 100000);
        // Example: radius 20 gives edgeE 14.1422, so width 200 and height 100 give edgeF 185.8578
        // and edgeG 85.8578, which getBounds truncates to 14, 14, 185, 85.
        edgeF = width - edgeE;
        edgeG = height - edgeE;
    }
}
