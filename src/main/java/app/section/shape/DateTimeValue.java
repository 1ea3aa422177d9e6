/*
 * Builds a four-layer shape from the instance's width and height: a rectangle with a symbol cut
 * into it, a darkened copy of the symbol, an unfilled outline of the symbol, and an unfilled
 * outline of the rectangle. evaluate derives every symbol position and radius from the size and
 * stores them in the public fields. getPaths only reads those fields, and before any evaluate call
 * they are all zero, so evaluate must run after each size change and before getPaths. The symbol's
 * command sequence is written out three times, and the copies must stay identical for the layers
 * to line up.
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

public class DateTimeValue extends PathDefinition
{
    /**
     * All set only by evaluate: stepA to stepE are arc radii proportional to the unit length,
     * while stepF to stepJ and the two corner fields are positions offset from the computed
     * centre.
     */
    public double stepD;
    public double stepF;
    public double stepH;
    public double stepA;
    public double stepC;
    public double stepB;
    public double stepE;
    public double cornerX;
    public double stepJ;
    public double stepG;
    public double stepI;
    public double cornerY;
    
    public DateTimeValue()
    {
    }
    
    /**
     * Returns four paths: the frame with the cutout, the darkened symbol, the symbol outline and
     * the frame outline, with both fill layers ahead of both outline layers in the list.
     */
    @Override
    public final List getPaths()
    {
        final ShadeMode lShadeMode_1 = ShadeMode.None;
        final List<Path2> lList = new ArrayList<>();
        // frame with the symbol cut out, no stroke
        final Path2 lPath2_2 = new Path2();
        lPath2_2.extrusionOk = false;
        lPath2_2.stroke = false;
        // The rectangle subpath is closed before the symbol subpaths start, so the frame and the
        // symbol contours are separate subpaths of one path.
        lPath2_2.commands.add(new MoveTo(0.0D, 0.0D));
        lPath2_2.commands.add(new LineTo(super.width, 0.0D));
        lPath2_2.commands.add(new LineTo(super.width, super.height));
        final CloseCommand lClose_3 = Helpers.addLineThenClose(lPath2_2.commands, new LineTo(0.0D, super.height));
        lPath2_2.commands.add(lClose_3);
        // The symbol contour starts at the corner point and runs three arcs, three straight
        // segments and three more arcs before closing; the radius pairs (stepB, stepC) and (stepD,
        // stepE) each appear twice with different start angles.
        lPath2_2.commands.add(new MoveTo(this.cornerX, this.cornerY));
        lPath2_2.commands.add(new ArcToCommand(this.stepA, this.stepA, 10800000.0D, 10800000.0D));
        lPath2_2.commands.add(new ArcToCommand(this.stepB, this.stepC, 0.0D, 5400000.0D));
        lPath2_2.commands.add(new ArcToCommand(this.stepD, this.stepE, 16200000.0D, -5400000.0D));
        lPath2_2.commands.add(new LineTo(this.stepF, this.stepG));
        lPath2_2.commands.add(new LineTo(this.stepH, this.stepG));
        lPath2_2.commands.add(new LineTo(this.stepH, this.stepI));
        lPath2_2.commands.add(new ArcToCommand(this.stepB, this.stepC, 10800000.0D, 5400000.0D));
        lPath2_2.commands.add(new ArcToCommand(this.stepD, this.stepE, 5400000.0D, -5400000.0D));
        final CloseCommand lClose_4 = Helpers.addArcThenClose(lPath2_2.commands, new ArcToCommand(this.stepB, this.stepB, 0.0D, -10800000.0D));
        lPath2_2.commands.add(lClose_4);
        // The second symbol subpath uses equal radii stepE and a sweep double that of the symbol's
        // opening arc; its x is width / 2 directly, not the centre offset computed in evaluate.
        lPath2_2.commands.add(new MoveTo(super.width / 2.0D, this.stepJ));
        final CloseCommand lClose_5 = Helpers.addArcThenClose(lPath2_2.commands, new ArcToCommand(this.stepE, this.stepE, 16200000.0D, 21600000.0D));
        // closes the path, adds it to the list and hands back a fresh one
        final Path2 lPath2_6 = Helpers.closeAndStartNextPath(lPath2_2.commands, lClose_5, lList, lPath2_2);
        // darkened symbol, no stroke
        lPath2_6.extrusionOk = false;
        lPath2_6.fill = ShadeMode.Darken;
        lPath2_6.stroke = false;
        // The commands are the same as in the cutout above, so the darkened fill coincides with
        // those contours; an edit to one copy must be made to all three.
        lPath2_6.commands.add(new MoveTo(this.cornerX, this.cornerY));
        lPath2_6.commands.add(new ArcToCommand(this.stepA, this.stepA, 10800000.0D, 10800000.0D));
        lPath2_6.commands.add(new ArcToCommand(this.stepB, this.stepC, 0.0D, 5400000.0D));
        lPath2_6.commands.add(new ArcToCommand(this.stepD, this.stepE, 16200000.0D, -5400000.0D));
        lPath2_6.commands.add(new LineTo(this.stepF, this.stepG));
        lPath2_6.commands.add(new LineTo(this.stepH, this.stepG));
        lPath2_6.commands.add(new LineTo(this.stepH, this.stepI));
        lPath2_6.commands.add(new ArcToCommand(this.stepB, this.stepC, 10800000.0D, 5400000.0D));
        lPath2_6.commands.add(new ArcToCommand(this.stepD, this.stepE, 5400000.0D, -5400000.0D));
        final CloseCommand lClose_7 = Helpers.addArcThenClose(lPath2_6.commands, new ArcToCommand(this.stepB, this.stepB, 0.0D, -10800000.0D));
        lPath2_6.commands.add(lClose_7);
        lPath2_6.commands.add(new MoveTo(super.width / 2.0D, this.stepJ));
        final CloseCommand lClose_8 = Helpers.addArcThenClose(lPath2_6.commands, new ArcToCommand(this.stepE, this.stepE, 16200000.0D, 21600000.0D));
        final Path2 lPath2_9 = Helpers.closeAndStartNextPath(lPath2_6.commands, lClose_8, lList, lPath2_6);
        // outline of the symbol, unfilled
        lPath2_9.extrusionOk = false;
        lPath2_9.fill = lShadeMode_1;
        lPath2_9.commands.add(new MoveTo(this.cornerX, this.cornerY));
        lPath2_9.commands.add(new ArcToCommand(this.stepA, this.stepA, 10800000.0D, 10800000.0D));
        lPath2_9.commands.add(new ArcToCommand(this.stepB, this.stepC, 0.0D, 5400000.0D));
        lPath2_9.commands.add(new ArcToCommand(this.stepD, this.stepE, 16200000.0D, -5400000.0D));
        lPath2_9.commands.add(new LineTo(this.stepF, this.stepG));
        lPath2_9.commands.add(new LineTo(this.stepH, this.stepG));
        lPath2_9.commands.add(new LineTo(this.stepH, this.stepI));
        lPath2_9.commands.add(new ArcToCommand(this.stepB, this.stepC, 10800000.0D, 5400000.0D));
        lPath2_9.commands.add(new ArcToCommand(this.stepD, this.stepE, 5400000.0D, -5400000.0D));
        final CloseCommand lClose_10 = Helpers.addArcThenClose(lPath2_9.commands, new ArcToCommand(this.stepB, this.stepB, 0.0D, -10800000.0D));
        lPath2_9.commands.add(lClose_10);
        lPath2_9.commands.add(new MoveTo(super.width / 2.0D, this.stepJ));
        final CloseCommand lClose_11 = Helpers.addArcThenClose(lPath2_9.commands, new ArcToCommand(this.stepE, this.stepE, 16200000.0D, 21600000.0D));
        final Path2 lPath2_12 = Helpers.closeAndStartNextPath(lPath2_9.commands, lClose_11, lList, lPath2_9);
        // outline of the frame, unfilled
        lPath2_12.fill = lShadeMode_1;
        // The frame outline repeats the first layer's rectangle and is added to the list directly,
        // because no further path follows it.
        lPath2_12.commands.add(new MoveTo(0.0D, 0.0D));
        lPath2_12.commands.add(new LineTo(super.width, 0.0D));
        lPath2_12.commands.add(new LineTo(super.width, super.height));
        final CloseCommand lClose_13 = Helpers.addLineThenClose(lPath2_12.commands, new LineTo(0.0D, super.height));
        lPath2_12.commands.add(lClose_13);
        lList.add(lPath2_12);
        return lList;
    }
    
    @Override
    public final void evaluate()
    {
        // lRadius only feeds the two centeredOffset calls; lUnit comes from a second scaledMinimum
        // call with different factors and sizes every radius and offset below.
        final double lRadius = Helpers.scaledMinimum(super.width, super.height, 3.0D, 8.0D);
        final double lHeight = super.height;
        final double lCenterY = Helpers.centeredOffset(lHeight, 2.0D, 0.0D, lRadius);
        final double lWidth = super.width;
        final double lCenterX = Helpers.centeredOffset(lWidth, 2.0D, 0.0D, lRadius);
        final double lUnit = Helpers.scaledMinimum(lWidth, lHeight, 3.0D, 4.0D);
        // Worked example with lUnit = 28: stepB 4, stepC 6, stepA 8, stepD 2, stepE 3; cornerY,
        // stepI, stepG and stepJ are lCenterY plus 8, 17, 21 and 22; cornerX, stepH and stepF are
        // lCenterX plus 6, 12 and 16.
        final double lOneUnit = 1.0D * lUnit;
        this.stepB = lOneUnit / 7.0D;
        final double lThreeUnits = 3.0D * lUnit;
        this.stepC = lThreeUnits / 14.0D;
        this.stepA = 2.0D * lUnit / 7.0D;
        this.cornerY = this.stepA + lCenterY - 0.0D;
        this.stepI = lCenterY + 17.0D * lUnit / 28.0D - 0.0D;
        this.stepG = lCenterY + 21.0D * lUnit / 28.0D - 0.0D;
        this.stepJ = lCenterY + lUnit * 11.0D / 14.0D - 0.0D;
        this.cornerX = this.stepC + lCenterX - 0.0D;
        this.stepH = lCenterX + lThreeUnits / 7.0D - 0.0D;
        this.stepF = lCenterX + 4.0D * lUnit / 7.0D - 0.0D;
        this.stepD = lOneUnit / 14.0D;
        this.stepE = lThreeUnits / 28.0D;
    }
    
    @Override
    public final Rect2 getBounds()
    {
        // Bounds span the whole shape and are truncated toward zero: a 120.9 by 80.4 shape gives
        // 0, 0, 120, 80.
        return new Rect2(0, 0, (int)super.width, (int)super.height);
    }
}
