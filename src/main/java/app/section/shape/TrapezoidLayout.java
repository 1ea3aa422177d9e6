/*
 * Describes a wavy band: S-shaped cubic curves form the top and bottom edges, joined by straight
 * sides. A skew adjustment slides the top and bottom edges against each other horizontally.
 * evaluate clamps the wave depth heightRatio to 0..20000 and skewRatio to -10000..10000. It then
 * computes every vertex, control point and the inner rectangle. getPaths and getBounds only read
 * those fields, so evaluate must run first.
 */
package app.section.shape;

import app.drawing.CubicBezToCommand;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.drawing.LineTo;
import app.drawing.CloseCommand;
import app.geom.Rect2;
import java.util.ArrayList;
import java.util.List;

public class TrapezoidLayout extends PathDefinition {

    public double heightRatio = 12500.0;
    public double skewOffset;
    public double skewRatio = 0.0;
    public double leftX;
    public double ctrl1X;
    public double ctrl1Y;
    public double ctrl2X;
    public double ctrl2Y;
    public double endX;
    public double topY;
    public double rightX;
    public double bottomY;
    public double ctrl4X;
    public double ctrl4Y;
    public double maxX;
    public double insetY;
    public double lowerY;
    public double ctrl3Y;
    public double minX;
    public double ctrl3X;
    public double endX2;

    @Override
    public final List getPaths() {
        List list3 = new ArrayList();
        Path2 path1 = new Path2();
        path1.commands.add(new MoveTo(leftX, topY));
        // The top edge runs left to right; its control points sit ctrlOffsetY above and below
        // topY, which makes the S-shaped wave.
        path1.commands.add(new CubicBezToCommand(ctrl1X, ctrl1Y, ctrl2X, ctrl2Y, endX, topY));
        path1.commands.add(new LineTo(rightX, bottomY));
        // The bottom edge runs right to left, from (rightX, bottomY) to (endX2, bottomY); its
        // control points are mirrored about bottomY, so the bottom wave follows the same shape as
        // the top.
        path1.commands.add(new CubicBezToCommand(ctrl3X, ctrl3Y, ctrl4X, ctrl4Y, endX2, bottomY));
        CloseCommand closeC9 = new CloseCommand();
        path1.commands.add(closeC9);
        list3.add(path1);
        return list3;
    }

    @Override
    public final void evaluate() {
        double heightRatio1 = heightRatio;
        if (heightRatio1 < 0.0) {
            heightRatio1 = 0.0;
        } else if (heightRatio1 > 20000.0) {
            heightRatio1 = 20000.0;
        }
        double skewRatio1 = skewRatio;
        if (skewRatio1 < -10000.0) {
            skewRatio1 = -10000.0;
        } else if (skewRatio1 > 10000.0) {
            skewRatio1 = 10000.0;
        }
        double height0 = height;
        double heightOffset = height0 * heightRatio1 / 100000.0;
        topY = heightOffset;
        // Controls sit 10/3 of topY away; height 200 with heightRatio 12500 gives topY 25 and an
        // offset of 83.33, so ctrl1Y is -58.33 and ctrl2Y is 108.33.
        double ctrlOffsetY = 10.0 * heightOffset / 3.0;
        ctrl1Y = heightOffset + 0.0 - ctrlOffsetY;
        ctrl2Y = heightOffset + ctrlOffsetY - 0.0;
        double heightBottom = height0 + 0.0 - heightOffset;
        bottomY = heightBottom;
        ctrl4Y = heightBottom + 0.0 - ctrlOffsetY;
        ctrl3Y = heightBottom + ctrlOffsetY - 0.0;
        // xBaseOffset is twice xShift. Width 1000 with skewRatio -5000 gives -100, so leftX is
        // 100, endX 1000, rightX 900 and endX2 0. skewRatio 5000 gives leftX 0, endX 900, rightX
        // 1000 and endX2 100.
        double xBaseOffset = width * skewRatio1 / 50000.0;
        double xShift = width * skewRatio1 / 100000.0;
        skewOffset = Math.abs(xShift);
        // Negative skew shifts the left edge, positive skew the right edge
        double leftBase = 0.0;
        if (!(xBaseOffset > 0.0)) {
            leftBase = xBaseOffset;
        }
        leftX = 0.0 + 0.0 - leftBase;
        double rightBase = xBaseOffset;
        if (!(xBaseOffset > 0.0)) {
            rightBase = 0.0;
        }
        double endRight = width + 0.0 - rightBase;
        endX = endRight;
        // ctrl1X lies a third of (leftBase + endX) past leftX, and ctrl2X midway from there to
        // endX; the bottom edge uses the same offset from endX2. With skew 0 and width 1000 they
        // fall at 333.33 and 666.67.
        double ctrlOffsetX = (leftBase + endRight) / 3.0;
        ctrl1X = leftX + ctrlOffsetX - 0.0;
        ctrl2X = (ctrl1X + endRight) / 2.0;
        double midRight = rightBase + 0.0 - 0.0;
        endX2 = midRight;
        double rightRect = width + leftBase - 0.0;
        rightX = rightRect;
        ctrl4X = midRight + ctrlOffsetX - 0.0;
        ctrl3X = (ctrl4X + rightRect) / 2.0;
        // maxX and minX are the inner left and right limits that both edges reach; with skew 5000
        // and width 1000 they are 100 and 900.
        maxX = Math.max(leftX, midRight);
        minX = Math.min(endRight, rightRect);
        double height1 = height;
        // insetY is twice topY; height 200 with heightRatio 12500 gives insetY 50 and lowerY 150.
        double shrunkY = height1 * heightRatio1 / 50000.0;
        insetY = shrunkY;
        double lowerY1 = height1 + 0.0;
        double lowerYVal = lowerY1 - shrunkY;
        lowerY = lowerYVal;
    }

    @Override
    public final Rect2 getBounds() {
        return new Rect2((int) maxX, (int) insetY, (int) minX, (int) lowerY);
    }
}
