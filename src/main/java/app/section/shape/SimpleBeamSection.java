/*
 * Draws three paths in a fixed 6-by-6 drawing space, because each path's width and height are set
 * to 6 whatever the section size. The first is a filled, unstroked body made of two half-ellipses
 * with radii 3 and 1 joined by vertical sides. The second is an unfilled half arc from (6,1) back
 * to (0,1). The third is an unfilled repeat of the body. Only sectionDepth depends on the section
 * height, and only getBounds reads it.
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

public class SimpleBeamSection extends PathDefinition {

    public double sectionDepth;

    @Override
    public final List<Path2> getPaths() {
        List<Path2> paths = new ArrayList<>();
        // next receives the path that addBoth returns and carries it into the second block.
        Path2 next;

        shade:
        {
            final Path2 path = new Path2();
            path.extrusionOk = false;
            path.width = 6.0;
            path.height = 6.0;
            path.stroke = false;

            MoveTo moveTo = new MoveTo(0, 1);
            path.commands.add(moveTo);

            // From (0,1) the arc starts at 180 degrees and sweeps 180 degrees, ending at (6,1).
            ArcToCommand arc = new ArcToCommand(3, 1, 10_800_000, 10_800_000);
            path.commands.add(arc);

            LineTo p1 = new LineTo(6, 5);
            path.commands.add(p1);

            // Starting at angle 0 from (6,5), this arc ends at (0,5), ready for the close.
            arc = new ArcToCommand(3, 1, 0, 10_800_000);
            CloseCommand close = Helpers.addAndReturn(path.commands, arc);

            // Closes the path, adds it to the list and starts the next one
            next = Helpers.addBoth(path.commands, close, paths, path);
        }

        lines:
        {
            final Path2 path = next;
            path.extrusionOk = false;
            path.fill = ShadeMode.None;
            path.width = 6.0;
            path.height = 6.0;

            MoveTo moveTo = new MoveTo(6, 1);
            path.commands.add(moveTo);

            // Covers the other half of the top ellipse, which the body's first arc left out, so
            // together they give the full rim.
            ArcToCommand arc = new ArcToCommand(3, 1, 0, 10_800_000);
            path.commands.add(arc);

            paths.add(path);
        }

        edges:
        {
            final Path2 path = new Path2();
            path.fill = ShadeMode.None;
            path.width = 6.0;
            path.height = 6.0;

            MoveTo moveTo = new MoveTo(0, 1);
            path.commands.add(moveTo);

            ArcToCommand arc = new ArcToCommand(3, 1, 10_800_000, 10_800_000);
            path.commands.add(arc);

            // Same points as the body, so the outline lines up with the filled shape.
            LineTo p = new LineTo(6, 5);
            path.commands.add(p);

            arc = new ArcToCommand(3, 1, 0, 10_800_000);
            CloseCommand close = Helpers.addAndReturn(path.commands, arc);
            path.commands.add(close);

            paths.add(path);
        }

        return paths;
    }

    @Override
    public final void evaluate() {
        // With height 60, sectionDepth is 50, and getBounds gets 20 (height / 3) and 50.
        sectionDepth = height * 5 / 6;
    }

    @Override
    public final Rect2 getBounds() {
        return new Rect2(0, (int) (height / 3), (int) width, (int) sectionDepth);
    }

}
