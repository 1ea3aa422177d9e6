/*
 * Sets up three paths for a box shape: a 1x1 square with stroke and extrusion turned off, an 8x8
 * space holding two full-height vertical lines, and a second 1x1 square whose close command is
 * appended here. evaluate derives flangeWidth from width, and getBounds reads it, so evaluate has
 * to run first or the bound uses the field's default of zero.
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

public class BoxSection3 extends PathDefinition {

    public double flangeWidth;

    @Override public final List getPaths() {
        ShadeMode shadeMode = ShadeMode.None;

        ArrayList results = new ArrayList();

        Path2 path = new Path2();
        path.extrusionOk = false;
        path.width = 1.0;
        path.height = 1.0;
        path.stroke = false;

        MoveTo moveTo = new MoveTo(0, 0);
        path.commands.add(moveTo);

        LineTo lineTo = new LineTo(1, 0);

        path.commands.add(lineTo);
        LineTo lineTo2 = new LineTo(1, 1);
        path.commands.add(lineTo2);
        LineTo lineTo3 = new LineTo(0, 1);

        // The CloseCommand that ends the first square comes back from Helpers.addAndReturnL, which
        // is handed lineTo3; lineTo3 is not added to path.commands directly here.
        CloseCommand closePath = Helpers.addAndReturnL(path.commands, lineTo3);

        Path2 path2 = Helpers.addBoth(path.commands, closePath, results, path);
        path2.extrusionOk = false;
        path2.fill = shadeMode;
        path2.width = 8.0;
        path2.height = 8.0;

        // In the 8-unit space these two segments run the full height at 1/8 and 7/8 of the way
        // across.
        MoveTo moveTo2 = new MoveTo(1, 0);
        path2.commands.add(moveTo2);
        LineTo lineTo4 = new LineTo(1, 8);
        path2.commands.add(lineTo4);
        MoveTo moveTo3 = new MoveTo(7, 0);
        path2.commands.add(moveTo3);
        LineTo lineTo6 = new LineTo(7, 8);
        path2.commands.add(lineTo6);
        results.add(path2);

        Path2 path3 = new Path2();
        path3.fill = shadeMode;
        path3.width = 1.0;
        path3.height = 1.0;
        MoveTo moveTo4 = new MoveTo(0, 0);
        path3.commands.add(moveTo4);
        LineTo lineTo7 = new LineTo(1, 0);
        path3.commands.add(lineTo7);
        LineTo lineTo8 = new LineTo(1, 1);
        path3.commands.add(lineTo8);
        LineTo lineTo9 = new LineTo(0, 1);

        CloseCommand closePath2 = Helpers.addAndReturnL(path3.commands, lineTo9);
        path3.commands.add(closePath2);
        results.add(path3);
        return results;
    }

    @Override public final Rect2 getBounds() {
        // Both x values match the divider lines scaled to the real width. The int casts truncate,
        // so width 810 gives 101 (from 101.25) and 708 (from 708.75).
        return new Rect2((int) (width / 8), 0, (int) flangeWidth, (int) height);
    }

    @Override public final void evaluate() {

        flangeWidth = width * 7 / 8;
    }
}
