/*
 * Draws one closed ellipse with radii of half the width and half the height, and reports a text
 * rectangle. getPaths needs only width and height, but getBounds reads the edges from evaluate, so
 * evaluate must run before it.
 */
package app.section.shape;

import app.drawing.ArcToCommand;
import app.drawing.CloseCommand;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class QuadrantLayout2 extends PathDefinition {
    public double rectLeft;
    public double rectTop;
    public double rectBottom;
    public double rectRight;

    @Override
    public final List getPaths() {
        final List paths = new ArrayList();

        Path2 path0 = new Path2();

        // moveTo
        {
            MoveTo command = new MoveTo(0, (height/2));
            path0.commands.add(command);
        }

        // arcTo
        {
            // Four arcs of sweep 5400000 start at values stepping by that sweep, with 0 following
            // 16200000, and an explicit CloseCommand ends the path. The path keeps its default
            // fill and stroke.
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
            ArcToCommand command = new ArcToCommand((width/2), (height/2), 5400000, 5400000);
            path0.commands.add(command);
        }

        // close
        {
            CloseCommand command = new CloseCommand();
            path0.commands.add(command);
        }
        paths.add(path0);

        return paths;
    }

    @Override
    public final void evaluate() {
        // This is the same calculation as DiagonalSplitLayout.evaluate: one 45.0 value for both
        // helpers, with opposite edges swapping the argument slots.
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
