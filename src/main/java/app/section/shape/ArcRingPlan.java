/*
 * Builds an outline from arcs and lines whose size comes from two clamped adjustment values.
 * evaluate turns loadFraction and limitForce into the shared fields scaledSpan, bottomEdge and the
 * three edge values. getPaths and getBounds only read those fields plus width and height, so
 * evaluate must run after any change to the size or the adjustment values and before either of
 * them. getPaths sets up one path with extrusion and stroking off, then sets fill to None on the
 * path returned by Helpers.addBoth and adds the same arcs and lines to it.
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

public class ArcRingPlan extends PathDefinition {
    public double leftEdge;
    public double topEdge;
    public double rightEdge;
    public double bottomEdge;
    public double maxMoment;
    public double scaledSpan;
    public double baseOffset;

    /**
     * Clamped in evaluate to 0..maxMoment, so its upper limit moves with loadFraction and with the
     * box's aspect ratio.
     */
    public double limitForce = 8333.0; // adj value

    /**
     * Clamped to 0..100000 and read as 100000ths of height for baseOffset.
     */
    public double loadFraction = 50000.0; // adj value

    @Override
    public final List getPaths() {
        List paths = new ArrayList();

        Path2 _1 = new Path2();
        _1.extrusionOk = false;
        _1.stroke = false;
        MoveTo _2 = new MoveTo(width, height);
        _1.commands.add(_2);
        ArcToCommand _3 = new ArcToCommand(width / 2, scaledSpan, 5.4e6, 5.4e6);
        _1.commands.add(_3);
        LineTo _4 = new LineTo(width / 2, bottomEdge);
        _1.commands.add(_4);
        ArcToCommand _5 = new ArcToCommand(width / 2, scaledSpan, 0, -5.4e6);
        _1.commands.add(_5);
        ArcToCommand _6 = new ArcToCommand(width / 2, scaledSpan, 5.4e6, -5.4e6);
        _1.commands.add(_6);
        LineTo _7 = new LineTo(width / 2, scaledSpan);
        _1.commands.add(_7);
        ArcToCommand _8 = new ArcToCommand(width / 2, scaledSpan, 1.08e7, 5.4e6);
        // The CloseCommand that ends the first outline is the one Helpers.addAndReturn gives back
        // for the last arc.
        CloseCommand _9 = Helpers.addAndReturn(_1.commands, _8);
        Path2 _10 = Helpers.addBoth(_1.commands, _9, paths, _1);
        // The second block repeats the first block's command sequence with fill set to None and no
        // closing command, then adds the path to the list last.
        _10.fill = ShadeMode.None;
        MoveTo _11 = new MoveTo(width, height);
        _10.commands.add(_11);
        ArcToCommand _12 = new ArcToCommand(width / 2, scaledSpan, 5.4e6, 5.4e6);
        _10.commands.add(_12);
        LineTo _13 = new LineTo(width / 2, bottomEdge);
        _10.commands.add(_13);
        ArcToCommand _14 = new ArcToCommand(width / 2, scaledSpan, 0, -5.4e6);
        _10.commands.add(_14);
        ArcToCommand _15 = new ArcToCommand(width / 2, scaledSpan, 5.4e6, -5.4e6);
        _10.commands.add(_15);
        LineTo _16 = new LineTo(width / 2, scaledSpan);
        _10.commands.add(_16);
        ArcToCommand _17 = new ArcToCommand(width / 2, scaledSpan, 1.08e7, 5.4e6);
        _10.commands.add(_17);
        paths.add(_10);
        return paths;
    }

    @Override
    public final void evaluate() {
        double _1 = loadFraction;
        double _2;
        if (_1 < 0)
            _1 = 0;
        else if (_1 > 100000)
            _1 = 100000;
        // _3 is the distance from the clamped loadFraction to the nearer end of 0..100000: the
        // default 50000 gives 50000, and 0 or 100000 give 0, which makes maxMoment 0 and pins
        // limitForce to 0.
        double _3 = Math.min(100000 - _1, _1);
        // Example with defaults, width 200 and height 100: 50000 * 0.5 * 100 / 100 = 25000, so
        // 8333 passes unchanged; with width 100 and height 200 the limit is 50000.
        maxMoment = _3 * .5 * height / Math.min(width, height);
        double _4 = limitForce;
        if (_4 < 0)
            _4 = 0;
        else if (_4 > maxMoment)
            _4 = maxMoment;
        scaledSpan = Helpers.minScaled(width, height, _4, 100000);
        // With the default loadFraction, baseOffset is height / 2 and bottomEdge lies scaledSpan
        // beyond it.
        baseOffset = height * _1 / 100000;
        bottomEdge = baseOffset + scaledSpan - 0;
        // The edge values use a fixed 45 and are read only by getBounds, which passes rightEdge in
        // the fourth slot, after width.
        _2 = Helpers.cosScaled(45, width / 2);
        _3 = Helpers.sinScaled(45, scaledSpan);
        leftEdge = width + 0 - _2;
        topEdge = scaledSpan + 0 - _3;
        rightEdge = height + _3 - scaledSpan;
    }

    @Override
    public final Rect2 getBounds() {
        return new Rect2((int) leftEdge, (int) topEdge, (int) width, (int) rightEdge);
    }
}
