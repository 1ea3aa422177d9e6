/*
 * Draws four separate squares of side edgeLength in the corners of the width-by-height box;
 * evaluate sets edgeLength to a twentieth of the diagonal. The paths are chained: each of the
 * first three blocks passes its path to Helpers.closeAndStartNext, and the path that comes back is
 * the one the next block fills. The fourth block closes its path and adds it itself. evaluate must
 * run first, since getPaths and getBounds read only the fields it sets.
 */
package app.section.shape;

import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class SquareFrameSection extends PathDefinition {
    public double edgeLength;
    public double innerWidth;
    public double innerHeight;

    @Override
    public final List getPaths() {
        ArrayList paths = new ArrayList();

        double x2 = edgeLength;
        double y2 = edgeLength;

        // Whatever the variable names suggest, the blocks in order draw the squares at the corners
        // (0, 0), (0, height), (width, 0) and (width, height).
        Path2 topBar = new Path2();
        Path2 leftBar;
        {
            Path2 path = topBar;
            MoveTo moveTo = new MoveTo(0, 0);
            path.commands.add(moveTo);

            LineTo lineTo2 = new LineTo(x2, 0);
            path.commands.add(lineTo2);

            LineTo lineTo3 = new LineTo(x2, y2);
            path.commands.add(lineTo3);

            LineTo lineTo4 = new LineTo(0, edgeLength);
            // Helpers.addAndReturnL is given the last side's LineTo and yields the CloseCommand
            // that closeAndStartNext receives.
            CloseCommand closeCommand5 = Helpers.addAndReturnL(path.commands, lineTo4);
            leftBar = Helpers.closeAndStartNext(path.commands, closeCommand5, paths, path);
        }

        Path2 rightBar;
        {
            Path2 path = leftBar;
            // Starting at innerHeight makes the square's far side land exactly on height.
            MoveTo moveTo = new MoveTo(0, innerHeight);
            path.commands.add(moveTo);

            LineTo lineTo2 = new LineTo(edgeLength, innerHeight);
            path.commands.add(lineTo2);

            LineTo lineTo3 = new LineTo(edgeLength, height);
            path.commands.add(lineTo3);

            LineTo lineTo4 = new LineTo(0, height);
            CloseCommand closeCommand5 = Helpers.addAndReturnL(path.commands, lineTo4);
            rightBar = Helpers.closeAndStartNext(path.commands, closeCommand5, paths, path);
        }

        Path2 bottomBar;
        {
            Path2 path = rightBar;
            MoveTo moveTo = new MoveTo(innerWidth, 0);
            path.commands.add(moveTo);

            LineTo lineTo2 = new LineTo(width, 0);
            path.commands.add(lineTo2);

            LineTo lineTo3 = new LineTo(width, edgeLength);
            path.commands.add(lineTo3);

            LineTo lineTo4 = new LineTo(innerWidth, edgeLength);
            CloseCommand closeCommand5 = Helpers.addAndReturnL(path.commands, lineTo4);
            bottomBar = Helpers.closeAndStartNext(path.commands, closeCommand5, paths, path);
        }

        {
            Path2 path = bottomBar;
            MoveTo moveTo = new MoveTo(innerWidth, innerHeight);
            path.commands.add(moveTo);

            LineTo lineTo2 = new LineTo(width, innerHeight);
            path.commands.add(lineTo2);

            LineTo lineTo3 = new LineTo(width, height);
            path.commands.add(lineTo3);

            LineTo lineTo4 = new LineTo(innerWidth, height);
            CloseCommand closeCommand5 = Helpers.addAndReturnL(path.commands, lineTo4);
            // There is no next path to start, so the close command and the list entry are added
            // here by hand.
            path.commands.add(closeCommand5);
            paths.add(path);
        }

        return paths;
    }

    @Override
    public final void evaluate() {

        // The trailing + 0 and ratio 1 leave the diagonal unchanged, so width 300 and height 400
        // give a diagonal of 500 and an edgeLength of 25.
        double diag = Math.sqrt((width * width) + (height * height) + 0);
        double ratio = 1;
        double dim = 20;
        edgeLength = ratio * diag / dim;

        // For 300 by 400 this gives innerHeight 375 and innerWidth 275. If edgeLength exceeded
        // half a side, the squares on that side would overlap.
        innerHeight = height + 0 - edgeLength;
        innerWidth = width + 0 - edgeLength;
    }

    @Override
    public final app.geom.Rect2 getBounds() {
        // The bounds are the open area between the corner squares: x 25 to 275 and y 25 to 375 in
        // the example above.
        int xStart = (int) edgeLength;
        int yStart = (int) edgeLength;
        int xEnd = (int) innerWidth;
        int yEnd = (int) innerHeight;
        return new app.geom.Rect2(xStart, yStart, xEnd, yEnd);
    }
}
