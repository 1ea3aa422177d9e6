/*
 * Builds a rectangle plus a triangle whose apex is at (rightX, height / 2) and whose base runs
 * along x = leftX, and returns them as several styled paths. evaluate derives the four triangle
 * coordinates from width and height through Helpers. getPaths only reads those fields, so evaluate
 * must run first; otherwise every triangle vertex stays at 0. getBounds depends only on width and
 * height.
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

public class BevelShape extends PathDefinition {

    /**
     * Apex x of the triangle; the apex y is always height / 2.
     */
    public double rightX;
    public double leftX;
    public double topY;
    public double bottomY;

    @Override
    public final List getPaths() {
        ShadeMode none = ShadeMode.None;

        // Collects the returned paths; it is passed to each Helpers.addBoth call, and outlinePath
        // is added to it explicitly at the end.
        List res = new ArrayList();
        Path2 basePath = new Path2();
        basePath.extrusionOk = false;
        basePath.stroke = false;

        // First subpath: the full width by height rectangle, closed by the CloseCommand that
        // Helpers.addAndReturnL returns.
        MoveTo moveTo = new MoveTo(0d, 0d);
        basePath.commands.add(moveTo);
        final LineTo lineTo2 = new LineTo(width, 0d);
        basePath.commands.add(lineTo2);
        final LineTo lineTo3 = new LineTo(width, height);
        basePath.commands.add(lineTo3);
        final LineTo lineTo4 = new LineTo(0d, height);
        final CloseCommand cmd7 = Helpers.addAndReturnL(basePath.commands, lineTo4);
        basePath.commands.add(cmd7);

        // Second subpath of the same Path2: the triangle, with apex at (rightX, height / 2) and
        // base vertices (leftX, topY) and (leftX, bottomY).
        final MoveTo moveTo2 = new MoveTo(rightX, height / 2d);
        basePath.commands.add(moveTo2);
        final LineTo lineTo6 = new LineTo(leftX, topY);
        basePath.commands.add(lineTo6);
        final LineTo lineTo7 = new LineTo(leftX, bottomY);
        final CloseCommand closeCommand = Helpers.addAndReturnL(basePath.commands, lineTo7);
        // The Path2 returned here is the next one filled in; it repeats the triangle with Darken
        // fill and no stroke.
        Path2 bevelShadedPath = Helpers.addBoth(basePath.commands, closeCommand, res, basePath);
        bevelShadedPath.extrusionOk = false;
        bevelShadedPath.fill = ShadeMode.Darken;
        bevelShadedPath.stroke = false;

        MoveTo moveTo3 = new MoveTo(rightX, height / 2d);
        bevelShadedPath.commands.add(moveTo3);
        final LineTo lineTo9 = new LineTo(leftX, topY);
        bevelShadedPath.commands.add(lineTo9);
        final LineTo lineTo10 = new LineTo(leftX, bottomY);
        final CloseCommand closeCommand1 = Helpers.addAndReturnL(bevelShadedPath.commands, lineTo10);
        Path2 bevelPlainPath = Helpers.addBoth(bevelShadedPath.commands, closeCommand1, res, bevelShadedPath);
        bevelPlainPath.extrusionOk = false;
        bevelPlainPath.fill = none;

        // A third copy of the triangle visits bottomY before topY, so it winds the other way from
        // the first two copies; it has fill none and its stroke is left at the default.
        MoveTo moveTo4 = new MoveTo(rightX, height / 2d);
        bevelPlainPath.commands.add(moveTo4);
        final LineTo lineTo12 = new LineTo(leftX, bottomY);
        bevelPlainPath.commands.add(lineTo12);
        final LineTo lineTo13 = new LineTo(leftX, topY);
        final CloseCommand closeCommand2 = Helpers.addAndReturnL(bevelPlainPath.commands, lineTo13);
        Path2 outlinePath = Helpers.addBoth(bevelPlainPath.commands, closeCommand2, res, bevelPlainPath);
        outlinePath.fill = none;

        // The last path retraces the rectangle with fill none.
        final MoveTo moveTo5 = new MoveTo(0d, 0d);
        outlinePath.commands.add(moveTo5);
        final LineTo lineTo15 = new LineTo(width, 0d);
        outlinePath.commands.add(lineTo15);
        final LineTo lineTo16 = new LineTo(width, height);
        outlinePath.commands.add(lineTo16);
        final LineTo lineTo17 = new LineTo(0d, height);
        final CloseCommand cmd8 = Helpers.addAndReturnL(outlinePath.commands, lineTo17);
        outlinePath.commands.add(cmd8);

        res.add(outlinePath);
        return res;
    }

    @Override
    public final void evaluate() {
        // All four coordinates are derived from d; topY and bottomY pass it in mirrored argument
        // positions, and so do leftX and rightX.
        double d = Helpers.minScaled(width, height, 3d, 8d);
        topY = Helpers.computeLinear(height, 2d, 0d, d);
        bottomY = Helpers.computeLinear(height, 2d, d, 0d);
        leftX = Helpers.computeLinear(width, 2d, 0d, d);
        rightX = Helpers.computeLinear(width, 2d, d, 0d);
    }


    @Override
    public final Rect2 getBounds() {
        // The casts truncate toward zero, so a width of 10.7 becomes 10.
        return new Rect2(0, 0, (int) width, (int) height);
    }
}
