/*
 * Builds one Path2 holding a full ellipse, made of four quarter arcs, plus two closed arc pieces
 * whose start angles differ by 180 degrees and which share the sweep angleB. evaluate clamps limit
 * and derives the arc radii extentX and extentY, the start angles angleA and angleC, the start
 * points anchor and offset, and a 45-degree box for getBounds. All of these are fields that
 * getPaths and getBounds read, so evaluate must run first. Angles use the 60000ths-of-a-degree
 * unit noted in evaluate.
 */
package app.section.shape;

import app.drawing.ArcToCommand;
import app.drawing.CloseCommand;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

// ----------------------------------------------------------------------------------
public class ZoneOneLayout extends PathDefinition
    {
    // --- adjustable values/state ---
    public double limit = 18750;  //default
    // ---

    // --- abstract interface ---
    @Override() public final List<Path2> getPaths()
        {
        List<Path2> result = new ArrayList<Path2>();
        Path2 outer = new Path2();
        MoveTo moveTo0 = new MoveTo(0, 0 + this.height / 2);
        outer.commands.add(moveTo0);
        // The path starts at the left middle point, and the four 5400000 (90-degree) sweeps begin
        // at 180, 270, 0 and 90 degrees, going once round the ellipse with radii width/2 and
        // height/2.
        ArcToCommand arcTo0 = new ArcToCommand(this.width / 2, this.height / 2, 10800000, 5400000);
        outer.commands.add(arcTo0);
        ArcToCommand arcTo1 = new ArcToCommand(this.width / 2, this.height / 2, 16200000, 5400000);
        outer.commands.add(arcTo1);
        ArcToCommand arcTo2 = new ArcToCommand(this.width / 2, this.height / 2, 0, 5400000);
        outer.commands.add(arcTo2);
        ArcToCommand arcTo3 = new ArcToCommand(this.width / 2, this.height / 2, 5400000 + 0, 5400000);
        outer.commands.add(arcTo3);
        CloseCommand close0 = new CloseCommand();
        outer.commands.add(close0);
        // The second and third subpaths share radii and the sweep angleB but start 10800000 (180
        // degrees) apart, at angleA and angleC; each is ended with its own CloseCommand.
        MoveTo moveTo1 = new MoveTo(this.anchorX, this.anchorY);
        outer.commands.add(moveTo1);
        ArcToCommand arcTo4 = new ArcToCommand(this.extentX, this.extentY, this.angleA, this.angleB);
        outer.commands.add(arcTo4);
        CloseCommand close1 = new CloseCommand();
        outer.commands.add(close1);
        MoveTo moveTo2 = new MoveTo(this.offsetX, this.offsetY);
        outer.commands.add(moveTo2);
        ArcToCommand arcTo5 = new ArcToCommand(this.extentX, this.extentY, this.angleC, this.angleB);
        outer.commands.add(arcTo5);
        CloseCommand close2 = new CloseCommand();
        outer.commands.add(close2);
        result.add(outer);
        return result;
        }
    @Override public final void evaluate()
        {
        // limit is clamped to 0..50000 in a local copy, so 60000 becomes 50000 and -5 becomes 0,
        // while the field keeps its value.
        double limit;
        if (this.limit < 0)
            limit = 0;
        else if (this.limit > 50000)
            limit = 50000;
        else
            limit = this.limit;
        this.resultant = Helpers.minScaled(this.width, this.height, limit, 100000);
        this.extentX = Helpers.computeLinear(this.width, 2, 0, this.resultant);
        this.extentY = Helpers.computeLinear(this.height, 2, 0, this.resultant);
        
        // angles are in 60000ths of a degree
        double wd2 = this.width;
        double hd2 = this.height;
        // atan2(height, width) is the angle of the box diagonal, converted from radians to degrees
        // and then to 60000ths. For example, a square box gives 45 degrees, which is 2700000.
        double stAng1 = Math.toDegrees(Math.atan2(hd2, wd2)) * 60000;

        // stAng1 is passed here as stAng1 / 60000, that is in degrees, whereas the later
        // cosDegreesScaled and sinDegreesScaled calls pass the 60000ths value with 60000 as a
        // separate argument.
        double w1 = Helpers.cosScaled(stAng1 / 60000, this.extentY);
        double h1 = Helpers.sinScaled(stAng1 / 60000, this.extentX);
        double m0 = Helpers.sqrtSum(h1, h1, w1 * w1, 0);
        // This is plain double division: if m0 is zero, n0 becomes infinity or NaN instead of
        // throwing, and that value flows into halfSwAng.
        double n0 = this.extentX * this.extentY / m0;
        double halfSwAng = Math.toDegrees(Math.atan2(this.resultant * 1 / 2, n0)) * 60000;
        // The sweep is twice the half angle minus 10800000 (180 degrees). For example, a halfSwAng
        // of 900000 (15 degrees) gives -9000000, a negative sweep of 150 degrees.
        this.angleB = halfSwAng * 2 / 1 + -10800000 - 0;

        // The start angle is the diagonal angle minus the half sweep, and angleC turns that same
        // direction by 180 degrees for the opposite piece.
        double startAng = Math.toDegrees(Math.atan2(this.height, this.width)) * 60000 + 0 - halfSwAng;
        this.angleA = startAng;
        this.angleC = startAng + 0 - 10800000;
        
        double w2 = Helpers.cosDegreesScaled(startAng, 60000, this.extentY);
        double h2 = Helpers.sinDegreesScaled(this.angleA, 60000, this.extentX);
        double m1 = Helpers.sqrtSum(h2, h2, w2 * w2, 0);
        double n3 = this.extentX * this.extentY / m1;
        double dx1 = Helpers.cosDegreesScaled(this.angleA, 60000, n3);
        double dy1 = Helpers.sinDegreesScaled(this.angleA, 60000, n3);
        // anchor and offset put dx1 and dy1 in opposite argument slots of computeLinear, giving
        // the two MoveTo points used before the angleA and angleC arcs.
        this.anchorX = Helpers.computeLinear(this.width, 2, dx1, 0);
        this.anchorY = Helpers.computeLinear(this.height, 2, dy1, 0);
        this.offsetX = Helpers.computeLinear(this.width, 2, 0, dx1);
        this.offsetY = Helpers.computeLinear(this.height, 2, 0, dy1);
        
        // lftAng is in plain degrees, in the same form as stAng1 / 60000 above, and sets the four
        // edges that getBounds returns.
        double lftAng = 45;
        double w3 = Helpers.cosScaled(lftAng, (this.width / 2));
        double h3 = Helpers.sinScaled(lftAng, (this.height / 2));
        this.leftX = Helpers.computeLinear(this.width, 2, 0, w3);
        this.rightX = Helpers.computeLinear(this.width, 2, w3, 0);
        this.topY = Helpers.computeLinear(this.height, 2, 0, h3);
        this.bottomY = Helpers.computeLinear(this.height, 2, h3, 0);
        }
    @Override public final Rect2 getBounds()
        {
        return new Rect2((int)(this.leftX), (int)(this.topY), (int)(this.rightX), (int)(this.bottomY));
        }
    // ---
    public double resultant, leftX, topY, bottomY, rightX, anchorX, anchorY, extentX, extentY, angleA, angleB, offsetX, offsetY, angleC;
    }
// ----------------------------------------------------------------------------------
