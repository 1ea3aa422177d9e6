/*
 * Draws a rectangle with quarter-circle corners of radius min(width, height) / 6 and reports a box
 * inset on each side by cornerRadius. evaluate computes where the straight edges end and the box
 * edges. getPaths reads innerLeft and innerTop, so evaluate must run first. Example: a 120 by 60
 * shape gives radius 10, innerLeft 110, innerTop 50 and cornerRadius 10 × 29289 / 100000 = 2.9289.
 * The bounds are then (2, 2, 117, 57) after truncation.
 */
package app.section.shape;

import app.drawing.ArcToCommand;
import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import java.util.ArrayList;
import java.util.List;

public class RoundedRectShape extends PathDefinition {

    public double cornerRadius;
    public double innerRight;
    public double innerBottom;
    public double innerLeft;
    public double innerTop;

    @Override
    public final List getPaths() {
        List res = new ArrayList();
        final Path2 path = new Path2();
        // Starts on the left edge one radius down. Each arc sweeps 5400000, 90° at 60000 per
        // degree, starting at 180°, 270°, 0° and 90° in turn, which rounds the top-left,
        // top-right, bottom-right and bottom-left corners.
        final MoveTo moveTo = new MoveTo((0d), Math.min(width, height) / 6d);
        path.commands.add(moveTo);
        final ArcToCommand arcTo2 = new ArcToCommand(Math.min(width, height) / 6d, Math.min(width, height) / 6d, 10800000d, 5400000d);
        path.commands.add(arcTo2);
        final LineTo lineTo3 = new LineTo(innerLeft, 0d);
        path.commands.add(lineTo3);
        final ArcToCommand arcTo4 = new ArcToCommand(Math.min(width, height) / 6d, Math.min(width, height) / 6d, 16200000d, 5400000d);
        path.commands.add(arcTo4);
        final LineTo lineTo5 = new LineTo(width, innerTop);
        path.commands.add(lineTo5);
        final ArcToCommand arcTo6 = new ArcToCommand(Math.min(width, height) / 6d, Math.min(width, height) / 6d, 0d, 5400000d);
        path.commands.add(arcTo6);
        final LineTo lineTo7 = new LineTo(Math.min(width, height) / 6d, height);
        path.commands.add(lineTo7);
        final ArcToCommand arcTo8 = new ArcToCommand(Math.min(width, height) / 6d, Math.min(width, height) / 6d, 5400000d, 5400000d);
        path.commands.add(arcTo8);
        final CloseCommand cmd9 = new CloseCommand();
        path.commands.add(cmd9);
        res.add(path);
        return res;
    }

    @Override
    public final void evaluate() {
        // Ends of the top and right straight edges, one corner radius short of the far sides.
        innerLeft = (width) + 0d - Math.min(width, height) / 6d;
        innerTop = (height) + 0d - Math.min(width, height) / 6d;
        cornerRadius = Math.min(width, height) / 6d * 29289d / 100000d;
        innerRight = width + 0d - (cornerRadius);
        innerBottom = height + 0d - (cornerRadius);
    }

    @Override
    public final Rect2 getBounds() {
        return new Rect2((int) (cornerRadius), (int) (cornerRadius), (int) (innerRight), (int) (innerBottom));
    }
}
