/*
 * evaluate clamps baseWidth and offset and fills the coordinate fields that getPaths reads, so it
 * must run before getPaths. Both rectangles share the x range outerLeft..outerWidth and differ
 * only in their y values.
 */
package app.section.shape;

import java.util.ArrayList;
import java.util.List;
import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import app.util.Helpers;

/**
 * ColumnLayout computes two stacked rectangles for a column shape
 * based on configurable baseWidth and offset and outputs them in one Path2.
 */
public class ColumnLayout extends PathDefinition {
    public double baseWidth = 23520.0;
    public double offset = 11760.0;

    public double leftEdge;
    public double outerLeft;
    public double sideGap;
    public double rightEdge;
    public double outerHeight;
    public double innerTop;
    public double outerWidth;

    @Override
    public final List getPaths() {
        List paths = new ArrayList();
        Path2 main = new Path2();
        main.commands.add(new MoveTo(outerLeft, leftEdge));
        main.commands.add(new LineTo(outerWidth, leftEdge));
        main.commands.add(new LineTo(outerWidth, rightEdge));
        main.commands.add(new LineTo(outerLeft, rightEdge));
        main.commands.add(new CloseCommand());
        main.commands.add(new MoveTo(outerLeft, outerHeight));
        main.commands.add(new LineTo(outerWidth, outerHeight));
        main.commands.add(new LineTo(outerWidth, innerTop));
        main.commands.add(new LineTo(outerLeft, innerTop));
        main.commands.add(new CloseCommand());
        paths.add(main);

        return paths;
    }

    @Override
    public final void evaluate() {
        double baseWidth = this.baseWidth < 0.0 ? 0.0 : this.baseWidth > 36745.0 ? 36745.0 : this.baseWidth;
        // sideGap is what remains of 100000 after two base widths, and it caps offset: the default
        // 23520 leaves 52960, so the default offset 11760 passes unchanged.
        sideGap = 100000.0 - 2.0 * baseWidth / 1.0;
        double offset = this.offset < 0.0 ? 0.0 : this.offset > sideGap ? sideGap : this.offset;
        // Insets are fractions of height in 100000ths, with offset halved by dividing by 200000:
        // height 1000 gives baseInset 235.2 and sideInset 58.8.
        double baseInset = height * baseWidth / 100000.0;
        double sideInset = height * offset / 200000.0;
        double topInset = width * 73490.0 / 200000.0;
        rightEdge = Helpers.computeLinear(height, 2.0, 0.0, sideInset);
        outerHeight = Helpers.computeLinear(height, 2.0, sideInset, 0.0);
        // Each rectangle is baseInset tall: the first ends at rightEdge and the second starts at
        // outerHeight. Those two values come from computeLinear with sideInset in swapped argument
        // positions.
        leftEdge = rightEdge + 0.0 - baseInset;
        innerTop = outerHeight + baseInset - 0.0;
        outerLeft = Helpers.computeLinear(width, 2.0, 0.0, topInset);
        outerWidth = Helpers.computeLinear(width, 2.0, topInset, 0.0);
    }

    @Override
    public final Rect2 getBounds() {
        // The bounds take the shared x range and y from leftEdge to innerTop, each truncated to
        // int.
        return new Rect2((int)outerLeft, (int)leftEdge, (int)outerWidth, (int)innerTop);
    }
    
}
