/*
 * Builds one closed rounded rectangle whose top-left and bottom-right corners use radius mR,
 * derived from curveLimit, and whose top-right and bottom-left corners use radius ex, derived from
 * minCurve. evaluate computes those radii, the ends of the straight edges and an inset text box.
 * getPaths and getBounds read only those fields, so evaluate must run before them.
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

public class CurvedSection extends PathDefinition {
    public double mR;
    public double corner;
    public double ex;
    public double ey;
    public double fx;
    public double fy;
    public double corner2;
    public double curveLimit = 16667;
    public double minCurve = 0;

    @Override
    public final List<Path2> getPaths() {
        ArrayList<Path2> paths = new ArrayList<Path2>();
        Path2 p = new Path2();

        // The path starts where the top-left arc ends and goes clockwise: top edge, corner of
        // radius ex, right edge down to fy, corner mR, bottom edge, corner ex, left edge up to mR,
        // and the last arc of radius mR returns to the start.
        var cmd = new MoveTo(this.mR, 0);
        p.commands.add(cmd);
        var cmd2 = new LineTo(this.corner, 0);
        p.commands.add(cmd2);
        var cmd3 = new ArcToCommand(this.ex, this.ex, 16200000, 5400000);
        p.commands.add(cmd3);
        var cmd4 = new LineTo(this.width, this.fy);
        p.commands.add(cmd4);
        var cmd5 = new ArcToCommand(this.mR, this.mR, 0, 5400000);
        p.commands.add(cmd5);
        var cmd6 = new LineTo(this.ex, this.height);
        p.commands.add(cmd6);
        var cmd7 = new ArcToCommand(this.ex, this.ex, 5400000, 5400000);
        p.commands.add(cmd7);
        var cmd8 = new LineTo(0, this.mR);
        p.commands.add(cmd8);
        var cmd9 = new ArcToCommand(this.mR, this.mR, 10800000, 5400000);
        p.commands.add(cmd9);
        var cmd10 = new CloseCommand();
        p.commands.add(cmd10);


        paths.add(p);
        return paths;
    }

    @Override
    public final void evaluate() {
        // Both inputs are clamped into 0..50000 on local copies, leaving the fields unchanged.
        double curveLimit = this.curveLimit;
        if (curveLimit < 0)
            curveLimit = 0;
        else if (curveLimit > 50000)
            curveLimit = 50000;

        double minCurve = this.minCurve;
        if (minCurve < 0)
            minCurve = 0;
        else if (minCurve > 50000)
            minCurve = 50000;

        this.mR = Helpers.minScaled(this.width, this.height, curveLimit, 100000);
        this.fy = this.height + 0 - this.mR;
        this.ex = Helpers.minScaled(this.width, this.height, minCurve, 100000);

        this.corner = this.width + 0 - this.ex;

        // text inset follows the larger of the two corner radii
        this.corner2 = this.mR * 29289 / 100000;
        double exVal = this.ex * 29289 / 100000;
        double corner2Val = this.corner2 >= exVal ? this.corner2 : exVal;
        this.corner2 = corner2Val;
        this.fx = this.width + 0 - corner2Val;
        this.ey = this.height + 0 - corner2Val;
    }

    @Override
    public final Rect2 getBounds() {
        // The box is inset by corner2 on all four sides, and each value is cast to int, which
        // truncates toward zero.
        return new Rect2((int) this.corner2, (int) this.corner2, (int) this.fx, (int) this.ey);
    }
}
