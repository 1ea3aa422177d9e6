/*
 * Draws a bevelled frame: an inner rectangle inset by edgeA on every side, four shaded trapezoids
 * joining it to the outer box, and a final unfilled path. That last path traces both rectangles
 * and the four corner diagonals. evaluate clamps ratio and derives edgeA, edgeB and edgeC, which
 * getPaths and getBounds both read, so it must run again whenever width, height or ratio change.
 * The five shaded pieces have stroke turned off, the outline path comes last in the list, and
 * getBounds returns the inner rectangle.
 */
package app.section.shape;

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

// ----------------------------------------------------------------------------------
public class ZoneFourLayout extends PathDefinition
    {
    // --- adjustable values/state ---
    public double ratio = 12500;   //default
    // ---

    // --- abstract interface ---
    @Override() public final List<Path2> getPaths()
        {
        List<Path2> result = new ArrayList<Path2>();
        // Inner face: the rectangle from (edgeA, edgeA) to (edgeB, edgeC), with stroke off and its
        // fill left at the Path2 default.
        Path2 help = new Path2();
        help.extrusionOk = false;
        help.stroke = false;
        MoveTo moveTo = new MoveTo(this.edgeA, this.edgeA);
        help.commands.add(moveTo);
        LineTo lineTo1 = new LineTo(this.edgeB, this.edgeA);
        help.commands.add(lineTo1);
        LineTo lineTo2 = new LineTo(this.edgeB, this.edgeC);
        help.commands.add(lineTo2);
        LineTo lineTo3 = new LineTo(this.edgeA, this.edgeC);
        CloseCommand close = Helpers.addAndReturnL(help.commands, lineTo3);
        // addBoth takes the CloseCommand from addAndReturnL together with result and the current
        // path. The Path2 it returns is reused as helpagain for the next piece, and the same pair
        // of calls repeats after each trapezoid.
        Path2 helpagain = Helpers.addBoth(help.commands, close, result, help);
        helpagain.extrusionOk = false;
        // Top trapezoid, from the outer top edge down to the inner top edge.
        helpagain.fill = ShadeMode.LightenLess;
        helpagain.stroke = false;
        MoveTo moveTo3 = new MoveTo(0, 0);
        helpagain.commands.add(moveTo3);
        LineTo lineTo4 = new LineTo(this.width, 0);
        helpagain.commands.add(lineTo4);
        LineTo lineTo5 = new LineTo(this.edgeB, this.edgeA);
        helpagain.commands.add(lineTo5);
        LineTo lineTo6 = new LineTo(this.edgeA, this.edgeA);
        close = Helpers.addAndReturnL(helpagain.commands, lineTo6);
        helpagain = Helpers.addBoth(helpagain.commands, close, result, helpagain);
        helpagain.extrusionOk = false;
        // Bottom trapezoid, between the inner and outer bottom edges.
        helpagain.fill = ShadeMode.DarkenLess;
        helpagain.stroke = false;
        MoveTo moveTo4 = new MoveTo(0, this.height);
        helpagain.commands.add(moveTo4);
        LineTo lineTo7 = new LineTo(this.edgeA, this.edgeC);
        helpagain.commands.add(lineTo7);
        LineTo lineTo8 = new LineTo(this.edgeB, this.edgeC);
        helpagain.commands.add(lineTo8);
        LineTo lineTo9 = new LineTo(this.width, this.height);
        close = Helpers.addAndReturnL(helpagain.commands, lineTo9);
        helpagain = Helpers.addBoth(helpagain.commands, close, result, helpagain);
        helpagain.extrusionOk = false;
        // Left trapezoid, between the outer left edge and the inner left edge.
        helpagain.fill = ShadeMode.Lighten;
        helpagain.stroke = false;
        MoveTo moveTo5 = new MoveTo(0, 0);
        helpagain.commands.add(moveTo5);
        LineTo lineTo10 = new LineTo(this.edgeA, this.edgeA);
        helpagain.commands.add(lineTo10);
        LineTo lineTo11 = new LineTo(this.edgeA, this.edgeC);
        helpagain.commands.add(lineTo11);
        LineTo lineTo12 = new LineTo(0, this.height);
        close = Helpers.addAndReturnL(helpagain.commands, lineTo12);
        helpagain = Helpers.addBoth(helpagain.commands, close, result, helpagain);
        helpagain.extrusionOk = false;
        // Right trapezoid, between the outer right edge and the inner right edge.
        helpagain.fill = ShadeMode.Darken;
        helpagain.stroke = false;
        MoveTo moveTo6 = new MoveTo(this.width, 0);
        helpagain.commands.add(moveTo6);
        LineTo lineTo13 = new LineTo(this.width, this.height);
        helpagain.commands.add(lineTo13);
        LineTo lineTo14 = new LineTo(this.edgeB, this.edgeC);
        helpagain.commands.add(lineTo14);
        LineTo lineTo15 = new LineTo(this.edgeB, this.edgeA);
        close = Helpers.addAndReturnL(helpagain.commands, lineTo15);
        helpagain = Helpers.addBoth(helpagain.commands, close, result, helpagain);
        helpagain.extrusionOk = false;
        // Outline path: no fill, stroke left at its default, and several subpaths in one command
        // list.
        helpagain.fill = ShadeMode.None;
        MoveTo moveTo7 = new MoveTo(0, 0);
        helpagain.commands.add(moveTo7);
        LineTo lineTo16 = new LineTo(this.width, 0);
        helpagain.commands.add(lineTo16);
        LineTo lineTo17 = new LineTo(this.width, this.height);
        helpagain.commands.add(lineTo17);
        LineTo lineTo18 = new LineTo(0, this.height);
        close = Helpers.addAndReturnL(helpagain.commands, lineTo18);
        // The CloseCommand is added directly here, unlike the earlier pieces, because more
        // subpaths follow in this same Path2.
        helpagain.commands.add(close);
        MoveTo moveTo8 = new MoveTo(this.edgeA, this.edgeA);
        helpagain.commands.add(moveTo8);
        LineTo lineTo19 = new LineTo(this.edgeB, this.edgeA);
        helpagain.commands.add(lineTo19);
        LineTo lineTo20 = new LineTo(this.edgeB, this.edgeC);
        helpagain.commands.add(lineTo20);
        LineTo lineTo21 = new LineTo(this.edgeA, this.edgeC);
        close = Helpers.addAndReturnL(helpagain.commands, lineTo21);
        helpagain.commands.add(close);
        // Four open segments, each a MoveTo plus one LineTo, join every outer corner to the
        // matching inner corner.
        MoveTo moveTo9 = new MoveTo(0, 0);
        helpagain.commands.add(moveTo9);
        LineTo lineTo22 = new LineTo(this.edgeA, this.edgeA);
        helpagain.commands.add(lineTo22);
        MoveTo moveTo10 = new MoveTo(0, this.height);
        helpagain.commands.add(moveTo10);
        LineTo lineTo23 = new LineTo(this.edgeA, this.edgeC);
        helpagain.commands.add(lineTo23);
        MoveTo moveTo11 = new MoveTo(this.width, 0);
        helpagain.commands.add(moveTo11);
        LineTo lineTo24 = new LineTo(this.edgeB, this.edgeA);
        helpagain.commands.add(lineTo24);
        MoveTo moveTo12 = new MoveTo(this.width, this.height);
        helpagain.commands.add(moveTo12);
        LineTo lineTo25 = new LineTo(this.edgeB, this.edgeC);
        helpagain.commands.add(lineTo25);
        // Only this last path is added to result directly; the five before it are handed to
        // addBoth together with result.
        result.add(helpagain);
        return result;
        }
    @Override public final void evaluate()
        {
        double wd2;
        double ratio;
        // The clamped copy is local, so the public field keeps the caller's value. For example,
        // -10 becomes 0, 70000 becomes 50000, and 12500 passes unchanged; 50000 is half of the
        // 100000 scale passed to minScaled.
        if (this.ratio < 0)
            ratio = 0;
        else if (this.ratio > 50000)
            ratio = 50000;
        else
            ratio = this.ratio;

        wd2 = Helpers.minScaled(this.width, this.height, ratio, 100000);
        this.edgeA = wd2;

        // The inset is mirrored from the far edges: width 400, height 300 and edgeA 50 give edgeB
        // 350 and edgeC 250.
        this.edgeB = this.width + 0 - (this.edgeA);
        this.edgeC = this.height + 0 - (this.edgeA);
        }
    @Override public final Rect2 getBounds()
        {
        // Bounds are the inner face from (edgeA, edgeA) to (edgeB, edgeC), truncated toward zero
        // by the int casts, and taken from the fields that evaluate set.
        return new Rect2((int)(this.edgeA), (int)(this.edgeA), (int)(this.edgeB), (int)(this.edgeC));
        }
    // ---
    public double edgeA, edgeB, edgeC;
    }
