/*
 * Computes and draws one closed outline: two horizontal bars crossed by a single slanted bar that
 * runs from the top edge to the bottom edge. evaluate clamps the three public inputs and derives
 * the bar thickness and half gap from the height. It then fills every coordinate field, which
 * getPaths reads as one polygon. Until evaluate has run, all points stay at zero. getBounds reuses
 * the bar coordinates, truncated to int.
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

public class ChannelSection extends PathDefinition {

    /**
     * Thickness of the bars relative to the height, clamped to [0, 50000].
     */
    public double angleLimit = 23520;

    /**
     * Slant angle in 60000ths of a degree, clamped to [4200000, 6600000].
     */
    public double maxStress = 6_600_000;

    /**
     * Gap between the inner bars relative to the height, clamped to [0, innerHeight].
     */
    public double shearLimit = 11_760;

    public double outerLeftX;

    /**
     * Upper limit for shearLimit, and not read again after evaluate. It is 100000 minus twice the
     * clamped angleLimit, so with the default 23520 it is 52960.
     */
    public double innerHeight;

    public double flangeEdgeX;

    public double webTopY;

    public double lipTopY;

    public double webBottomY;

    public double ribTopY;

    public double bottomRibY;

    public double lipLeftX;

    public double rightEdgeY;

    public double centerX;

    public double ribInnerX;

    public double topRibX;

    public double rightEdgeX;

    public double topOuterX;

    public double ribOuterX;

    public double topInnerX;

    public double lipOuterX;

    public double rightLipX;

    public double lipOffsetY;

    public double innerBottomX;

    public double rightLipY;

    public double ribOffsetY;

    @Override
    public final List<Path2> getPaths() {
        final List<Path2> paths = new ArrayList<>();

        shade:
        {
            final Path2 path = new Path2();

            MoveTo moveTo = new MoveTo(outerLeftX, webTopY);
            path.commands.add(moveTo);

            LineTo p1 = new LineTo(ribTopY, webTopY);
            path.commands.add(p1);

            LineTo p2 = new LineTo(lipLeftX, ribOffsetY);
            path.commands.add(p2);

            LineTo p3 = new LineTo(lipOuterX, lipOffsetY);
            path.commands.add(p3);

            LineTo p4 = new LineTo(topOuterX, webTopY);
            path.commands.add(p4);

            LineTo p5 = new LineTo(flangeEdgeX, webTopY);
            path.commands.add(p5);

            // Points p6 to p9 trace the inner edges of the two bars and the slant piece in the gap
            // between them.
            LineTo p6 = new LineTo(flangeEdgeX, lipTopY);
            path.commands.add(p6);

            LineTo p7 = new LineTo(topInnerX, lipTopY);
            path.commands.add(p7);

            LineTo p8 = new LineTo(topRibX, bottomRibY);
            path.commands.add(p8);

            LineTo p9 = new LineTo(flangeEdgeX, bottomRibY);
            path.commands.add(p9);

            LineTo p10 = new LineTo(flangeEdgeX, webBottomY);
            path.commands.add(p10);

            LineTo p11 = new LineTo(innerBottomX, webBottomY);
            path.commands.add(p11);

            LineTo p12 = new LineTo(rightLipX, rightLipY);
            path.commands.add(p12);

            LineTo p13 = new LineTo(rightEdgeX, rightEdgeY);
            path.commands.add(p13);

            LineTo p14 = new LineTo(centerX, webBottomY);
            path.commands.add(p14);

            LineTo p15 = new LineTo(outerLeftX, webBottomY);
            path.commands.add(p15);

            LineTo p16 = new LineTo(outerLeftX, bottomRibY);
            path.commands.add(p16);

            LineTo p17 = new LineTo(ribOuterX, bottomRibY);
            path.commands.add(p17);

            LineTo p18 = new LineTo(ribInnerX, lipTopY);
            path.commands.add(p18);

            LineTo p19 = new LineTo(outerLeftX, lipTopY);
            path.commands.add(p19);

            CloseCommand close = new CloseCommand();
            path.commands.add(close);

            paths.add(path);
        }

        return paths;
    }

    @Override
    public final void evaluate() {
        // Only the clamped local copies drive the later steps. The public fields keep whatever
        // value the caller set.
        double minimumAngle = this.angleLimit;
        if (minimumAngle < 0) minimumAngle = 0;
        else if (minimumAngle > 50_000) minimumAngle = 50_000;

        double stress = this.maxStress;
        if (stress < 4_200_000) stress = 4_200_000;
        else if (stress > 6_600_000) stress = 6_600_000;

        innerHeight = 100_000 - minimumAngle * 2 / 1;

        // Clamping the gap to innerHeight keeps the two bars and the gap inside the height.
        double spread = shearLimit;
        if (spread < 0) spread = 0;
        else if (spread > innerHeight) spread = innerHeight;

        // Bar thickness and half gap in section units
        double barThickness = minimumAngle * height / 100_000;
        // With height 200, barThickness is 23520 * 200 / 100000 = 47.04 and spread2 is 11760 * 200 / 200000
        // = 11.76.
        double spread2 = spread * height / 200_000;

        // With width 200 this is 73.49. It sets where the bar ends sit horizontally.
        double minimumHeight = 73_490 * width / 200_000;
        outerLeftX = Helpers.computeLinear(width, 2, 0, minimumHeight);
        flangeEdgeX = Helpers.computeLinear(width, 2, minimumHeight, 0);
        lipTopY = Helpers.computeLinear(height, 2, 0, spread2);
        bottomRibY = Helpers.computeLinear(height, 2, spread2, 0);
        // Each outer bar edge sits one bar thickness beyond its inner edge: upward for the top bar
        // and downward for the bottom bar.
        webTopY = lipTopY + 0 - barThickness;
        webBottomY = bottomRibY + barThickness - 0;

        // Solve for the slanted edges
        double angle = stress - 5_400_000;
        // stress minus 5400000 (90 degrees) is the tilt from vertical, in the range minus 20 to
        // plus 20 degrees. At the default 6600000 the tilt is 20 degrees, and with height 200, rt1
        // = tan(20°) * 100, about 36.4.
        double rt1 = Math.tan(Math.toRadians(angle / 60_000)) * (height / 2);

        double halfHeight = height / 2;
        // rr is the slant length over half the height. With the numbers above it is sqrt(100² +
        // 36.4²), about 106.4.
        double rr = Math.sqrt(halfHeight * halfHeight + rt1 * rt1 + 0);

        double delta = height / 2;

        // hh is the horizontal width of a slanted bar of thickness barThickness. With the numbers above it
        // is 47.04 * 106.4 / 100, about 50.
        double hh = rr * barThickness / delta;
        double xx1 = Helpers.computeLinear(width, 2, rt1, 1.0 * hh / 2);

        double rt = xx1 + 0;
        // rt is the slant's left edge at y = 0. Each line moves it by y * rt1 / (height / 2) to
        // find that edge at one bar edge. The results are x values despite names such as ribTopY.
        ribTopY = rt - webTopY * rt1 / (height / 2);
        ribInnerX = rt - lipTopY * rt1 / (height / 2);
        ribOuterX = rt - bottomRibY * rt1 / (height / 2);
        centerX = rt - webBottomY * rt1 / (height / 2);

        double tempB = xx1 + hh - 0;

        // The slant's right edge is always hh to the right of its left edge at the same height.
        topOuterX = ribTopY + hh - 0;
        topInnerX = ribInnerX + hh - 0;
        topRibX = ribOuterX + hh - 0;
        innerBottomX = centerX + hh - 0;

        // Compute the inner-most positions of the lips
        double angleIntercept = Helpers.divMulDiv(height, 2, barThickness, rr);

        double limit = 0;
        // The slant's top end is cut square to the slant, so which corner touches y = 0 depends on
        // the tilt direction. For a positive angle the left corner sits on y = 0 and the right
        // corner drops by offset. For zero or negative tilt the right corner sits at tempB on y =
        // 0, and the left corner drops by minus offset, which is non-negative there.
        lipOuterX = angle > limit ? xx1 + angleIntercept - 0 : tempB;
        lipLeftX = angle > limit ? xx1 : tempB + 0 - angleIntercept;

        double offset = barThickness * rt1 / rr;
        lipOffsetY = angle > limit ? offset : 0;
        ribOffsetY = angle > limit ? 0 : 0 - offset;

        // The bottom end is the top end turned half a turn about the centre, so both x and y are
        // mirrored.
        rightEdgeX = width + 0 - lipOuterX;
        rightLipX = width + 0 - lipLeftX;
        rightEdgeY = height + 0 - lipOffsetY;
        rightLipY = height + 0 - ribOffsetY;
    }

    @Override
    public final Rect2 getBounds() {
        // Takes the bars' outer left and right ends and their outer top and bottom edges, each
        // truncated to int. The slant tips beyond the bars are not among these values.
        return new Rect2((int) outerLeftX, (int) webTopY, (int) flangeEdgeX, (int) webBottomY);
    }

}
