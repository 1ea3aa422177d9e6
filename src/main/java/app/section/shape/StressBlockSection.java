/*
 * Builds one closed outline with a wavy top edge and a wavy bottom edge joined by straight sides.
 * loadC sets how far the two edges sit in from the top and bottom, and offsetD shifts the top edge
 * sideways relative to the bottom one. evaluate derives every block and stress field from the
 * clamped inputs and the inherited size, and getPaths and getBounds only read them, so evaluate
 * must run first. Each edge is made of two cubic Béziers with control points at 1/6, 1/3, 2/3 and
 * 5/6 of the edge length, alternating above and below it.
 */
package app.section.shape;

import app.drawing.CloseCommand;
import app.drawing.CubicBezToCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.PathDefinition;
import java.util.ArrayList;
import java.util.List;

public class StressBlockSection extends PathDefinition {
    public double blockJ;
    public double blockL;
    public double blockM;
    public double blockK;
    public double blockH;
    public double blockI;
    public double blockE;
    public double blockF;
    public double blockN;
    public double blockO;
    public double blockP;
    public double blockQ;
    public double blockR;
    public double blockS;
    public double blockT;
    public double blockU;
    public double blockV;
    public double blockW;
    public double blockX;
    public double blockY;
    public double blockZ;
    public double stressA;
    public double stressB;
    public double stressC2;
    public double blockG;

    /**
     * Inputs clamped in evaluate: loadC to 0..12500 and offsetD to -10000..10000.
     */
    public double loadC = 6250.0;
    public double offsetD = 0.0;

    @Override
    public final List getPaths() {
        ArrayList paths = new ArrayList();
        app.drawing.Path2 path = new app.drawing.Path2();

        MoveTo moveTo = new MoveTo(blockN, blockE);
        path.commands.add(moveTo);

        CubicBezToCommand cubicBezTo2 = new CubicBezToCommand(blockO, blockP, blockQ, blockR, blockH, blockE);
        path.commands.add(cubicBezTo2);

        CubicBezToCommand cubicBezTo3 = new CubicBezToCommand(blockS, blockP, blockT, blockR, blockU, blockE);
        path.commands.add(cubicBezTo3);

        LineTo lineTo2 = new LineTo(blockV, blockI);
        path.commands.add(lineTo2);

        CubicBezToCommand cubicBezTo4 = new CubicBezToCommand(blockW, blockX, blockY, blockZ, blockF, blockI);
        path.commands.add(cubicBezTo4);

        CubicBezToCommand cubicBezTo5 = new CubicBezToCommand(stressA, blockX, stressB, blockZ, stressC2, blockI);
        path.commands.add(cubicBezTo5);

        CloseCommand closeCommand = new CloseCommand();
        path.commands.add(closeCommand);

        paths.add(path);

        return paths;
    }

    @Override
    public final void evaluate() {
        double x1 = (loadC < 0) ? 0 : (loadC > 12500.0) ? 12500.0 : loadC;
        double x2 = (offsetD < -10000.0) ? -10000.0 : (offsetD > 10000.0) ? 10000.0 : offsetD;

        double ph = height;

        // Edge inset: height 100 with loadC 6250 gives 6.25, putting the top edge at y 6.25 and
        // the bottom edge at y 93.75.
        double r2 = ph * x1 / 100000.0;
        blockE = r2;
        // Control points sit r3 above and below each edge. r3 is 10/3 of the inset, 20.83 in this
        // example, so blockP is about -14.58 and lies outside the box.
        double r3 = 10 * r2 / 3;
        blockP = r2 + 0.0 - r3;
        blockR = r2 + r3 - 0.0;

        double r4 = ph + 0.0 - r2;
        blockI = r4;
        blockZ = r4 + 0.0 - r3;
        blockX = r4 + r3 - 0.0;

        // Signed sideways shift: offsetD 5000 with width 200 gives 20.
        double x3 = x2 * width / 50000.0;
        double x4 = Math.abs(x2 * width / 100000.0);

        blockG = x4;

        // A negative shift moves the start of the top edge right by |x3|, and a positive shift
        // pulls its end left. Either way the top edge has length width - |x3|.
        double negX = (x3 > 0) ? 0 : x3;
        blockN = 0.0 - negX;
        double posX = (x3 > 0) ? x3 : 0.0;
        blockU = width + 0.0 - posX;
        // negX + blockU equals width - |x3| in both cases, so this is one sixth of each edge's
        // length.
        double x3_neg_opposite_and_one_sixth = (negX + blockU) / 6.0;
        blockO = blockN + x3_neg_opposite_and_one_sixth - 0;
        double x3_neg_opposite_and_one_third = (negX + blockU) / 3.0;
        blockQ = blockN + x3_neg_opposite_and_one_third - 0;
        blockH = (blockN + blockU) / 2.0;
        blockS = blockH + x3_neg_opposite_and_one_sixth - 0;
        blockT = (blockS + blockU) / 2.0;

        // The bottom edge runs from posX to width + negX, the mirror of the top: with x3 = 20 the
        // top spans 0 to 180 and the bottom spans 20 to 200.
        double y1 = posX + 0 - 0;
        stressC2 = y1;

        double y3 = width + negX - 0;
        blockV = y3;
        stressB = y1 + x3_neg_opposite_and_one_sixth - 0;
        stressA = y1 + x3_neg_opposite_and_one_third - 0;
        blockF = (y1 + blockV) / 2.0;
        blockY = blockF + x3_neg_opposite_and_one_sixth - 0;
        blockW = (blockY + blockV) / 2.0;
        // The bounds take the x overlap of the two edges and twice the inset in y. With x3 = 20
        // this gives x 20 to 180; height 100 with loadC 6250 gives y 12.5 to 87.5, which truncates
        // to 12 and 87.
        blockJ = Math.max(blockN, y1);
        blockL = Math.min(blockU, blockV);
        blockK = ph * x1 / 50000;
        blockM = ph + 0.0 - blockK;
    }

    @Override
    public final app.geom.Rect2 getBounds() {
        int xStart = (int) blockJ;
        int yStart = (int) blockK;
        int xEnd = (int) blockL;
        int yEnd = (int) blockM;
        return new app.geom.Rect2(xStart, yStart, xEnd, yEnd);
    }
}
