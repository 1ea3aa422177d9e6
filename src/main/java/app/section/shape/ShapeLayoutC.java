/*
 * Computes a ten-vertex closed outline whose coordinates come from sine and cosine helpers at
 * fixed angles, applied to two pairs of radii: h3/h4 from the size and two factors, and l/m scaled
 * from them by the clamped angleDistFactor. evaluate stores the vertex coordinates in fields;
 * getPaths and getBounds only read them, so evaluate must run first.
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

public class ShapeLayoutC extends PathDefinition
{
    /**
     * The only input that is clamped, to [0, 50_000]; it sets l and m as a fraction of h3 and h4.
     */
    public double angleDistFactor = 19_098f;
    /**
     * Not clamped; it scales h3 from half the width.
     */
    public double halfAngleDistFactor = 105_146f;
    /**
     * Not clamped; it scales h4 and also feeds divMulDiv for h6.
     */
    public double halfBendLength = 110_557f;
    public double xMidA, xMidC, xMidD, xOuterA, xOuterB, xSideA, xSideB, xSideC;
    public double yC, yMidA, yB, yD;
    public double yLower;

    @Override
    public final List<Path2> getPaths() {
        ArrayList<Path2> paths = new ArrayList<Path2>();

        Path2 p = new Path2();
        // Vertices alternate between points from h3/h4 and points from l/m, except that the top
        // vertex is fixed at (width / 2, 0) rather than computed.
        p.commands.add(new MoveTo(xMidA, yC));
        p.commands.add(new LineTo(xSideC, yB));

        p.commands.add(new LineTo(width / 2, 0));
        p.commands.add(new LineTo(xSideB, yB));

        p.commands.add(new LineTo(xSideA, yC));
        p.commands.add(new LineTo(xOuterA, yD));

        p.commands.add(new LineTo(xMidD, yMidA));
        p.commands.add(new LineTo(width / 2, yLower));
        p.commands.add(new LineTo(xMidC, yMidA));
        p.commands.add(new LineTo(xOuterB, yD));

        p.commands.add(new CloseCommand());
        paths.add(p);

        return paths;
    }

    /**
     * Each vertex pair is built by swapping computeLinear's last two arguments, so the left and
     * right coordinates share one helper result.
     */
    @Override
    public final void evaluate() {
        double jk2;
        if (angleDistFactor < 0) {
            jk2 = 0;
        } else if (angleDistFactor > 50_000) {
            jk2 = 50_000;
        } else {
            jk2 = angleDistFactor;
        }

        double h3 = width / 2 * halfAngleDistFactor / 100_000;
        double h4 = height / 2 * halfBendLength / 100_000;
        double h6 = Helpers.divMulDiv(height, 2, halfBendLength, 100_000);

        double h7 = Helpers.cosScaled(18, h3);
        double h11 = Helpers.cosScaled(306, h3);
        double h8 = Helpers.sinScaled(18, h4);
        double h12 = Helpers.sinScaled(306, h4);

        xMidA = Helpers.computeLinear(width, 2, 0, h7);
        xMidC = Helpers.computeLinear(width, 2, 0, h11);
        xMidD = Helpers.computeLinear(width, 2, h11, 0);
        xSideA = Helpers.computeLinear(width, 2, h7, 0);
        yC = 0 + h6 - h8;
        yMidA = 0 + h6 - h12;
        // At the cap of 50_000, l and m equal h3 and h4. Example: width 200 with the defaults
        // gives h3 = 100 * 105_146 / 100_000 = 105.146, and l = 105.146 * 19_098 / 50_000 ≈ 40.16.
        double l = h3 * jk2 / 50_000;
        double m = jk2 * h4 / 50_000;
        double z = Helpers.cosScaled(342, l);
        double s = Helpers.cosScaled(54, l);
        double q = Helpers.sinScaled(54, m);
        double r = Helpers.sinScaled(342, m);
        xOuterB = Helpers.computeLinear(width, 2, 0, z);
        xSideC = Helpers.computeLinear(width, 2, 0, s);
        xSideB = Helpers.computeLinear(width, 2, s, 0);
        xOuterA = Helpers.computeLinear(width, 2, z, 0);
        yB = 0 + h6 - q;
        yD = 0 + h6 - r;
        // The bottom vertex lies m below h6, unlike the other rows, which are h6 minus a sine
        // term.
        yLower = h6 + m - 0;
    }

    /**
     * Built from xOuterB, yB, xOuterA and yLower, with the int casts truncating toward zero.
     */
    @Override
    public final Rect2 getBounds() {
        return new Rect2((int) xOuterB, (int) yB, (int) xOuterA, (int) yLower);
    }
}
