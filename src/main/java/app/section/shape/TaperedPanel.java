/*
 * Outlines a box with rounded corners and one pointed tab pulled out from a side toward the point
 * (startX, startY). evaluate converts three adjustment values into shared fields: curvature and
 * spanLoad place that point, their signs choose which half of each side holds a tab base, and
 * stiffness sets the corner size. Of the four tab tips getPaths visits, the one picked in evaluate
 * goes to the point and the other three lie on their sides. getBounds reads values evaluate
 * derives, so evaluate must run first.
 */
package app.section.shape;

import app.drawing.ArcToCommand;
import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class TaperedPanel extends PathDefinition {
    public double offsetX;
    public double stepX;
    public double endX;
    public double midX;
    public double stepY;
    public double midY;
    public double insetX;
    public double edgeY;
    public double stepY2;
    public double insetY;
    public double edgeY2;
    public double radiusA;
    public double endY;
    public double edgeX;
    public double edgeX2;
    public double cornerX;
    public double startX;
    public double cornerY;
    public double startY;
    public double inset;

    /**
     * Read as 100000ths of width: the default at width 120 gives _1 ≈ -25.
     */
    public double curvature = -20833; // adj value
    public double spanLoad = 62500; // adj value
    public double stiffness = 16667; // adj value

    @Override
    public final List getPaths() {
        List paths = new ArrayList();

        Path2 _1 = new Path2();
        // Each corner is an arc with both radii set to inset, and each side carries a tab base
        // between two of the step values.
        MoveTo _2 = new MoveTo(0, inset);
        _1.commands.add(_2);
        ArcToCommand _3 = new ArcToCommand(inset, inset, 1.08e7, 5.4e6);
        _1.commands.add(_3);
        LineTo _4 = new LineTo(stepX, 0);
        _1.commands.add(_4);
        LineTo _5 = new LineTo(midX, midY);
        _1.commands.add(_5);
        LineTo _6 = new LineTo(offsetX, 0);
        _1.commands.add(_6);
        LineTo _7 = new LineTo(insetX, 0);
        _1.commands.add(_7);
        ArcToCommand _8 = new ArcToCommand(inset, inset, 1.62e7, 5.4e6);
        _1.commands.add(_8);
        LineTo _9 = new LineTo(width, stepY);
        _1.commands.add(_9);
        LineTo _10 = new LineTo(edgeX, edgeY);
        _1.commands.add(_10);
        LineTo _11 = new LineTo(width, stepY2);
        _1.commands.add(_11);
        LineTo _12 = new LineTo(width, insetY);
        _1.commands.add(_12);
        ArcToCommand _13 = new ArcToCommand(inset, inset, 0, 5.4e6);
        _1.commands.add(_13);
        LineTo _14 = new LineTo(offsetX, height);
        _1.commands.add(_14);
        LineTo _15 = new LineTo(edgeX2, edgeY2);
        _1.commands.add(_15);
        LineTo _16 = new LineTo(stepX, height);
        _1.commands.add(_16);
        LineTo _17 = new LineTo(inset, height);
        _1.commands.add(_17);
        ArcToCommand _18 = new ArcToCommand(inset, inset, 5.4e6, 5.4e6);
        _1.commands.add(_18);
        LineTo _19 = new LineTo(0, stepY2);
        _1.commands.add(_19);
        LineTo _20 = new LineTo(cornerX, cornerY);
        _1.commands.add(_20);
        LineTo _21 = new LineTo(0, stepY);
        _1.commands.add(_21);
        CloseCommand _22 = new CloseCommand();
        _1.commands.add(_22);
        paths.add(_1);
        return paths;
    }

    @Override
    public final void evaluate() {
        double _1 = curvature * width / 100000;
        double _2 = spanLoad * height / 100000;
        startX = Helpers.computeLinear(width, 2, _1, 0);
        startY = Helpers.computeLinear(height, 2, _2, 0);
        // _3 is positive when the vertical reach outweighs the horizontal reach rescaled by height
        // / width; at width = height = 120 it is 75 - 25 = 50, which puts the tab on the top or
        // bottom side.
        double _3 = Math.abs(_2) + 0 - Math.abs(height * _1 / width);
        // A positive offset puts the tab base at 7..10 twelfths of the side, and any other value
        // puts it at 2..5: at width 120 with _1 < 0, stepX = 20 and offsetX = 50.
        double _4 = _1 > 0 ? 7 : 2;
        double _5 = _1 > 0 ? 10 : 5;
        _4 = _4 * width / 12;
        _5 = width * _5 / 12;
        double _6 = _2 > 0 ? 7 : 2;
        double _7 = _2 > 0 ? 10 : 5;
        _6 = _6 * height / 12;
        _7 = height * _7 / 12;
        stepX = _4;
        offsetX = _5;
        stepY = _6;
        stepY2 = _7;
        // Exactly one tip takes (startX, startY): if _3 > 0, the bottom tip does when _2 > 0 and
        // the top tip otherwise; if not, the right tip does when _1 > 0 and the left tip
        // otherwise.
        cornerX = _3 > 0 ? 0 : _1 > 0 ? 0 : startX;
        midX = _3 > 0 ? _2 > 0 ? stepX : startX : stepX;
        cornerY = _3 > 0 ? stepY : _1 > 0 ? stepY : startY;
        edgeX = _3 > 0 ? width : _1 > 0 ? startX : width;

        midY = _3 > 0 ? _2 > 0 ? 0 : startY : 0;
        edgeX2 = _3 > 0 ? _2 > 0 ? startX : stepX : stepX;

        edgeY = _3 > 0 ? stepY : _1 > 0 ? startY : stepY;
        edgeY2 = _3 > 0 ? _2 > 0 ? startY : height : height;

        // The default at 120 by 120 gives inset ≈ 20 and radiusA ≈ 5.86, and the bounds sit
        // radiusA in from each edge.
        inset = Math.min(width, height) * stiffness / 100000;
        insetX = width + 0 - inset;
        insetY = height + 0 - inset;
        radiusA = inset * 29289 / 100000;
        endX = width + 0 - radiusA;
        endY = height + 0 - radiusA;
    }

    @Override
    public final Rect2 getBounds() {
        return new Rect2((int) radiusA, (int) radiusA, (int) endX, (int) endY);
    }
}
