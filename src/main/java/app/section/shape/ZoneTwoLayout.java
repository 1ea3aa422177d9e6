/*
 * Assembles an unstroked ellipse, a DarkenLess path holding two small full-turn arcs, an unfilled
 * quadratic curve whose bend is set by limit, and a final unfilled ellipse outline. evaluate
 * clamps limit to -4653..4653. It places every point as a fixed fraction of a 21600-unit grid
 * scaled to width and height, and getPaths and getBounds read those fields, so evaluate must run
 * first. Arc angles are in 60000ths of a degree, so 21600000 is a full turn.
 */
package app.section.shape;

import app.drawing.ArcToCommand;
import app.drawing.CloseCommand;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.drawing.QuadBezToCommand;
import app.drawing.ShadeMode;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

// ----------------------------------------------------------------------------------
public class ZoneTwoLayout extends PathDefinition
    {
    // --- adjustable values/state ---
    public double limit = 4653;  //default
    // ---

    // --- abstract interface ---
    @Override() public final List<Path2> getPaths()
        {
        List<Path2> result = new ArrayList<Path2>();
        Path2 outer = new Path2();
        outer.extrusionOk = false;
        outer.stroke = false;
        MoveTo moveTo0 = new MoveTo(0, 0 + this.height / 2);
        outer.commands.add(moveTo0);
        ArcToCommand arcTo0 = new ArcToCommand(this.width / 2, this.height / 2, 10800000, 21600000);
        // addAndReturn takes the arc and gives back a CloseCommand, which addBoth uses along with
        // result and outer. The Path2 it returns becomes help for the next piece.
        CloseCommand close0 = Helpers.addAndReturn(outer.commands, arcTo0);
        Path2 help = Helpers.addBoth(outer.commands, close0, result, outer);
        help.extrusionOk = false;
        help.fill = ShadeMode.DarkenLess;
        MoveTo moveTo1 = new MoveTo(this.pivotX, this.pivotY);
        help.commands.add(moveTo1);
        // The start-angle expression reduces to 10800000 (180 degrees) with a full 21600000 sweep,
        // and both small arcs share the radii extentX and extentY.
        ArcToCommand arcTo1 = new ArcToCommand(this.extentX, this.extentY, 10800000 - 21600000 + 21600000, 21600000);
        help.commands.add(arcTo1);
        MoveTo moveTo2 = new MoveTo(this.midX, this.pivotY);
        help.commands.add(moveTo2);
        ArcToCommand arcTo2 = new ArcToCommand(this.extentX, this.extentY, 10800000 - 21600000 + 21600000, 21600000);
        help.commands.add(arcTo2);
        result.add(help);
        // A fresh Path2 is built by hand, so the curve stays separate and unclosed.
        help = new Path2();
        help.extrusionOk = false;
        help.fill = ShadeMode.None;
        MoveTo moveTo4 = new MoveTo(this.startX, this.startY);
        help.commands.add(moveTo4);
        // The control point is (width/2, endY) and both ends lie on row startY, so the curve bends
        // by the gap endY - startY, which equals 4 * height * limit / 100000.
        QuadBezToCommand quadBezTo = new QuadBezToCommand((this.width / 2), this.endY, this.endX, this.startY);
        help.commands.add(quadBezTo);
        result.add(help);
        help = new Path2();
        // The final outline path keeps the default stroke and extrusion settings and adds its
        // CloseCommand itself.
        help.fill = ShadeMode.None;
        MoveTo moveTo5 = new MoveTo(0, 0 + this.height / 2);
        help.commands.add(moveTo5);
        ArcToCommand arcTo3 = new ArcToCommand(this.width / 2, this.height / 2, 10800000, 21600000);
        CloseCommand close1 = Helpers.addAndReturn(help.commands, arcTo3);
        help.commands.add(close1);
        result.add(help);
        return result;
        }
    @Override public final void evaluate()
        {
        // limit is clamped to -4653..4653 in a local copy. Negative values bend the curve the
        // other way, and 0 puts the control point on the line, making it straight.
        double limit;
        if (this.limit < -4653)
            limit = -4653;
        else if (this.limit > 4653)
            limit = 4653;
        else
            limit = this.limit;

        // Positions are constants over a 21600-unit grid, so the points scale with width and
        // height.
        this.startX = 4969 * this.width / 21699;
        this.pivotX = 6215 * this.width / 21600;
        this.midX = 13135 * this.width / 21600;
        this.endX = 16640 * this.width / 21600;
        this.pivotY = 7570 * this.height / 21600;

        // Example: height 21600 and limit 4653 give startY 15509.952, offset 17520.048 and endY
        // 19530.144. A limit of 0 makes all three equal 16515 * height / 21600.
        this.startY = 16515 * this.height / 21600 + 0 - (this.height * limit / 100000);
        this.offset = 16515 * this.height / 21600 - 0 + (this.height * limit / 100000);
        this.endY = this.height * limit / 50000 + this.offset - 0;
        
        // The bounds are built from a 45-degree angle applied to the half-width and half-height,
        // and getBounds returns them.
        double lftAng = 45;
        double w2 = Helpers.cosScaled(lftAng, this.width / 2);
        double h2 = Helpers.sinScaled(lftAng, this.height / 2);
        this.leftX = Helpers.computeLinear(this.width, 2, 0, w2);
        this.rightX = Helpers.computeLinear(this.width, 2, w2, 0);
        this.topY = Helpers.computeLinear(this.height, 2, 0, h2);
        this.bottomY = Helpers.computeLinear(this.height, 2, h2, 0);
        
        // The small arc radii are 1125/21600 of the box, about 5.2 percent of width and height.
        this.extentX = this.width * 1125 / 21600;
        this.extentY = this.height * 1125 / 21600;
        }
    @Override public final Rect2 getBounds()
        {
        return new Rect2((int)(this.leftX), (int)(this.topY), (int)(this.rightX), (int)(this.bottomY));
        }
    // ---
    public double offset, leftX, topY, bottomY, rightX, pivotX, pivotY, extentX, extentY, midX, startX, startY, endY, endX;
    }
// ----------------------------------------------------------------------------------
