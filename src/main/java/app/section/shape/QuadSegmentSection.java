/*
 * Builds one open, unfilled curve from the top-left corner (0,0) to the bottom-right corner
 * (width, height) out of four cubic Bezier segments. evaluate turns ratioA, ratioC and ratioB,
 * each a share of 100000, into the key positions mQ, mR and mZ, then sets every other control
 * coordinate as a midpoint. getPaths only reads those fields, so evaluate runs first.
 */
package app.section.shape;

import app.drawing.CubicBezToCommand;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.drawing.ShadeMode;
import app.geom.Rect2;
import java.util.ArrayList;
import java.util.List;

public class QuadSegmentSection extends PathDefinition {
    public double mQ;
    public double mR;
    public double mS;
    public double mT;
    public double mU;
    public double mV;
    public double mW;
    public double mX;
    public double mY;
    public double mZ;
    public double mAA;
    public double mAB;
    public double mAC;
    public double mAD;
    public double ratioA = 50000;
    public double ratioB = 50000;
    public double ratioC = 50000;

    @Override
    public final List<Path2> getPaths() {
        ArrayList<Path2> paths = new ArrayList<Path2>();
        Path2 p = new Path2();
        p.fill = ShadeMode.None;

        var cmd = new MoveTo(0.0D, 0.0D);
        p.commands.add(cmd);

        // The four segments end at (mQ, mX), (mS, mZ), (mR, mAB) and (width, height), each
        // starting where the previous one stopped.
        var cmd2 = new CubicBezToCommand(this.mT, 0.0D, this.mQ, this.mY, this.mQ, this.mX);
        p.commands.add(cmd2);

        var cmd3 = new CubicBezToCommand(this.mQ, this.mAA, this.mU, this.mZ, this.mS, this.mZ);
        p.commands.add(cmd3);

        var cmd4 = new CubicBezToCommand(this.mV, this.mZ, this.mR, this.mAC, this.mR, this.mAB);
        p.commands.add(cmd4);

        var cmd5 = new CubicBezToCommand(this.mR, this.mAD, this.mW, this.height, this.width, this.height);
        p.commands.add(cmd5);

        paths.add(p);
        return paths;
    }

    @Override
    public final void evaluate() {
        // The ratios are not clamped, so values outside 0..100000 put points outside the box.
        this.mQ = this.ratioA * this.width / 100000.0D;
        this.mR = this.ratioC * this.width / 100000.0D;
        this.mS = (this.mQ + this.mR) / 2.0D;
        this.mT = (this.mQ + 0) / 2.0D;
        this.mU = (this.mQ + this.mS) / 2.0D;
        this.mV = (this.mS + this.mR) / 2.0D;
        this.mW = (this.mR + this.width) / 2.0D;
        // Example with width 200, height 100 and the defaults: mQ = mR = mS = mU = mV = 100, mT =
        // 50, mW = 150, mZ = 50, mX = 25, mY = 12.5, mAA = 37.5, mAB = 75, mAC = 62.5, mAD = 87.5.
        this.mZ = this.ratioB * this.height / 100000.0D;
        this.mX = (this.mZ + 0) / 2.0D;
        this.mY = (0 + this.mX) / 2.0D;
        this.mAA = (this.mX + this.mZ) / 2.0D;
        this.mAB = (this.height + this.mZ) / 2.0D;
        this.mAC = (this.mZ + this.mAB) / 2.0D;
        this.mAD = (this.mAB + this.height) / 2.0D;
    }

    @Override
    public final Rect2 getBounds() {
        return new Rect2(0, 0, (int) this.width, (int) this.height);
    }
}
