/*
 * Builds three paths and derives no values: an unfilled, unstroked unit square, a pair of grid
 * lines drawn in an 8-by-8 coordinate space, and an unfilled unit square outline. Each path sets
 * its own width and height, so its coordinates are in that path's own space rather than in the
 * section's size.
 */
package app.section.shape;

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

public class GridSection2 extends PathDefinition {
    @Override
    public final List<Path2> getPaths() {
        ShadeMode noneFill = ShadeMode.None;

        ArrayList<Path2> paths = new ArrayList<Path2>();
        Path2 p = new Path2();
        p.extrusionOk = false;
        p.width = 1.0;
        p.height = 1.0;
        p.stroke = false;

        // The first square's close command and the path p2 both come from Helpers, which takes the
        // command list, the paths list and p.
        MoveTo cmd = new MoveTo(0, 0);
        p.commands.add(cmd);
        LineTo cmd2 = new LineTo(1, 0);
        p.commands.add(cmd2);
        LineTo cmd3 = new LineTo(1, 1);
        p.commands.add(cmd3);
        LineTo cmd4 = new LineTo(0, 1);
        CloseCommand close = Helpers.addAndCreateClose(p.commands, cmd4);
        Path2 p2 = Helpers.addAndCreatePath(p.commands, close, paths, p);

        p2.extrusionOk = false;
        p2.fill = noneFill;
        p2.width = 8.0;
        p2.height = 8.0;

        // In the 8-unit space these lines sit at 1, one eighth in from the left and top edges, and
        // run the full length of the box.
        MoveTo cmd5 = new MoveTo(1, 0);
        p2.commands.add(cmd5);
        LineTo cmd6 = new LineTo(1, 8);
        p2.commands.add(cmd6);

        MoveTo cmd7 = new MoveTo(0, 1);
        p2.commands.add(cmd7);
        LineTo cmd8 = new LineTo(8, 1);
        p2.commands.add(cmd8);

        paths.add(p2);
        Path2 p3 = new Path2();
        p3.fill = noneFill;
        p3.width = 1.0;
        p3.height = 1.0;

        MoveTo cmd14 = new MoveTo(0, 0);
        p3.commands.add(cmd14);
        LineTo cmd15 = new LineTo(1, 0);
        p3.commands.add(cmd15);
        LineTo cmd16 = new LineTo(1, 1);
        p3.commands.add(cmd16);
        LineTo cmd17 = new LineTo(0, 1);
        CloseCommand close2 = Helpers.addAndCreateClose(p3.commands, cmd17);
        p3.commands.add(close2);

        paths.add(p3);
        return paths;
    }

    /**
     * Nothing to derive, since every coordinate is a constant in its path's own space.
     */
    @Override
    public final void evaluate() {
    }

    @Override
    public final Rect2 getBounds() {
        // The box starts one eighth into width and height, in line with the grid lines; width 800
        // gives a left edge of 100.
        return new Rect2((int) (this.width / 8), (int) (this.height / 8), (int) this.width, (int) this.height);
    }
}
