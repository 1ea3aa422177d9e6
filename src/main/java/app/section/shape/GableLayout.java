/*
 * Clamps maxDepth against a height-based ceiling and derives an arc size and the straight run
 * between the arcs. getPaths then emits the same move, arc, line, arc sequence twice: first as a
 * frame with stroke and extrusion off, closed through Helpers.addAndClose, then with fill set to
 * None and no close. evaluate must run before getPaths, which reads spanLimit and roofDepth.
 */
package app.section.shape;

import java.util.ArrayList;
import java.util.List;
import app.drawing.ArcToCommand;
import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.drawing.ShadeMode;
import app.geom.Rect2;
import app.util.Helpers;

public class GableLayout extends PathDefinition {
    public double maxDepth = 8333.0;

    public double spanLimit;
    public double roofLeft;
    public double roofRight;
    public double roofWidth;
    public double roofTop;
    public double roofDepth;

    @Override
    public final List getPaths() {
        List paths = new ArrayList();

        Path2 frame = new Path2();
        frame.extrusionOk = false;
        frame.stroke = false;
        frame.commands.add(new MoveTo(0.0, 0.0));
        frame.commands.add(new ArcToCommand(width, spanLimit, 16200000, 5400000));
        frame.commands.add(new LineTo(width, roofDepth));
        ArcToCommand frameArc = new ArcToCommand(width, spanLimit, 0.0, 5400000);
        // Helpers.closeAndStartPath receives the frame's commands, its close command, the paths
        // list and the frame, and returns the second path.
        CloseCommand close = Helpers.addAndClose(frame.commands, frameArc);

        Path2 towelRack = Helpers.closeAndStartPath(frame.commands, close, paths, frame);
        towelRack.fill = ShadeMode.None;
        towelRack.commands.add(new MoveTo(0.0, 0.0));
        towelRack.commands.add(new ArcToCommand(width, spanLimit, 16200000, 5400000));
        towelRack.commands.add(new LineTo(width, roofDepth));
        towelRack.commands.add(new ArcToCommand(width, spanLimit, 0.0, 5400000));
        paths.add(towelRack);
        return paths;
    }

    @Override
    public final void evaluate() {
        // The ceiling on maxDepth is height over the smaller side, scaled by 50000: width 200 and
        // height 100 give 50000.
        roofWidth = 50000.0 * height / Math.min(width, height);
        double depth = maxDepth < 0.0 ? 0.0 : maxDepth > roofWidth ? roofWidth : maxDepth;
        spanLimit = Helpers.minScaled(width, height, depth, 100000.0);
        roofDepth = height + 0.0 - spanLimit;

        // Values at 45 degrees scaled by width and spanLimit give the corner values that getBounds
        // uses.
        double cornerX = Helpers.cosScaled(45.0, width);
        double cornerY = Helpers.sinScaled(45.0, spanLimit);
        roofRight = cornerX + 0.0 - 0.0;
        roofLeft = 0.0 + spanLimit - cornerY;
        roofTop = height + cornerY - spanLimit;
    }

    @Override
    public final Rect2 getBounds() {
        return new Rect2(0, (int)roofLeft, (int)roofRight, (int)roofTop);
    }
}
