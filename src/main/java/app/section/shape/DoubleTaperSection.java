/*
 * Builds one closed outline from arcs with radii width/2 and height/2, with one stretch between
 * them replaced by two quadratic curves that meet at (mA, mB). evaluate derives the curve points
 * from maxWidth and the text box points mE to mH from 45-degree values of the half sizes. getPaths
 * and getBounds read only those fields, so evaluate must run first.
 */
package app.section.shape;

import app.drawing.ArcToCommand;
import app.drawing.CloseCommand;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.drawing.QuadBezToCommand;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class DoubleTaperSection extends PathDefinition {
    public double mA;
    public double mB;
    public double mC;
    public double mD;
    public double mE;
    public double mF;
    public double mG;
    public double mH;
    public double maxWidth = 100000;

    @Override
    public final List<Path2> getPaths() {
        List<Path2> paths = new ArrayList<Path2>();
        Path2 p = new Path2();

        var cmd = new MoveTo(0, this.height / 2);
        p.commands.add(cmd);

        var cmd2 = new ArcToCommand(this.width / 2, this.height / 2, 10800000, 5400000);
        p.commands.add(cmd2);

        // The control point (mC, 0) lies on the top edge and (width, mD) below lies on the right
        // edge. The second curve ends at (width, height/2), where the following arc picks up.
        var cmd3 = new QuadBezToCommand(this.mC, 0, this.mA, this.mB);
        p.commands.add(cmd3);

        var cmd4 = new QuadBezToCommand(this.width, this.mD, this.width, this.height / 2);
        p.commands.add(cmd4);

        var cmd5 = new ArcToCommand(this.width / 2, this.height / 2, 0, 5400000);
        p.commands.add(cmd5);

        var cmd6 = new ArcToCommand(this.width / 2, this.height / 2, 5400000, 5400000);
        p.commands.add(cmd6);

        var cmd7 = new CloseCommand();
        p.commands.add(cmd7);


        paths.add(p);
        return paths;
    }

    @Override
    public final void evaluate() {
        // maxWidth is clamped into 0..200000 on a local copy, so the field keeps the caller's
        // value.
        double maxWidth2 = this.maxWidth;
        if (maxWidth2 < 0)
            maxWidth2 = 0;
        else if (maxWidth2 > 200000)
            maxWidth2 = 200000;

        double sqrt2 = Math.sqrt(2);
        double oneSqrt2 = Helpers.divMulDiv(this.width, 2, sqrt2, 1);
        double vel = Helpers.divMulDiv(this.height, 2, sqrt2, 1);

        double B = Helpers.cosScaled(45, oneSqrt2 * maxWidth2 / 100000);
        double C = Helpers.sinScaled(45, vel * maxWidth2 / 100000);

        this.mA = Helpers.computeLinear(this.width, 2, B, 0);
        this.mB = Helpers.computeLinear(this.height, 2, 0, C);
        // mC is the midpoint of width/2 and mA, and mD the midpoint of height/2 and mB; width 200
        // with mA 170 gives mC = 135.
        this.mC = (this.width / 2 + this.mA) / 2;
        this.mD = (this.height / 2 + this.mB) / 2;
        // G and H depend only on the half sizes and not on maxWidth, so the text box stays put
        // while the taper changes.
        double G = Helpers.cosScaled(45, this.width / 2);
        double H = Helpers.sinScaled(45, this.height / 2);
        this.mE = Helpers.computeLinear(this.width, 2, 0, G);
        this.mF = Helpers.computeLinear(this.width, 2, G, 0);
        this.mG = Helpers.computeLinear(this.height, 2, 0, H);
        this.mH = Helpers.computeLinear(this.height, 2, H, 0);
    }

    @Override
    public final Rect2 getBounds() {
        return new Rect2((int) this.mE, (int) this.mG, (int)this.mF, (int)this.mH);
    }

}
