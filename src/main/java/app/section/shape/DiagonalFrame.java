/*
 * Produces one closed region bounded by an elliptical arc spanning the full box and two straight
 * edges that meet at its middle. startValue places the start of the arc and endValue its end.
 * evaluate clamps both values, derives the sweep and the first point of the outline, and fills the
 * four bounds fields from a fixed 45 that does not depend on the adjustment values. getPaths and
 * getBounds read only what evaluate last stored.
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

public class DiagonalFrame extends PathDefinition {
    public double rightX;
    public double bottomY;
    public double leftX;
    public double centerX;
    public double topY;
    public double centerY;
    public double clampedValue;
    public double remainder;

    public double startValue = 0; // adj value
    /**
     * With the default startValue of 0, this gives a sweep of 1.62e7.
     */
    public double endValue = 1.62e7; // adj value

    @Override
    public final List getPaths() {
        List paths = new ArrayList();

        Path2 _1 = new Path2();
        MoveTo _2 = new MoveTo(centerX, centerY);
        _1.commands.add(_2);
        ArcToCommand _3 = new ArcToCommand(width / 2, height / 2, clampedValue, remainder);
        _1.commands.add(_3);
        LineTo _4 = new LineTo(width / 2, height / 2);
        _1.commands.add(_4);
        CloseCommand _5 = new CloseCommand();
        _1.commands.add(_5);
        paths.add(_1);
        return paths;
    }

    @Override
    public final void evaluate() {
        double _1 = startValue;
        double _2;
        if (_1 < 0)
            _1 = 0;
        else if (_1 > 2.16e7 - 1)
            _1 = 2.16e7 - 1;
        clampedValue = _1;
        double _3 = endValue;
        // Both values stop at 2.16e7 - 1 and never reach 2.16e7, which is 360 after the division
        // by 60000 used below.
        _2 = 2.16e7 - 1;
        if (_3 < 0)
            _3 = 0;
        else if (_3 > _2)
            _3 = _2;
        // The sweep is measured from start to end and wraps past the top: start 1.62e7 and end
        // 5.4e6 give -1.08e7, which becomes 1.08e7.
        remainder = (_3 + 0 - _1);
        // Equal start and end give 0, which turns into a full 2.16e7 sweep instead of an empty
        // one; the negated test also sends NaN into the addition.
        if (!(remainder > 0))
            remainder = (2.16e7 + remainder - 0);
        // centerX and centerY, where the outline starts before the arc, come from the clamped
        // start value together with the half width and half height.
        _2 = Helpers.sinDegreesScaled(_1, 60000, width / 2);
        double _4 = Helpers.cosDegreesScaled(_1, 60000, height / 2);
        centerX = Helpers.computeLinear(width, 2, Helpers.cosAtan(_2, _4, width / 2), 0);
        centerY = Helpers.computeLinear(height, 2, Helpers.sinAtan(_2, _4, height / 2), 0);
        _1 = _3 / 60000;
        _2 = Helpers.sinScaled(_1, width / 2);
        _4 = Helpers.cosScaled(_1, height / 2);
        // results are not used
        Math.cos(Math.atan2(_2, _4));
        Math.sin(Math.atan2(_2, _4));
        // The bounds fields depend only on width and height, never on startValue or endValue.
        _2 = Helpers.cosScaled(45, width / 2);
        _3 = Helpers.sinScaled(45, height / 2);
        leftX = Helpers.computeLinear(width, 2, 0, _2);
        rightX = Helpers.computeLinear(width, 2, _2, 0);
        bottomY = Helpers.computeLinear(height, 2, 0, _3);
        topY = Helpers.computeLinear(height, 2, _3, 0);
    }

    @Override
    public final Rect2 getBounds() {
        // bottomY is the upper edge (height/2 less the offset) and topY the lower one.
        return new Rect2((int) leftX, (int) bottomY, (int) rightX, (int) topY);
    }
}
