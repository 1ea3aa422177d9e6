/*
 * Produces three paths over the width-by-height box. First a closed shape of four arc commands
 * starting at the left-side midpoint, with stroke off. Then a cross of vertical and horizontal
 * centre lines, and finally the same four-arc outline again with fill set to None. evaluate
 * computes startX, startY, endX and endY from half the width and height at angle 45. Only
 * getBounds reads them, so evaluate must run before getBounds.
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

public class OpenCorner extends PathDefinition {
    public double startX;
    public double startY;
    public double endX;
    public double endY;

    @Override
    public final List getPaths() {
        // One ShadeMode.None value is shared by the cross path and the outline path.
        ShadeMode noShade = ShadeMode.None;
        ArrayList paths = new ArrayList();
        Path2 fillPath = new Path2();
        fillPath.extrusionOk = false;
        fillPath.stroke = false;
        MoveTo fillStart = new MoveTo(0.0D, this.height / 2.0D);
        fillPath.commands.add(fillStart);
        // The four arcs share radii width / 2 and height / 2 and differ only in their third
        // argument: 1.08E7, 1.62E7, 0, then 5400000. The outline below repeats them in the same
        // order, so its edge follows the filled shape.
        ArcToCommand fillArc1 = new ArcToCommand(this.width / 2.0D, this.height / 2.0D, 1.08E7D, 5400000.0D);
        fillPath.commands.add(fillArc1);
        ArcToCommand fillArc2 = new ArcToCommand(this.width / 2.0D, this.height / 2.0D, 1.62E7D, 5400000.0D);
        fillPath.commands.add(fillArc2);
        ArcToCommand fillArc3 = new ArcToCommand(this.width / 2.0D, this.height / 2.0D, 0.0D, 5400000.0D);
        fillPath.commands.add(fillArc3);
        ArcToCommand fillArc4 = new ArcToCommand(this.width / 2.0D, this.height / 2.0D, 5400000.0D, 5400000.0D);
        // fillArc4 goes through Helpers.addAndReturn. The returned CloseCommand, the paths list
        // and fillPath then go to Helpers.addBoth, whose returned Path2 becomes the cross path;
        // fillPath is never passed to paths.add here.
        CloseCommand fillClose = Helpers.addAndReturn(fillPath.commands, fillArc4);
        Path2 crossPath = Helpers.addBoth(fillPath.commands, fillClose, paths, fillPath);
        crossPath.extrusionOk = false;
        crossPath.fill = noShade;
        // Two MoveTo/LineTo pairs make two unconnected lines, at x = width / 2 and y = height / 2,
        // crossing at the centre.
        MoveTo verticalStart = new MoveTo(this.width / 2.0D, 0.0D);
        crossPath.commands.add(verticalStart);
        LineTo verticalEnd = new LineTo(this.width / 2.0D, this.height);
        crossPath.commands.add(verticalEnd);
        MoveTo horizontalStart = new MoveTo(0.0D, this.height / 2.0D);
        crossPath.commands.add(horizontalStart);
        LineTo horizontalEnd = new LineTo(this.width, this.height / 2.0D);
        crossPath.commands.add(horizontalEnd);
        paths.add(crossPath);
        Path2 outlinePath = new Path2();
        outlinePath.fill = noShade;
        MoveTo outlineStart = new MoveTo(0.0D, this.height / 2.0D);
        outlinePath.commands.add(outlineStart);
        ArcToCommand outlineArc1 = new ArcToCommand(this.width / 2.0D, this.height / 2.0D, 1.08E7D, 5400000.0D);
        outlinePath.commands.add(outlineArc1);
        ArcToCommand outlineArc2 = new ArcToCommand(this.width / 2.0D, this.height / 2.0D, 1.62E7D, 5400000.0D);
        outlinePath.commands.add(outlineArc2);
        ArcToCommand outlineArc3 = new ArcToCommand(this.width / 2.0D, this.height / 2.0D, 0.0D, 5400000.0D);
        outlinePath.commands.add(outlineArc3);
        ArcToCommand outlineArc4 = new ArcToCommand(this.width / 2.0D, this.height / 2.0D, 5400000.0D, 5400000.0D);
        CloseCommand outlineClose = Helpers.addAndReturn(outlinePath.commands, outlineArc4);
        outlinePath.commands.add(outlineClose);
        paths.add(outlinePath);
        return paths;
    }

    @Override
    public final void evaluate() {
        double offsetX = Helpers.cosScaled(45.0D, this.width / 2.0D);
        double offsetY = Helpers.sinScaled(45.0D, this.height / 2.0D);
        double fullWidth = this.width;
        // Each axis calls computeLinear twice with the last two arguments swapped, giving its
        // start and end value from the same offset.
        this.startX = Helpers.computeLinear(fullWidth, 2.0D, 0.0D, offsetX);
        this.endX = Helpers.computeLinear(fullWidth, 2.0D, offsetX, 0.0D);
        double fullHeight = this.height;
        this.startY = Helpers.computeLinear(fullHeight, 2.0D, 0.0D, offsetY);
        this.endY = Helpers.computeLinear(fullHeight, 2.0D, offsetY, 0.0D);
    }

    /**
     * The int casts truncate toward zero, so a start of 14.7 becomes 14.
     */
    @Override
    public final Rect2 getBounds() {
        return new Rect2((int)this.startX, (int)this.startY, (int)this.endX, (int)this.endY);
    }
}
