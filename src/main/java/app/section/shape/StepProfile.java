/*
 * Outlines a band that runs down from the top edge onto a wide base, which narrows to a point at
 * the bottom middle. inputForce sets the band's width and loadFraction sets the base's depth.
 * evaluate computes the shared fields that getPaths and getBounds read, so it must run after any
 * change to the size or the adjustment values.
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

public class StepProfile extends PathDefinition {
    public double outerX;
    public double innerY;
    public double limitY;
    public double crossSpan;
    public double innerX;

    public double inputForce = 50000; // adj value
    public double loadFraction = 50000; // adj value

    @Override
    public final List getPaths() {
        List paths = new ArrayList();

        Path2 _1 = new Path2();
        MoveTo _2 = new MoveTo(0, innerY);
        _1.commands.add(_2);
        LineTo _3 = new LineTo(innerX, innerY);
        _1.commands.add(_3);
        LineTo _4 = new LineTo(innerX, 0);
        _1.commands.add(_4);
        LineTo _5 = new LineTo(outerX, 0);
        _1.commands.add(_5);
        LineTo _6 = new LineTo(outerX, innerY);
        _1.commands.add(_6);
        LineTo _7 = new LineTo(width, innerY);
        _1.commands.add(_7);
        LineTo _8 = new LineTo(width / 2, height);
        _1.commands.add(_8);
        CloseCommand _9 = new CloseCommand();
        _1.commands.add(_9);
        paths.add(_1);
        return paths;
    }

    @Override
    public final void evaluate() {
        // The upper limit for loadFraction grows when the box is taller than wide: width 200 and
        // height 100 give 100000, while width 100 and height 200 give 200000.
        limitY = 100000 * height / Math.min(width, height);
        double _1 = inputForce;
        double _2;
        if (_1 < 0)
            _1 = 0;
        else if (_1 > 100000)
            _1 = 100000;
        _2 = loadFraction;
        if (_2 < 0)
            _2 = 0;
        else if (_2 > limitY)
            _2 = limitY;
        double _3 = Helpers.minScaled(width, height, _2, 100000);
        // innerY is where the band meets the base, _3 above the bottom.
        innerY = height + 0 - _3;
        // _2 is half the band width: inputForce 50000 with width 200 gives 50, and the clamp at
        // 100000 makes it width / 2.
        _2 = _1 * width / 200000;
        innerX = Helpers.computeLinear(width, 2, 0, _2);
        outerX = Helpers.computeLinear(width, 2, _2, 0);
        // crossSpan is the y at which the base's left side, running from (0, innerY) to (width/2,
        // height), reaches x = innerX, because that side drops _3 over half the width.
        crossSpan = innerX * _3 / (width / 2) + innerY - 0;
    }

    @Override
    public final Rect2 getBounds() {
        return new Rect2((int) innerX, 0, (int) outerX, (int) crossSpan);
    }
}
