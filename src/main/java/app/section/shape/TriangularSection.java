/*
 * Draws one closed five-point outline with its apex at (width/2, 0) and two further pairs of
 * points. evaluate computes each pair from the same helper inputs given in swapped order, scaled
 * by momentC and momentD. evaluate fills the point fields and stressValue, and getPaths and
 * getBounds only read them, so evaluate must run first.
 */
package app.section.shape;

import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.PathDefinition;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class TriangularSection extends PathDefinition {
    public double pointX1;
    public double pointY1;
    public double pointX2;
    public double pointY2;
    public double pointX3;
    public double pointX4;
    public double stressValue;

    /**
     * Inputs divided by 100000 in evaluate: momentC scales half the width and momentD scales half
     * the height.
     */
    public double momentC = 105146;
    public double momentD = 110557;

    @Override
    public final List getPaths() {
        ArrayList paths = new ArrayList();
        app.drawing.Path2 path = new app.drawing.Path2();

        MoveTo moveTo = new MoveTo(pointX1, pointY1);
        path.commands.add(moveTo);

        LineTo lineTo = new LineTo(width / 2, 0);
        path.commands.add(lineTo);

        LineTo lineTo2 = new LineTo(pointX4, pointY1);
        path.commands.add(lineTo2);

        LineTo lineTo3 = new LineTo(pointX3, pointY2);
        path.commands.add(lineTo3);

        LineTo lineTo4 = new LineTo(pointX2, pointY2);
        path.commands.add(lineTo4);

        CloseCommand closeCommand = new CloseCommand();
        path.commands.add(closeCommand);

        paths.add(path);

        return paths;
    }

    @Override
    public final void evaluate() {
        double b = width / 2;
        double a = height / 2;
        // With width 200, c = 100 * 105146 / 100000 = 105.146; with height 200, d = 100 * 110557 /
        // 100000 = 110.557.
        double c = b * momentC / 100000;
        double d = a * momentD / 100000;
        double e = Helpers.divMulDiv(height, 2, momentD, 100000);

        double g = width;

        double cos18 = Helpers.cosScaled(18, c);
        double cos306 = Helpers.cosScaled(306, c);
        double sin18 = Helpers.sinScaled(18, d);
        double sin306 = Helpers.sinScaled(306, d);

        // Each x pair passes the same cosine value to Helpers.computeLinear in swapped positions;
        // pointX1 and pointX4 share pointY1, and pointX2 and pointX3 share pointY2.
        pointX1 = Helpers.computeLinear(g, 2, 0, cos18);
        pointX2 = Helpers.computeLinear(g, 2, 0, cos306);
        pointX3 = Helpers.computeLinear(g, 2, cos306, 0);
        pointX4 = Helpers.computeLinear(g, 2, cos18, 0);

        pointY1 = 0 + e - sin18;
        pointY2 = 0 + e - sin306;

        // pointY1 scaled by cos306 / cos18; getBounds uses it as the y start.
        stressValue = pointY1 * cos306 / cos18;
    }

    @Override
    public final app.geom.Rect2 getBounds() {
        // The bounds run in x from pointX2 to pointX3 and in y from stressValue to pointY2, each
        // truncated to int.
        int xStart = (int) pointX2;
        int yStart = (int) stressValue;
        int xEnd = (int) pointX3;
        int yEnd = (int) pointY2;
        return new app.geom.Rect2(xStart, yStart, xEnd, yEnd);
    }
}
