/*
 * Draws a fixed figure in its own 10 by 10 space: a filled square with no stroke, listed first,
 * and a cross of two lines through the middle with fill off. Nothing depends on adjustment values
 * or on the size fields, so evaluate does nothing and getBounds returns null.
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

public class PairedLayout extends PathDefinition {
    @Override
    public final List getPaths() {
        List paths = new ArrayList();

        Path2 _1 = new Path2();
        _1.extrusionOk = false;
        _1.fill = ShadeMode.None;
        _1.width = 10.0;
        _1.height = 10.0;
        MoveTo _2 = new MoveTo(5, 0);
        _1.commands.add(_2);
        // The vertical line ends here, and the next MoveTo starts the horizontal line separately,
        // so the two lines are not joined.
        LineTo _3 = new LineTo(5, 10);
        _1.commands.add(_3);
        MoveTo _4 = new MoveTo(0, 5);
        _1.commands.add(_4);
        LineTo _5 = new LineTo(10, 5);
        _1.commands.add(_5);
        paths.add(_1);

        // Fill only: the whole 10 by 10 square, put ahead of the cross, as each path is filled and
        // stroked in turn and the fill would hide the cross.
        Path2 _6 = new Path2();
        _6.width = 10.0;
        _6.height = 10.0;
        _6.stroke = false;
        MoveTo _7 = new MoveTo(0, 0);
        _6.commands.add(_7);
        LineTo _8 = new LineTo(0, 10);
        _6.commands.add(_8);
        LineTo _9 = new LineTo(10, 10);
        _6.commands.add(_9);
        LineTo _10 = new LineTo(10, 0);
        // The square's CloseCommand is the one Helpers.addAndReturnL gives back for the last
        // LineTo, and it is appended after it.
        CloseCommand _11 = Helpers.addAndReturnL(_6.commands, _10);
        _6.commands.add(_11);
        paths.add(0, _6);
        return paths;
    }

    @Override
    public final Rect2 getBounds() {
        return null;
    }

    @Override
    public final void evaluate() {
    }
}
