/*
 * Builds one closed outline of 24 vertices inside the width-by-height box, alternating between
 * outer points and inner points whose spread is set by depth. evaluate derives every coordinate
 * field from width, height and depth, and getPaths and getBounds only read those fields. So
 * evaluate must run after any change to width, height or depth and before the other two; until
 * then every coordinate field reads 0.0. The four middles of the sides come straight from width
 * and height, not from the fields.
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

public class ComplexPanel extends PathDefinition {
    /**
     * Input for the inner points only; evaluate clamps a copy to 0..50000 and never writes it
     * back, so the default 37500 is used as is.
     */
    public double depth = 37500.0D;
    /**
     * Outputs of evaluate: x1–x3 and y1–y3 come from the outer offsets and the three-quarter
     * marks, and x4–x9 and y4–y9 from the depth-scaled radii.
     */
    public double x1;
    public double y1;
    public double x2;
    public double y2;
    public double x3;
    public double y3;
    public double x4;
    public double y4;
    public double x5;
    public double y5;
    public double x6;
    public double y6;
    public double x7;
    public double y7;
    public double x8;
    public double x9;
    public double y8;
    public double y9;

    /**
     * Each vertex has a mirror across the vertical centre line: x3/x1, x4/x5, x6/x9 and x7/x8 swap
     * sides while the y value repeats, and top-half y6, height / 4, y4, y3 and y7 pair with
     * bottom-half y8, y1, y5, y2 and y9.
     */
    @Override
    public final List getPaths() {
        ArrayList paths = new ArrayList();
        Path2 path = new Path2();
        // The walk starts at the left-side midpoint and reaches the top middle at line6, the right
        // middle at line12 and the bottom middle at line18.
        MoveTo start = new MoveTo(0.0D, this.height / 2.0D);
        path.commands.add(start);
        LineTo line1 = new LineTo(this.x6, this.y6);
        path.commands.add(line1);
        LineTo line2 = new LineTo(this.x3, this.height / 4.0D);
        path.commands.add(line2);
        LineTo line3 = new LineTo(this.x4, this.y4);
        path.commands.add(line3);
        // width / 4.0 pairs with x2, three quarters of width, at line8, just as height / 4.0 pairs
        // with y1, three quarters of height.
        LineTo line4 = new LineTo(this.width / 4.0D, this.y3);
        path.commands.add(line4);
        LineTo line5 = new LineTo(this.x7, this.y7);
        path.commands.add(line5);
        LineTo line6 = new LineTo(this.width / 2.0D, 0.0D);
        path.commands.add(line6);
        LineTo line7 = new LineTo(this.x8, this.y7);
        path.commands.add(line7);
        LineTo line8 = new LineTo(this.x2, this.y3);
        path.commands.add(line8);
        LineTo line9 = new LineTo(this.x5, this.y4);
        path.commands.add(line9);
        LineTo line10 = new LineTo(this.x1, this.height / 4.0D);
        path.commands.add(line10);
        LineTo line11 = new LineTo(this.x9, this.y6);
        path.commands.add(line11);
        LineTo line12 = new LineTo(this.width, this.height / 2.0D);
        path.commands.add(line12);
        LineTo line13 = new LineTo(this.x9, this.y8);
        path.commands.add(line13);
        LineTo line14 = new LineTo(this.x1, this.y1);
        path.commands.add(line14);
        LineTo line15 = new LineTo(this.x5, this.y5);
        path.commands.add(line15);
        LineTo line16 = new LineTo(this.x2, this.y2);
        path.commands.add(line16);
        LineTo line17 = new LineTo(this.x8, this.y9);
        path.commands.add(line17);
        LineTo line18 = new LineTo(this.width / 2.0D, this.height);
        path.commands.add(line18);
        LineTo line19 = new LineTo(this.x7, this.y9);
        path.commands.add(line19);
        LineTo line20 = new LineTo(this.width / 4.0D, this.y2);
        path.commands.add(line20);
        LineTo line21 = new LineTo(this.x4, this.y5);
        path.commands.add(line21);
        LineTo line22 = new LineTo(this.x3, this.y1);
        path.commands.add(line22);
        LineTo line23 = new LineTo(this.x6, this.y8);
        path.commands.add(line23);
        // Closing joins (x6, y8) back to the starting point (0, height / 2).
        CloseCommand close = new CloseCommand();
        path.commands.add(close);
        paths.add(path);
        return paths;
    }

    @Override
    public final void evaluate() {
        // Works on a copy: depth 60000 gives 50000, depth -10 gives 0, and 37500 passes through
        // unchanged.
        double clampedDepth = this.depth;
        if(clampedDepth < 0.0D) {
            clampedDepth = 0.0D;
        } else if(clampedDepth > 50000.0D) {
            clampedDepth = 50000.0D;
        }

        // The outer offsets use angles 30 and 60 with half the width and half the height, and feed
        // only x1, x3, y2 and y3.
        double outerOffsetX = Helpers.cosScaled(30.0D, this.width / 2.0D);
        double outerOffsetY = Helpers.sinScaled(60.0D, this.height / 2.0D);
        double fullWidth = this.width;
        // Each pair of computeLinear calls keeps the first two arguments and swaps the last two,
        // giving the mirrored vertices used in getPaths.
        this.x3 = Helpers.computeLinear(fullWidth, 2.0D, 0.0D, outerOffsetX);
        // Set directly: for width 200 this is 150, the partner of width / 4 = 50 in getPaths.
        this.x2 = fullWidth * 3.0D / 4.0D;
        this.x1 = Helpers.computeLinear(fullWidth, 2.0D, outerOffsetX, 0.0D);
        double fullHeight = this.height;
        this.y3 = Helpers.computeLinear(fullHeight, 2.0D, 0.0D, outerOffsetY);
        this.y1 = fullHeight * 3.0D / 4.0D;
        this.y2 = Helpers.computeLinear(fullHeight, 2.0D, outerOffsetY, 0.0D);
        // The clamped depth enters only here. Each radius takes its own dimension, so a non-square
        // box gets different horizontal and vertical values.
        double radiusX = Helpers.divMulDiv(fullWidth, 2.0D, clampedDepth, 50000.0D);
        double radiusY = Helpers.divMulDiv(fullHeight, 2.0D, clampedDepth, 50000.0D);
        // Angles 15, 45 and 75 give three inner points per quadrant, with x values from radiusX
        // and y values from radiusY.
        double cos15 = Helpers.cosScaled(15.0D, radiusX);
        double cos45 = Helpers.cosScaled(45.0D, radiusX);
        double cos75 = Helpers.cosScaled(75.0D, radiusX);
        double sin75 = Helpers.sinScaled(75.0D, radiusY);
        double sin45 = Helpers.sinScaled(45.0D, radiusY);
        double sin15 = Helpers.sinScaled(15.0D, radiusY);
        fullWidth = this.width;
        this.x6 = Helpers.computeLinear(fullWidth, 2.0D, 0.0D, cos15);
        this.x4 = Helpers.computeLinear(fullWidth, 2.0D, 0.0D, cos45);
        this.x7 = Helpers.computeLinear(fullWidth, 2.0D, 0.0D, cos75);
        this.x8 = Helpers.computeLinear(fullWidth, 2.0D, cos75, 0.0D);
        this.x5 = Helpers.computeLinear(fullWidth, 2.0D, cos45, 0.0D);
        this.x9 = Helpers.computeLinear(fullWidth, 2.0D, cos15, 0.0D);
        fullHeight = this.height;
        this.y7 = Helpers.computeLinear(fullHeight, 2.0D, 0.0D, sin75);
        this.y4 = Helpers.computeLinear(fullHeight, 2.0D, 0.0D, sin45);
        this.y6 = Helpers.computeLinear(fullHeight, 2.0D, 0.0D, sin15);
        this.y8 = Helpers.computeLinear(fullHeight, 2.0D, sin15, 0.0D);
        this.y5 = Helpers.computeLinear(fullHeight, 2.0D, sin45, 0.0D);
        this.y9 = Helpers.computeLinear(fullHeight, 2.0D, sin75, 0.0D);
    }

    /**
     * Built from the 45-angle inner points (x4, y4) and (x5, y5), so the result changes with
     * depth; the int casts truncate toward zero, so 12.9 becomes 12.
     */
    @Override
    public final Rect2 getBounds() {
        return new Rect2((int)this.x4, (int)this.y4, (int)this.x5, (int)this.y5);
    }
}
