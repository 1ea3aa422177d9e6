/*
 * Draws an ellipse with radii of half the width and half the height, with an X across it, then the
 * same ellipse again as an outline. evaluate derives four rectangle edges through
 * Helpers.cosScaled, sinScaled and computeLinear. getPaths uses those edges as the ends of the two
 * crossing strokes, and getBounds returns them, so evaluate has to run first. The filled ellipse
 * is built with stroke off, and both the crossing lines and the final outline are built with fill
 * off.
 */
package app.section.shape;

import app.drawing.ArcToCommand;
import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.drawing.ShadeMode;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class DiagonalSplitLayout extends PathDefinition {

    public double rectLeft;
    public double rectTop;
    public double rectBottom;
    public double rectRight;

    @Override
    public final List getPaths() {
        final List paths = new ArrayList();

        Path2 path0 = new Path2();
        // The filled ellipse is not stroked and is excluded from extrusion; the last path in the
        // list repeats its outline with fill off.
        path0.extrusionOk = false;
        path0.stroke = false;

        {
            // moveTo
            MoveTo command = new MoveTo(0, (height/2));
            path0.commands.add(command);
        }

        // arcTo
        {
            // Four arcs share the same radii and a sweep of 5400000. Each start value is the
            // previous one plus the sweep, with 0 following 16200000, so together they sweep
            // 21600000. The arcs take no end point, so each one continues from the current point.
            ArcToCommand command = new ArcToCommand((width/2), (height/2), 10800000, 5400000);
            path0.commands.add(command);
        }

        // arcTo
        {
            ArcToCommand command = new ArcToCommand((width/2), (height/2), 16200000, 5400000);
            path0.commands.add(command);
        }

        // arcTo
        {
            ArcToCommand command = new ArcToCommand((width/2), (height/2), 0, 5400000);
            path0.commands.add(command);
        }

        // arcTo
        {
            // The last arc goes to Helpers.addAndReturn. Its CloseCommand result goes with paths
            // and path0 to Helpers.addBoth, and the returned Path2 becomes path1, which receives
            // the crossing lines.
            ArcToCommand command = new ArcToCommand((width/2), (height/2), 5400000, 5400000);
            CloseCommand childCommand = Helpers.addAndReturn(path0.commands, command);
            Path2 path1 = Helpers.addBoth(path0.commands, childCommand, paths, path0);

            // moveTo
            {
                path1.extrusionOk = false;
                path1.fill = ShadeMode.None;
                // There are two separate strokes, each with its own MoveTo: rectLeft/rectTop to
                // rectRight/rectBottom, then rectRight/rectTop to rectLeft/rectBottom.
                MoveTo command2 = new MoveTo(rectLeft, rectTop);
                path1.commands.add(command2);
            }

            // lineTo
            {
                LineTo command3 = new LineTo(rectRight, rectBottom);
                path1.commands.add(command3);
            }

            // moveTo
            {
                MoveTo command4 = new MoveTo(rectRight, rectTop);
                path1.commands.add(command4);
            }

            // lineTo
            {
                LineTo command5 = new LineTo(rectLeft, rectBottom);
                path1.commands.add(command5);
            }

            paths.add(path1);

        }

        Path2 path = new Path2();
        path.fill = ShadeMode.None;

        // moveTo
        {
            MoveTo command = new MoveTo(0, (height/2));
            path.commands.add(command);
        }

        // arcTo
        {
            ArcToCommand command = new ArcToCommand((width/2), (height/2), 10800000, 5400000);
            path.commands.add(command);
        }

        // arcTo
        {
            ArcToCommand command = new ArcToCommand((width/2), (height/2), 16200000, 5400000);
            path.commands.add(command);
        }

        // arcTo
        {
            ArcToCommand command = new ArcToCommand((width/2), (height/2), 0, 5400000);
            path.commands.add(command);
        }

        // arcTo
        {
            ArcToCommand command = new ArcToCommand((width/2), (height/2), 5400000, 5400000);
            // Here the CloseCommand from Helpers.addAndReturn is appended directly, and the
            // outline path is the last one added to paths.
            CloseCommand itemCommand = Helpers.addAndReturn(path.commands, command);
            path.commands.add(itemCommand);
            paths.add(path);
        }

        return paths;
    }

    @Override
    public final void evaluate() {
        // The same 45.0 value feeds both helpers, over half the width and half the height. The
        // opposite edges pass diag0 or diag1 in swapped argument slots.
        double diag0 = Helpers.cosScaled(45.0, width / 2.0);
        double diag1 = Helpers.sinScaled(45.0, height / 2.0);

        this.rectLeft = Helpers.computeLinear(width, 2.0, 0.0, diag0);
        this.rectRight = Helpers.computeLinear(width, 2.0, diag0, 0.0);
        this.rectTop = Helpers.computeLinear(height, 2.0, 0.0, diag1);
        this.rectBottom = Helpers.computeLinear(height, 2.0, diag1, 0.0);
    }

    @Override
    public final Rect2 getBounds()
    {
        // The int casts truncate toward zero.
        return new Rect2((int)rectLeft, (int)rectTop, (int)rectRight, (int)rectBottom);
    }

}
