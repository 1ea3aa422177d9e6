/*
 * Traces an ellipse filling the box, then a wedge down to the lower right corner, as one closed
 * path. evaluate sets boltAngle and outerY, which the path uses, along with the inner and outer
 * points that getBounds reads, so it must run before both.
 */
package app.section.shape;

import app.drawing.ArcToCommand;
import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class DoubleAngleSection extends PathDefinition {
    public double innerX;
    public double innerY;
    public double outerX;
    public double outerY;
    public double boltAngle;

    @Override
    public final List getPaths() {
        ArrayList list = new ArrayList();
        Path2 content = new Path2();
        MoveTo move = new MoveTo(width / 2, height);
        content.commands.add(move);
        // Three 90° sweeps starting at 90°, 180° and 270° trace three quarters of the ellipse with
        // radii width/2 and height/2; the fourth sweep, of boltAngle, starts at 0°.
        ArcToCommand arc = new ArcToCommand(width / 2, height / 2, 5_400_000, 5_400_000);
        content.commands.add(arc);
        arc = new ArcToCommand(width / 2, height / 2, 10_800_000, 5_400_000);
        content.commands.add(arc);
        arc = new ArcToCommand(width / 2, height / 2, 16_200_000, 5_400_000);
        content.commands.add(arc);
        arc = new ArcToCommand(width / 2, height / 2, 0.0, boltAngle);
        content.commands.add(arc);
        LineTo l = new LineTo(width, outerY);
        content.commands.add(l);
        l = new LineTo(width, height);
        content.commands.add(l);
        final CloseCommand close = new CloseCommand();
        content.commands.add(close);
        list.add(content);
        return list;
    }

    @Override
    public final void evaluate() {
        // insetX and insetY come from Helpers.cosScaled and sinScaled of 45 with the half-sizes;
        // computeLinear combines each with the full size and 2 to give the inner and outer
        // coordinates.
        double insetX = Helpers.cosScaled(45, width / 2) * 1 / 1;
        double insetY = Helpers.sinScaled(45, height / 2) * 1 / 1;
        innerX = Helpers.computeLinear(width, 2, 0.0, insetX);
        outerX = Helpers.computeLinear(width, 2, insetX, 0.0);
        innerY = Helpers.computeLinear(height, 2, 0.0, insetY);
        outerY = Helpers.computeLinear(height, 2, insetY, 0.0);
        // angle in 1/60000 of a degree
        insetX = Math.toDegrees(Math.atan2(height, width)) * 60_000;
        boltAngle = insetX;
    }

    @Override
    public final Rect2 getBounds() {
        return new Rect2((int)innerX, (int)innerY, (int)outerX, (int)outerY);
    }
}
