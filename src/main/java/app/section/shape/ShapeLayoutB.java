/*
 * Builds a four-pointed outline from four percentage-style inputs and traces it as one closed path
 * through tips at (0, height / 2), (width / 2, 0), (width, height / 2) and (width / 2, height).
 * evaluate clamps the inputs in dependency order, because each bound comes from an earlier clamped
 * value, and stores the resulting coordinates in fields. getPaths and getBounds only read those
 * fields, so evaluate must run after any input or size change and before either method is called.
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

public class ShapeLayoutB extends PathDefinition
{
    /**
     * Clamped to [0, 2 * clamped angleDistFactor]; the clamped value is also the lower bound for
     * boxSize.
     */
    public double halfBendLength = 18_515f;

    /**
     * Clamped to [0, 50_000]. It caps halfBendLength at twice itself and halfLongFlange at 50_000
     * minus itself, and it sets head, which is used for xMidL/xMidR and yMidU/yMidL.
     */
    public double angleDistFactor = 18_515f;

    /**
     * Clamped to [0, 50_000 - clamped angleDistFactor]; it yields xIL.
     */
    public double halfLongFlange = 18_515f;

    /**
     * Clamped to [clampedBendLength, 100_000 - 2 * clamped halfLongFlange]; it sets the central
     * box halves w2 and h2, and through them getBounds.
     */
    public double boxSize = 48_123f;

    /**
     * Upper bound for halfBendLength: twice the clamped angleDistFactor.
     */
    public double yTC;
    /**
     * Upper bound for halfLongFlange: 50_000 minus the clamped angleDistFactor.
     */
    public double bL1;
    public double clampedBendLength;
    /**
     * Upper bound applied to boxSize on the last evaluate.
     */
    public double flangeLimit;

    public double yMidL;
    public double yMidLL;
    public double yMidU;
    public double xMidR;
    public double yLE;
    public double xIL;
    public double xMidL;
    public double xIR;
    public double yBE;
    public double xXR;
    public double yLI;
    public double xWL;
    public double xXL;
    public double xWR;
    public double yIB;

    /**
     * Every vertex comes from fields set by evaluate. xIL serves as an x inset next to the left
     * tip and also as the y value of the upper arm; its mirror yIB = height - xIL serves the lower
     * arm, so this one inset shapes both.
     */
    @Override
    public final List<Path2> getPaths() {
        ArrayList<Path2> paths = new ArrayList<Path2>();

        Path2 p = new Path2();

        /***********************************************************************
         *                              LEFT EDGE                              *
         ***********************************************************************/

        p.commands.add(new MoveTo(0d, height / 2));
        p.commands.add(new LineTo(xIL, yMidU));
        p.commands.add(new LineTo(xIL, yMidLL));
        p.commands.add(new LineTo(xWL, yMidLL));

        p.commands.add(new LineTo(xWL, yLE));
        p.commands.add(new LineTo(xXL, yLE));
        p.commands.add(new LineTo(xXL, xIL));

        /***********************************************************************
         *                             MIDDLE EDGE                             *
         ***********************************************************************/

        p.commands.add(new LineTo(xMidL, xIL));

        // The top tip; the path then returns to the xIL row at xMidR.
        p.commands.add(new LineTo(width / 2, 0));
        p.commands.add(new LineTo(xMidR, xIL));

        p.commands.add(new LineTo(xXR, xIL));
        p.commands.add(new LineTo(xXR, yLE));

        /***********************************************************************
         *                            RIGHT EDGE                               *
         ***********************************************************************/

        p.commands.add(new LineTo(xWR, yLE));
        p.commands.add(new LineTo(xWR, yMidLL));
        p.commands.add(new LineTo(xIR, yMidLL));
        p.commands.add(new LineTo(xIR, yMidU));
        p.commands.add(new LineTo(width, height / 2));
        p.commands.add(new LineTo(xIR, yMidL));
        p.commands.add(new LineTo(xIR, yLI));
        p.commands.add(new LineTo(xWR, yLI));
        p.commands.add(new LineTo(xWR, yBE));
        p.commands.add(new LineTo(xXR, yBE));
        p.commands.add(new LineTo(xXR, yIB));

        /***********************************************************************
         *                             MIDDLE EDGE                             *
         ***********************************************************************/

        p.commands.add(new LineTo(xMidR, yIB));
        p.commands.add(new LineTo(width / 2, height));
        p.commands.add(new LineTo(xMidL, yIB));

        p.commands.add(new LineTo(xXL, yIB));
        p.commands.add(new LineTo(xXL, yBE));

        /***********************************************************************
         *                              LEFT EDGE                              *
         ***********************************************************************/

        p.commands.add(new LineTo(xWL, yBE));
        p.commands.add(new LineTo(xWL, yLI));
        p.commands.add(new LineTo(xIL, yLI));
        p.commands.add(new LineTo(xIL, yMidL));
        // Closes back to the left tip at (0, height / 2).
        p.commands.add(new CloseCommand());

        paths.add(p);

        return paths;
    }

    /**
     * Clamping order is angleDistFactor first, then halfBendLength against yTC, then
     * halfLongFlange against bL1, and finally boxSize against bounds from both; reordering these
     * steps would clamp against stale bounds.
     */
    @Override
    public final void evaluate() {
        double maxB = 100_000;

        double off;
        if (angleDistFactor < 0) {
            off = 0;
        } else if (angleDistFactor > 50_000) {
            off = 50_000;
        } else {
            off = angleDistFactor;
        }

        // Example: angleDistFactor 60_000 clamps to 50_000, giving yTC 100_000 and bL1 0, so
        // halfLongFlange is forced to 0.
        yTC = off * 2 / 1;
        double bl2;
        if (halfBendLength < 0) {
            bl2 = 0;
        } else if (halfBendLength > yTC) {
            bl2 = yTC;
        } else {
            bl2 = halfBendLength;
        }
        clampedBendLength = bl2;

        bL1 = 50_000 - off;

        double hlf;
        if (halfLongFlange < 0) {
            hlf = 0;
        } else if (halfLongFlange > bL1) {
            hlf = bL1;
        } else {
            hlf = halfLongFlange;
        }

        // The upper bound for boxSize. With hlf = 18_515, maxBoxSize = 62_970, so the default 48_123 is
        // kept.
        double maxBoxSize = maxB - 2 * hlf / 1;
        flangeLimit = maxBoxSize;

        double clampedBoxSize;
        // The range is never empty: clampedBendLength <= 2 * off, and maxBoxSize = 100_000 - 2 *
        // hlf >= 100_000 - 2 * (50_000 - off) = 2 * off. So the first branch can never push the
        // value above maxBoxSize.
        if (boxSize < clampedBendLength) {
            clampedBoxSize = clampedBendLength;
        } else if (boxSize > maxBoxSize) {
            clampedBoxSize = maxBoxSize;
        } else {
            clampedBoxSize = boxSize;
        }

        // head and xIL both come from minScaled with the 100_000 scale, applied to the clamped
        // angleDistFactor and halfLongFlange.
        double head = Helpers.minScaled(width, height, off, maxB);

        // Height and width scaled by the given amounts
        double hw2 = Math.min(width, height) * clampedBendLength / (maxB * 2);

        xIL = Helpers.minScaled(width, height, hlf, maxB);

        // hw2 uses the shorter side for both axes, while the box halves scale each axis
        // separately. With width 200, height 100 and the defaults, hw2 = 100 * 18_515 / 200_000 =
        // 9.2575, w2 = 48.123 and h2 = 24.0615.
        double w2 = width * clampedBoxSize / (maxB * 2);
        double h2 = clampedBoxSize * height / (maxB * 2);

        // xIR mirrors xIL explicitly; every other right or bottom value is built by swapping
        // computeLinear's last two arguments relative to its left or top partner.
        xIR = 0 + width - xIL;
        xWL = Helpers.computeLinear(width, 2, 0, w2);
        xWR = Helpers.computeLinear(width, 2, w2, 0);

        xMidL = Helpers.computeLinear(width, 2, 0, head);
        xMidR = Helpers.computeLinear(width, 2, head, 0);

        xXL = Helpers.computeLinear(width, 2, 0, hw2);
        xXR = Helpers.computeLinear(width, 2, hw2, 0);

        yIB = height + 0 - xIL;

        yLE = Helpers.computeLinear(height, 2, 0, h2);
        yBE = Helpers.computeLinear(height, 2, h2, 0);

        yMidU = Helpers.computeLinear(height, 2, 0, head);
        yMidL = Helpers.computeLinear(height, 2, head, 0);
        yMidLL = Helpers.computeLinear(height, 2, 0, hw2);
        yLI = Helpers.computeLinear(height, 2, hw2, 0);

    }

    /**
     * Returns the central box from (xWL, yLE) to (xWR, yBE), truncated by the int casts, so it
     * follows boxSize rather than the outer tips.
     */
    @Override
    public final Rect2 getBounds() {
        return new Rect2((int) xWL, (int) yLE, (int) xWR, (int) yBE);
    }
}
