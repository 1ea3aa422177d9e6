/*
 * Builds a parametric outline from three percentage-style inputs, A, B and C. evaluate clamps the
 * inputs, derives every coordinate field from the inherited width and height, and stores the
 * results; getPaths and getBounds only read those fields, so evaluate must run first and again
 * after any input or size change. getPaths emits three paths over the same geometry: an unstroked
 * base outline, an unstroked DarkenLess region between two arcs, and a copy of the outline with
 * fill set to None plus two extra open segments.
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

public class ShapeLayoutA extends PathDefinition {
    // Varying parameters
    public double A = 50_000;
    /**
     * Clamped to [0, maxInset] before it sets xInner; like A and C, evaluate reads it but never
     * writes it back.
     */
    public double B = 50_000;
    /**
     * Clamped to [0, 33_333]; it lowers the upper bound for A to 100_000 minus itself and also
     * sets sectionDepth.
     */
    public double C = 16_667;
    /**
     * The bound applied to A on the last evaluate, 100_000 minus the clamped C; with the default C
     * of 16_667 it is 83_333.
     */
    public double remainder;
    /**
     * The bound applied to B, recomputed from the current size on every evaluate.
     */
    public double maxInset;

    /**
     * xRight mirrors xInner as width - xInner, and xStart lies width / 32, the horizontal arc
     * radius, left of the centre.
     */
    public double xInner, xRight, xStart, xMid;
    public double yTop, yBottom, yEnd, yStart;
    public double yTrail;
    public double lowerY;
    public double upperY;
    /**
     * Twice upperOffset; lowerY and yStart are both measured from it.
     */
    public double span;
    public double upperOffset;
    public double innerBottomY;
    /**
     * The vertical radius of every arc in getPaths; it is also the gap between upperY and yEnd and
     * between yTrail and yTop.
     */
    public double sectionDepth;

    /**
     * Reads only fields set by evaluate. outlinePath and depthFillPath are never added to paths
     * directly here: each is handed, with its close command and the list, to
     * Helpers.addCloseAndStartPath, and the Path2 returned becomes the next path, while
     * outlinePath2 is added explicitly at the end.
     */
    @Override
    public final List<Path2> getPaths() {

        ArrayList<Path2> paths = new ArrayList<Path2>();

        Path2 outlinePath = new Path2();
        outlinePath.extrusionOk = false;
        outlinePath.stroke = false;
        outlinePath.commands.add(new MoveTo(0, upperOffset));
        outlinePath.commands.add(new LineTo(xInner, 0));
        outlinePath.commands.add(new LineTo(xInner, upperY));
        outlinePath.commands.add(new LineTo(width / 2, upperY));
        // Every arc in all three paths uses the radii width / 32 and sectionDepth, so changing
        // either affects the outline and the shaded region together.
        outlinePath.commands.add(new ArcToCommand(width / 32, sectionDepth, 16_200_000, 10_800_000));
        outlinePath.commands.add(new ArcToCommand(width / 32, sectionDepth, 16_200_000, -10_800_000));
        outlinePath.commands.add(new LineTo(xRight, yTop));
        outlinePath.commands.add(new LineTo(xRight, lowerY));
        outlinePath.commands.add(new LineTo(width, yBottom));
        outlinePath.commands.add(new LineTo(xRight, height));
        outlinePath.commands.add(new LineTo(xRight, innerBottomY));
        outlinePath.commands.add(new LineTo(width / 2, innerBottomY));
        outlinePath.commands.add(new ArcToCommand(width / 32, sectionDepth, 5_400_000, 5_400_000));
        outlinePath.commands.add(new LineTo(xStart, yStart));
        outlinePath.commands.add(new LineTo(xInner, yStart));
        CloseCommand outlineClose = Helpers.addLineAndClose(outlinePath.commands, new LineTo(xInner, span));

        // The base outline has stroking turned off; outlinePath2 retraces the same commands for
        // the edge.
        Path2 depthFillPath = Helpers.addCloseAndStartPath(outlinePath.commands, outlineClose, paths, outlinePath);
        depthFillPath.extrusionOk = false;
        // The shaded region is bounded by two arcs and a vertical line at xMid, starting at yEnd,
        // one sectionDepth below upperY.
        depthFillPath.fill = ShadeMode.DarkenLess;
        depthFillPath.stroke = false;
        depthFillPath.commands.add(new MoveTo(xMid, yEnd));
        depthFillPath.commands.add(new ArcToCommand(width / 32, sectionDepth, 0, 5_400_000));
        depthFillPath.commands.add(new ArcToCommand(width / 32, sectionDepth, 16_200_000, -10_800_000));
        CloseCommand depthClose = Helpers.addLineAndClose(depthFillPath.commands, new LineTo(xMid, yTop));

        final Path2 outlinePath2 = Helpers.addCloseAndStartPath(depthFillPath.commands, depthClose, paths, depthFillPath);
        outlinePath2.extrusionOk = false;
        outlinePath2.fill = ShadeMode.None;
        // These commands duplicate the base outline one for one, so any change to the outline must
        // be made in both places or the edge and the fill drift apart.
        outlinePath2.commands.add(new MoveTo(0, upperOffset));
        outlinePath2.commands.add(new LineTo(xInner, 0));
        outlinePath2.commands.add(new LineTo(xInner, upperY));
        outlinePath2.commands.add(new LineTo(width / 2, upperY));
        outlinePath2.commands.add(new ArcToCommand(width / 32, sectionDepth, 16_200_000, 10_800_000));
        outlinePath2.commands.add(new ArcToCommand(width / 32, sectionDepth, 16_200_000, -10_800_000));
        outlinePath2.commands.add(new LineTo(xRight, yTop));
        outlinePath2.commands.add(new LineTo(xRight, lowerY));
        outlinePath2.commands.add(new LineTo(width, yBottom));
        outlinePath2.commands.add(new LineTo(xRight, height));
        outlinePath2.commands.add(new LineTo(xRight, innerBottomY));
        outlinePath2.commands.add(new LineTo(width / 2, innerBottomY));
        outlinePath2.commands.add(new ArcToCommand(width / 32, sectionDepth, 5_400_000, 5_400_000));
        outlinePath2.commands.add(new LineTo(xStart, yStart));
        outlinePath2.commands.add(new LineTo(xInner, yStart));
        CloseCommand outlineClose2 = Helpers.addLineAndClose(outlinePath2.commands,
            new LineTo(xInner, span));
        // Unlike the first two paths, this close command is added directly rather than through
        // addCloseAndStartPath, so more subpaths can follow in the same path.
        outlinePath2.commands.add(outlineClose2);

        // Two unclosed segments follow the outline: one at xMid from yEnd to yTop, and one at
        // xStart from yTrail to yStart.
        outlinePath2.commands.add(new MoveTo(xMid, yEnd));
        outlinePath2.commands.add(new LineTo(xMid, yTop));
        outlinePath2.commands.add(new MoveTo(xStart, yTrail));
        outlinePath2.commands.add(new LineTo(xStart, yStart));

        paths.add(outlinePath2);

        return paths;
    }

    /**
     * Order matters: remainder must be known before A is clamped, and upperY must be computed
     * before upperOffset, span, yStart and yTop, because each builds on the one before.
     */
    @Override
    public final void evaluate() {
        double c = C;
        if (c < 0) {
            c = 0;
        } else if (c > 33_333) {
            c = 33_333;
        }
        // Example: C = 16_667 gives maxB = 83_333, so the default A of 50_000 is kept, while A =
        // 90_000 would be cut to 83_333.
        double maxB = 100_000 - c;
        this.remainder = maxB;

        double tUi;
        if (A < 0) {
            tUi = 0;
        } else if (A > maxB) {
            tUi = maxB;
        } else {
            tUi = A;
        }

        // Depends on the current size, so it changes whenever width or height does. Example: width
        // 320 and height 160 give (160 - 10) * 100_000 / 160 = 93_750, so the default B is kept.
        // The width / 2 - width / 32 term is the same value later stored in xStart.
        maxInset = (width / 2 + 0 - width / 32) * 100_000 / Math.min(width, height);

        double aUi;
        if (B < 0d) {
            aUi = 0d;
        } else if (B > maxInset) {
            aUi = maxInset;
        } else {
            aUi = B;
        }

        xInner = Helpers.minScaled(width, height, aUi, 100_000);
        xRight = 0 + width - xInner;

        // halfA is positive and halfC is negative because the divisor is -200_000. With height
        // 160, A at 50_000 and C at 16_667, they are 40 and about -13.33. The f suffix only makes
        // 200_000 a float literal; the result is still double.
        double halfA = tUi * height / 200_000f;
        double halfC = height * c / (-200_000d);
        upperY = Helpers.computeLinear(height , 2, halfC, halfA);
        innerBottomY = Helpers.computeLinear(height, 2, halfA, halfC);
        // upperOffset and its mirror yBottom = height - upperOffset place the leftmost point (0,
        // upperOffset) and the rightmost point (width, yBottom) of the outline.
        upperOffset = halfA + upperY - 0;
        yBottom = 0 + height - upperOffset;
        // A chain of derived rows: span doubles upperOffset, lowerY and yStart subtract from it,
        // and yTop mirrors yStart, so editing one value changes every later one.
        span = upperOffset * 2 / 1;
        lowerY = height + 0 - span;
        yStart = span + 0 - upperY;
        yTop = height + 0 - yStart;

        // Uses a scale of 400_000 rather than the 100_000 used for xInner.
        sectionDepth = Helpers.minScaled(width, height, c, 400_000);

        xStart = width / 2 + 0 - width / 32;
        xMid = Helpers.computeLinear(width, 32, width / 2, 0);
        // yEnd and yTrail sit one sectionDepth inside upperY and yTop, and are the ends of the two
        // extra segments.
        yEnd = upperY + sectionDepth - 0;
        yTrail = yTop + 0 - sectionDepth;
    }

    /**
     * The int casts truncate toward zero; the rectangle is built from xInner, upperY, xRight and
     * innerBottomY.
     */
    @Override
    public final Rect2 getBounds() {
        return new Rect2((int) xInner, (int) upperY, (int) xRight, (int) innerBottomY);
    }
}
