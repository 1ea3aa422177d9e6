/*
 * Draws an open, unfilled two-segment path along the top edge and down the right edge of the box;
 * evaluate has nothing to compute and the bounds are the full box.
 */
package app.section.shape;

import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.drawing.ShadeMode;
import app.geom.Rect2;
import java.util.ArrayList;
import java.util.List;

public class RectangleSection2 extends PathDefinition {
    @Override
    public final List<Path2> getPaths() {
        ArrayList<Path2> paths = new ArrayList<Path2>();
        Path2 p = new Path2();
        p.fill = ShadeMode.None;

        MoveTo cmd = new MoveTo(0.0D, 0.0D);
        p.commands.add(cmd);
        // No close command follows, so the left and bottom sides are never drawn.
        LineTo cmd2 = new LineTo(this.width, 0.0D);
        p.commands.add(cmd2);
        LineTo cmd3 = new LineTo(this.width, this.height);
        p.commands.add(cmd3);

        paths.add(p);
        return paths;
    }

    @Override
    public final void evaluate() {
    }

    @Override
    public final Rect2 getBounds() {
        return new Rect2(0, 0, (int) this.width, (int) this.height);
    }
}
