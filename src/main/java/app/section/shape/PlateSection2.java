/*
 * Builds a single closed outline with three parts. A full-width band runs from y 0 down to
 * stressM. A neck between maxX and rightX runs down to maxY. A point at (width/2, height) is
 * reached from bottomX and left through leftX. evaluate clamps the four load values against bounds
 * that depend on the shape's proportions and on each other, then derives every vertex coordinate.
 * getPaths and getBounds only read those fields, so evaluate must run first.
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

public class PlateSection2 extends PathDefinition {

    public double maxX, maxY, areaI, leftX, limitK, limitL, stressM, limitN, rightX, bottomX;

    public double loadC = 25000.0, loadD = 25000.0, loadE = 25000.0, loadF = 64977.0;

    @Override public final List getPaths() {
        ArrayList results = new ArrayList();

        Path2 path = new Path2();
        MoveTo moveTo = new MoveTo(0, 0);
        path.commands.add(moveTo);

        LineTo lineTo = new LineTo(width, 0);

        path.commands.add(lineTo);
        LineTo lineTo2 = new LineTo(width, stressM);
        path.commands.add(lineTo2);
        LineTo lineTo3 = new LineTo(rightX, stressM);
        path.commands.add(lineTo3);
        LineTo lineTo4 = new LineTo(rightX, maxY);
        path.commands.add(lineTo4);
        LineTo lineTo5 = new LineTo(bottomX, maxY);
        path.commands.add(lineTo5);
        // This is the only vertex not taken from evaluate's fields: the tip sits at half the
        // width, on the bottom edge.
        LineTo lineTo6 = new LineTo(width / 2, height);
        path.commands.add(lineTo6);
        LineTo lineTo7 = new LineTo(leftX, maxY);
        path.commands.add(lineTo7);
        LineTo lineTo8 = new LineTo(maxX, maxY);
        path.commands.add(lineTo8);
        LineTo lineTo9 = new LineTo(maxX, stressM);
        path.commands.add(lineTo9);
        LineTo lineTo10 = new LineTo(0, stressM);

        path.commands.add(lineTo10);
        CloseCommand closePath = new CloseCommand();

        path.commands.add(closePath);
        results.add(path);
        return results;
    }

    @Override public final Rect2 getBounds() {

        // The bound covers only the top band, so it also depends on stressM from evaluate.
        return new Rect2(0, 0, (int) width, (int) stressM);
    }

    @Override public final void evaluate() {
        // clamp loadD to [0, limitK]
        double maxD = 50000.0 * width / Math.min(width, height);
        limitK = maxD;
        double adjD = loadD;
        double valueD;
        if (adjD < 0.0) {
            valueD = 0.0;
        } else if (!(adjD > maxD)) {
            valueD = adjD;
        } else {
            valueD = maxD;
        }

        // The bound for loadC is twice the clamped loadD, so loadD must be clamped first; areaI
        // keeps that bound.
        double maxC = 2.0 * valueD / 1.0;
        areaI = maxC;
        double adjC = loadC;
        double valueC = adjC < 0.0 ? 0.0 : adjC > maxC ? maxC : adjC;

        // clamp loadE to [0, limitL]
        double maxE = height * 100000.0 / Math.min(width, height);
        limitL = maxE;
        double adjE = loadE;
        double valueE;
        if (adjE < 0.0) {
            valueE = 0.0;
        } else if (!(adjE > maxE)) {
            valueE = adjE;
        } else {
            valueE = maxE;
        }

        // loadF's bound shrinks as the clamped loadE grows. Example: width 200 and height 100 give
        // limitK 100000, areaI 50000, limitL 100000 and limitN 75000, so the default loads all
        // pass unchanged.
        double maxF = 100000.0 - Math.min(width, height) * valueE / height;
        limitN = maxF;
        double adjF = loadF;
        double valueF = !(adjF < 0.0) ? adjF > maxF ? maxF : adjF : 0.0;

        double scaledD = Helpers.getGeometricB(width, height, valueD, 100000.0);
        double scaledC = Helpers.getGeometricB(width, height, valueC, 200000.0);
        leftX = Helpers.computeLinear(width, 2.0, 0.0, scaledD);
        maxX = Helpers.computeLinear(width, 2.0, 0.0, scaledC);
        rightX = Helpers.computeLinear(width, 2.0, scaledC, 0.0);
        bottomX = Helpers.computeLinear(width, 2.0, scaledD, 0.0);

        double scaledE = Helpers.getGeometricB(width, height, valueE, 100000.0);
        maxY = 0.0 + height - scaledE;
        // Continuing the example, stressM = 100 * 64977 / 100000 = 64.977. It is both the band's
        // lower edge and the bottom of getBounds.
        stressM = height * valueF / 100000.0;
    }
}
