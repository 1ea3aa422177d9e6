/*
 * Builds one closed twelve-point outline of two bands crossing along the box's diagonals, mirrored
 * about both centre lines. evaluate turns angleLimit into the band thickness shearStress, finds
 * the diagonal's angle and a shortened diagonal length, places the corners of one arm end, then
 * reflects them for the others. getPaths and getBounds read only the fields it sets, so evaluate
 * must run first.
 */
package app.section.shape;

import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class RoundedSection extends PathDefinition {
    public double shearStress;
    public double pointE;
    public double pointF;
    public double pointG;
    public double pointH;
    public double pointI;
    public double pointJ;
    public double pointK;
    public double pointL;
    public double pointM;
    public double pointN;
    public double pointO;
    public double pointP;
    public double pointQ;
    public double pointR;
    public double angleLimit = 23520;

    @Override
    public final List<Path2> getPaths() {
        ArrayList<Path2> paths = new ArrayList<Path2>();
        Path2 p = new Path2();

        // The vertices alternate between the two corners of an arm end and a notch on a centre
        // line where neighbouring band edges meet, giving four arms and four notches.
        var cmd = new MoveTo(this.pointG, this.pointK);
        p.commands.add(cmd);
        var cmd2 = new LineTo(this.pointL, this.pointH);
        p.commands.add(cmd2);
        var cmd3 = new LineTo(this.width / 2, this.pointM);
        p.commands.add(cmd3);
        var cmd4 = new LineTo(this.pointN, this.pointH);
        p.commands.add(cmd4);
        var cmd5 = new LineTo(this.pointI, this.pointK);
        p.commands.add(cmd5);
        var cmd6 = new LineTo(this.pointO, this.height / 2);
        p.commands.add(cmd6);
        var cmd7 = new LineTo(this.pointI, this.pointP);
        p.commands.add(cmd7);
        var cmd8 = new LineTo(this.pointN, this.pointJ);
        p.commands.add(cmd8);
        var cmd9 = new LineTo(this.width / 2, this.pointQ);
        p.commands.add(cmd9);
        var cmd10 = new LineTo(this.pointL, this.pointJ);
        p.commands.add(cmd10);
        var cmd11 = new LineTo(this.pointG, this.pointP);
        p.commands.add(cmd11);
        var cmd12 = new LineTo(this.pointR, this.height / 2);
        p.commands.add(cmd12);
        var cmd13 = new CloseCommand();
        p.commands.add(cmd13);

        paths.add(p);
        return paths;
    }

    @Override
    public final void evaluate() {
        // angleLimit is clamped into 0..51965 on a local copy, and the field is left unchanged.
        double angleLimit = this.angleLimit;
        if (angleLimit < 0)
            angleLimit = 0;
        else if (angleLimit > 51965)
            angleLimit = 51965;
        this.shearStress = Helpers.minScaled(this.width, this.height, angleLimit, 100000);

        // A1 is the diagonal's angle in degrees; width 100 and height 100 give 45.
        double A1 = Math.toDegrees(Math.atan2(this.height, this.width)) * 60000 / 60000;
        double E1 = Helpers.sinScaled(A1, 1);
        double F1 = Helpers.cosScaled(A1, 1);
        // For positive width G1 equals height/width, the slope of the diagonal, used below to run
        // band edges out to the centre lines.
        double G1 = Math.tan(Math.toRadians(A1)) * 1;
        double C1 = Helpers.sqrtSum(this.height, this.height, this.width * this.width, 0);
        // shortened diagonal on which the band's centre line sits
        double D1 = C1 + 0 - 51965 * C1 / 100000;
        // pointE and pointF take half of D1 along the components F1 and E1. The arm's two corners,
        // G/K and L/H, sit either side of that point, offset by shearStress/2 in each coordinate.
        double l =  F1 * D1 / 2;
        this.pointE =  l;
        double l1 =  D1 * E1 / 2;
        this.pointF = l1;
        double sinOffset = E1 * this.shearStress / 2;
        double cosOffset = F1 * this.shearStress / 2;
        this.pointG = l + 0 - sinOffset;
        this.pointH = l1 + 0 - cosOffset;
        // pointI, pointJ, pointN, pointP and pointQ reflect earlier points across the vertical or
        // horizontal centre line, which keeps the outline symmetric on both axes.
        this.pointI = this.width + 0 - this.pointG;
        this.pointJ = this.height + 0 - this.pointH;
        this.pointK = l1 + cosOffset - 0;
        this.pointL = l + sinOffset - 0;
        // pointM follows the band edge from (pointL, pointH) with slope G1 to x = width/2. pointO
        // and pointR do the same to y = height/2 using 1/G1, so a zero height makes G1 zero and
        // those two values non-finite.
        this.pointM = this.pointH + (this.width / 2 + 0 - this.pointL) * G1 / 1 - 0;
        this.pointN = this.width + 0 - this.pointL;
        this.pointO = this.pointI + 0 - (this.height / 2 + 0 - this.pointK) * 1 / G1;
        this.pointP = this.height + 0 - this.pointK;
        this.pointQ = this.height + 0 - this.pointM;
        this.pointR = this.pointG + (this.height / 2 + 0 - this.pointK) * 1 / G1 - 0;
    }

    @Override
    public final Rect2 getBounds() {
        // The box runs from the first arm's corner (pointG, pointH) to its mirror in the opposite
        // corner.
        return new Rect2((int)this.pointG, (int)this.pointH, (int)this.pointI, (int)this.pointJ);
    }
}
