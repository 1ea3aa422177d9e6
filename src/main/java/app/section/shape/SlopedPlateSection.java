/*
 * Traces one closed outline around the full width-by-height rectangle with a triangular notch on
 * each side. From momentC and momentD, evaluate decides which single notch reaches inward to
 * (pointX1, pointY1); the other three have their tip on a neighbouring edge point and so draw
 * flat. getPaths reads only the point fields that evaluate sets, so evaluate must run first.
 * getBounds always uses the whole rectangle.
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

public class SlopedPlateSection extends PathDefinition {

    public double pointX1;
    public double pointX2;
    public double pointX4;
    public double pointY2;
    public double pointX3;
    public double pointX5;
    public double pointX6;
    public double pointY4;
    public double pointY5;
    public double pointY6;
    public double pointY7;
    public double pointX7;
    public double pointY3;
    public double pointY1;
    public double pointY8;

    /**
     * Signed inputs that evaluate scales by width and height. Their signs move the notch bases and
     * choose which notch reaches inward.
     */
    public double momentC = -20833.0;
    public double momentD = 62500.0;

    @Override
    public final List getPaths() {
        ArrayList paths = new ArrayList();
        Path2 path = new Path2();

        {
            MoveTo moveTo = new MoveTo(0, 0);
            path.commands.add(moveTo);

            LineTo lineTo = new LineTo(pointX2, 0);
            path.commands.add(lineTo);

            LineTo lineTo2 = new LineTo(pointX3, pointY2);
            path.commands.add(lineTo2);

            LineTo lineTo3 = new LineTo(pointX4, 0);
            path.commands.add(lineTo3);

            LineTo lineTo4 = new LineTo(width, 0);
            path.commands.add(lineTo4);

            LineTo lineTo5 = new LineTo(width, pointY4);
            path.commands.add(lineTo5);

            LineTo lineTo6 = new LineTo(pointX5, pointY5);
            path.commands.add(lineTo6);

            LineTo lineTo7 = new LineTo(width, pointY6);
            path.commands.add(lineTo7);

            LineTo lineTo8 = new LineTo(width, height);
            path.commands.add(lineTo8);

            LineTo lineTo9 = new LineTo(pointX4, height);
            path.commands.add(lineTo9);

            LineTo lineTo10 = new LineTo(pointX6, pointY7);
            path.commands.add(lineTo10);

            LineTo lineTo11 = new LineTo(pointX2, height);
            path.commands.add(lineTo11);

            LineTo lineTo12 = new LineTo(0, height);
            path.commands.add(lineTo12);

            LineTo lineTo13 = new LineTo(0, pointY6);
            path.commands.add(lineTo13);

            LineTo lineTo14 = new LineTo(pointX7, pointY8);
            path.commands.add(lineTo14);

            LineTo lineTo15 = new LineTo(0, pointY4);
            path.commands.add(lineTo15);

            CloseCommand closeCommand = new CloseCommand();
            path.commands.add(closeCommand);
        }
        paths.add(path);

        return paths;
    }

    @Override
    public final void evaluate() {
        double b = width * momentC / 100000;
        double e = height * momentD / 100000;

        pointX1 = Helpers.computeLinear(width, 2, b, 0);
        pointY1 = Helpers.computeLinear(height, 2, e, 0);

        // f compares |e| with |b| rescaled to height. With width and height 120 and the defaults,
        // b is about -25.0, e is 75 and f is about 50, which is positive.
        double f = 0 + Math.abs(e) - Math.abs(height * b / width);

        // A positive b moves the top and bottom notch bases from 2/12 to 5/12 of width over to
        // 7/12 to 10/12; with width 120 and b below 0 they sit at 20 and 50.
        double x_low = (b > 0.0) ? 7.0 : 2.0;
        double x_high = (b > 0.0) ? 10.0 : 5.0;
        pointX2 = x_low * width / 12;
        pointX4 = x_high * width / 12;

        // The side notch bases switch the same way on the sign of e; with height 120 and e above 0
        // they sit at 70 and 100.
        double y_low = (e > 0.0) ? 7.0 : 2.0;
        double y_high = (e > 0.0) ? 10.0 : 5.0;
        pointY4 = y_low * height / 12;
        pointY6 = y_high * height / 12;

        // Exactly one notch gets (pointX1, pointY1). When f is above 0, it is the bottom notch if
        // e is above 0 and the top notch otherwise. When f is at or below 0, it is the right notch
        // if b is above 0 and the left notch otherwise. The defaults pick the bottom notch.
        pointX7 = (b > 0) ? 0 : (f > 0) ? 0 : pointX1;
        pointX3 = (e > 0) ? pointX2 : (f > 0) ? pointX1 : pointX2;
        pointX5 = (f > 0) ? width : (b > 0) ? pointX1 : width;
        pointX6 = (f > 0) ? ((e > 0) ? pointX1 : pointX2) : pointX2;
        pointY8 = (b > 0) ? pointY4 : (f > 0) ? pointY4 : pointY1;
        pointY2 = (f > 0) ? ((e > 0) ? 0 : pointY1) : 0;
        pointY5 = (f > 0) ? pointY4 : (b > 0) ? pointY1 : pointY4;
        pointY7 = (f > 0) ? ((e > 0) ? pointY1 : height) : height;
    }

    @Override
    public final app.geom.Rect2 getBounds() {
        // The bounds ignore the notches and always span the full rectangle.
        int xStart = 0;
        int yStart = 0;
        int xEnd = (int) width;
        int yEnd = (int) height;
        return new app.geom.Rect2(xStart, yStart, xEnd, yEnd);
    }
}
