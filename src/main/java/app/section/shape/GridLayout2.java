/*
 * Builds one closed polygon of 20 points that alternate between an outer ring and an inner ring
 * around the middle of the box. endValue sets how far the outer ring reaches sideways. startValue,
 * clamped to 0..50000, sets the inner ring as a share of that reach and of half the height.
 * evaluate writes every coordinate field, and getPaths reads them in a fixed order, with the top
 * middle (width/2, 0) and bottom middle (width/2, height) as fixed outer points. getBounds takes
 * four inner-ring values, so evaluate has to run before either method.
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

public class GridLayout2 extends PathDefinition {
    public double centerX;
    public double outerY3;
    public double innerX1;
    public double innerX2;
    public double innerY2;
    public double pivotY2;
    public double lowerY1;
    public double innerX3;
    public double innerX4;
    public double innerX5;

    public double outerX1;
    public double outerY1;
    public double outerX2;
    public double outerY4;
    public double innerY3;
    public double outerX3;
    public double outerX4;
    public double outerY2;

    /**
     * At the clamp limit of 50000, the inner horizontal reach equals the outer reach _2.
     */
    public double startValue = 42533; // adj value
    /**
     * Not clamped; read as 100000ths of half the width, so the default makes _2 larger than width
     * / 2 (width 200 gives 105.146).
     */
    public double endValue = 105146; // adj value

    @Override
    public final List getPaths() {
        List paths = new ArrayList();

        Path2 _1 = new Path2();
        // The outline starts on the outer ring and ends on the inner point at (centerX, height/2)
        // before closing, with each outer point followed by an inner one.
        MoveTo _2 = new MoveTo(outerX3, outerY3);
        _1.commands.add(_2);
        LineTo _3 = new LineTo(innerX1, lowerY1);
        _1.commands.add(_3);
        LineTo _4 = new LineTo(outerX1, outerY1);
        _1.commands.add(_4);
        LineTo _5 = new LineTo(innerX2, pivotY2);
        _1.commands.add(_5);
        LineTo _6 = new LineTo(width / 2, 0);
        _1.commands.add(_6);
        LineTo _7 = new LineTo(innerX3, pivotY2);
        _1.commands.add(_7);
        LineTo _8 = new LineTo(outerX2, outerY1);
        _1.commands.add(_8);
        LineTo _9 = new LineTo(innerX4, lowerY1);
        _1.commands.add(_9);
        LineTo _10 = new LineTo(outerX4, outerY3);
        _1.commands.add(_10);
        LineTo _11 = new LineTo(innerX5, height / 2);
        _1.commands.add(_11);
        LineTo _12 = new LineTo(outerX4, outerY4);
        _1.commands.add(_12);
        LineTo _13 = new LineTo(innerX4, innerY2);
        _1.commands.add(_13);
        LineTo _14 = new LineTo(outerX2, outerY2);
        _1.commands.add(_14);
        LineTo _15 = new LineTo(innerX3, innerY3);
        _1.commands.add(_15);
        LineTo _16 = new LineTo(width / 2, height);
        _1.commands.add(_16);
        LineTo _17 = new LineTo(innerX2, innerY3);
        _1.commands.add(_17);
        LineTo _18 = new LineTo(outerX1, outerY2);
        _1.commands.add(_18);
        LineTo _19 = new LineTo(innerX1, innerY2);
        _1.commands.add(_19);
        LineTo _20 = new LineTo(outerX3, outerY4);
        _1.commands.add(_20);
        LineTo _21 = new LineTo(centerX, height / 2);
        _1.commands.add(_21);
        CloseCommand _22 = new CloseCommand();
        _1.commands.add(_22);
        paths.add(_1);
        return paths;
    }

    @Override
    public final void evaluate() {
        double _1 = startValue;
        double _2;
        if (_1 < 0)
            _1 = 0;
        else if (_1 > 0.5e5)
            _1 = 0.5e5;
        _2 = width / 2 * endValue / 100000;
        double _3 = _2 * 95106 / 100000;
        double _4 = _2 * 58779 / 100000;
        // Each pair of calls swaps the offset between the third and fourth arguments of
        // Helpers.computeLinear, which gives the two x values of one outer level that share a y.
        outerX3 = Helpers.computeLinear(width, 2, 0, _3);
        outerX1 = Helpers.computeLinear(width, 2, 0, _4);
        outerX2 = Helpers.computeLinear(width, 2, _4, 0);
        outerX4 = Helpers.computeLinear(width, 2, _3, 0);
        // The outer y values use only height, not endValue, so endValue moves the outer points
        // sideways only.
        _3 = Helpers.divMulDiv(height, 2, 80902, 100000);
        _4 = Helpers.divMulDiv(height, 2, 30902, 100000);
        outerY1 = Helpers.computeLinear(height, 2, 0, _3);
        outerY3 = Helpers.computeLinear(height, 2, 0, _4);
        outerY4 = Helpers.computeLinear(height, 2, _4, 0);
        outerY2 = Helpers.computeLinear(height, 2, _3, 0);
        // _3 is the inner horizontal reach: with width 200 and the defaults it is 105.146 * 42533
        // / 50000 ≈ 89.44, and a startValue of 0 makes it 0.
        _3 = _2 * _1 / 0.5e5;
        _4 = Helpers.divMulDiv(height, 2, _1, 0.5e5);
        // The inner ring pairs the factors the other way round from the outer ring: x uses 80902
        // and 30902, while y uses 95106 and 58779.
        double _6 = _3 * 80902 / 100000;
        double _7 = _3 * 30902 / 100000;
        double _8 = _4 * 95106 / 100000;
        double _9 = _4 * 58779 / 100000;
        // centerX and innerX5 are the inner points at height / 2, placed between the outer points
        // of the third and fourth levels in the path.
        centerX = Helpers.computeLinear(width, 2, 0, _3);
        innerX1 = Helpers.computeLinear(width, 2, 0, _6);
        innerX2 = Helpers.computeLinear(width, 2, 0, _7);
        innerX3 = Helpers.computeLinear(width, 2, _7, 0);
        innerX4 = Helpers.computeLinear(width, 2, _6, 0);
        innerX5 = Helpers.computeLinear(width, 2, _3, 0);
        pivotY2 = Helpers.computeLinear(height, 2, 0, _8);
        lowerY1 = Helpers.computeLinear(height, 2, 0, _9);
        innerY2 = Helpers.computeLinear(height, 2, _9, 0);
        innerY3 = Helpers.computeLinear(height, 2, _8, 0);
    }

    @Override
    public final Rect2 getBounds() {
        // Bounds come from inner-ring values only, so they shrink with startValue and ignore
        // endValue.
        return new Rect2((int) innerX1, (int) lowerY1, (int) innerX4, (int) innerY2);
    }
}
