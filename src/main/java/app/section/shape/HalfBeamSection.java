/*
 * Describes a single closed outline of lines and arcs drawn in its own fixed 6-by-6 coordinate
 * space, plus bounds derived from width. evaluate sets neckWidth from width and getBounds reads
 * it, so evaluate has to run before getBounds; getPaths depends on neither.
 */
package app.section.shape;

import app.drawing.ArcToCommand;
import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import java.util.ArrayList;
import java.util.List;

public class HalfBeamSection extends PathDefinition {
    public double neckWidth;

    @Override
    public final List getPaths() {
        ArrayList paths = new ArrayList();
        Path2 path = new Path2();

        {
            // Every coordinate below is a literal in the 6-by-6 space set on the path, so the
            // outline does not change with width or height.
            path.height = 6.0;
            path.width = 6.0;

            MoveTo startPoint = new MoveTo(1, 0);
            path.commands.add(startPoint);

            LineTo lineTo = new LineTo(6, 0);
            path.commands.add(lineTo);

            ArcToCommand arcTo = new ArcToCommand(1, 3, 1.62E07, -1.08E07);
            path.commands.add(arcTo);

            LineTo lineTo2 = new LineTo(1, 6);
            path.commands.add(lineTo2);

            ArcToCommand arcTo2 = new ArcToCommand(1, 3, 5.4E06, 1.08E07);
            path.commands.add(arcTo2);

            CloseCommand closeCommand = new CloseCommand();
            path.commands.add(closeCommand);
        }

        paths.add(path);
        return paths;
    }

    @Override
    public final void evaluate() {
        // Five sixths of width, so width 120 gives a neckWidth of 100.
        double x = width * 5 / 6;
        neckWidth = x;
    }

    @Override
    public final app.geom.Rect2 getBounds() {
        // The left edge sits at one sixth of width: with width 120 the bounds run from x 20 to 100
        // over the full height.
        int xStart = (int) (width / 6);
        int yStart = 0;
        int xEnd = (int) neckWidth;
        int yEnd = (int) height;
        return new app.geom.Rect2(xStart, yStart, xEnd, yEnd);
    }
}
