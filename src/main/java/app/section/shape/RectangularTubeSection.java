/*
 * Computes one closed straight-line outline whose corner points come from four capacity inputs.
 * Each input is clamped against a ceiling derived from the previous result or from the
 * width-to-height ratio. evaluate fills every point field plus the exposed ceilings stressLimit
 * and stressRange, and getPaths and getBounds only read them, so evaluate must run first. The
 * outline starts at the left midpoint, passes the pointX1 corners, steps across to pointX4, runs
 * round the full right side, and comes back.
 */
package app.section.shape;

import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class RectangularTubeSection extends PathDefinition {
    public double stressLimit;
    public double pointX1;
    public double pointY1;
    public double pointX2;
    public double pointY2;
    public double pointX4;
    public double pointY3;
    public double pointY4;
    public double pointX3;
    public double stressRange;

    /**
     * Inputs read only by evaluate. Each is clamped before use, so a negative value acts as 0.
     */
    public double capacityC = 25000;
    public double capacityD = 25000;
    public double capacityE = 25000;
    public double capacityF = 64977;

    @Override
    public final List getPaths() {
        ArrayList paths = new ArrayList();
        Path2 path = new Path2();

        MoveTo moveTo = new MoveTo(0, height / 2);
        path.commands.add(moveTo);

        LineTo lineTo = new LineTo(pointX1, pointY2);
        path.commands.add(lineTo);

        LineTo lineTo2 = new LineTo(pointX1, pointY1);
        path.commands.add(lineTo2);

        LineTo lineTo3 = new LineTo(pointX4, pointY1);
        path.commands.add(lineTo3);

        LineTo lineTo5 = new LineTo(pointX4, 0);
        path.commands.add(lineTo5);

        LineTo lineTo6 = new LineTo(width, 0);
        path.commands.add(lineTo6);

        LineTo lineTo7 = new LineTo(width, height);
        path.commands.add(lineTo7);

        LineTo lineTo8 = new LineTo(pointX4, height);
        path.commands.add(lineTo8);

        LineTo lineTo9 = new LineTo(pointX4, pointY3);
        path.commands.add(lineTo9);

        LineTo lineTo10 = new LineTo(pointX1, pointY3);
        path.commands.add(lineTo10);

        LineTo lineTo11 = new LineTo(pointX1, pointY4);
        path.commands.add(lineTo11);

        CloseCommand closeCommand = new CloseCommand();
        path.commands.add(closeCommand);

        paths.add(path);

        return paths;
    }

    @Override
    public final void evaluate() {
        double b = height;
        // Ceiling for capacityD: width 200 and height 100 give 50000 * 100 / 100 = 50000.
        double limit = 50000 * b / Math.min(width, b);
        stressLimit = limit;
        double factor = (capacityD < 0) ? 0 : (capacityD > limit) ? limit : capacityD;
        // Twice the clamped capacityD becomes the ceiling for capacityC, so after clamping c2 is
        // never above 2 * factor.
        double x2 = 2 * factor / 1;
        pointX2 = x2;

        double c2 = (capacityC < 0) ? 0 : (capacityC > x2) ? x2 : capacityC;
        // Ceiling for capacityE: for 200 by 100 it is 100000 * 200 / 100 = 200000, so the default
        // 25000 passes.
        double x4 = 100000 * width / Math.min(width, height);
        pointX3 = x4;

        double e = (capacityE < 0) ? 0 : (capacityE > x4) ? x4 : capacityE;
        // The ceiling for capacityF shrinks as e grows: for 200 by 100 with e 25000 it is 100000 -
        // 25000 * 100 / 200 = 87500, so the default 64977 is kept.
        double range = 100000 - (e * Math.min(width, height) / width);
        stressRange = range;

        double f = (capacityF < 0) ? 0 : (capacityF > range) ? range : capacityF;

        double min_height_1 = Helpers.minScaled(width, height, factor, 100000);
        double min_height_2 = Helpers.minScaled(width, height, c2, 200000);

        double base_height = height;

        // The pairs pointY2/pointY4 and pointY1/pointY3 each pass the same height to
        // Helpers.computeLinear, with the last two arguments swapped.
        pointY2 = Helpers.computeLinear(base_height, 2, 0, min_height_1);
        pointY1 = Helpers.computeLinear(base_height, 2, 0, min_height_2);
        pointY3 = Helpers.computeLinear(base_height, 2, min_height_2, 0);
        pointY4 = Helpers.computeLinear(base_height, 2, min_height_1, 0);
        pointX1 = Helpers.minScaled(width, base_height, e, 100000);
        // With width 200 and f 64977, pointX4 = 200 - 129.954 = 70.046.
        pointX4 = width + 0 - (f * width) / 100000;
    }

    @Override
    public final app.geom.Rect2 getBounds() {
        // The bounds cover only the part to the right of pointX4, at full height; 70.046 truncates
        // to 70.
        int xStart = (int) pointX4;
        int yStart = 0;
        int xEnd = (int) width;
        int yEnd = (int) height;
        return new app.geom.Rect2(xStart, yStart, xEnd, yEnd);
    }
}
