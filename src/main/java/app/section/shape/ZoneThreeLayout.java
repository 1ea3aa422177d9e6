/*
 * Outlines one closed shape with 18 vertices. A horizontal band between rows y5 and y6 runs the
 * full width and is crossed by a vertical shaft between x1 and x7. The shaft ends in points at the
 * top centre and bottom centre, with shoulders at x3 and x6 on rows y1 and y7. evaluate clamps the
 * four ratios against limits that depend on the box's aspect, then fills the coordinate fields
 * that getPaths reads, so it must run first. getBounds returns the band.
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

// ----------------------------------------------------------------------------------
public class ZoneThreeLayout extends PathDefinition
    {
    // --- adjustable values/state ---
    public double ratioA = 25000;   //default   
    /**
     * ratioB sets the shoulders x3 and x6 and caps ratioA, which sets the shaft edges x1 and x7.
     * ratioC sets rows y1 and y7, and ratioD sets the band's height.
     */
    public double ratioB = 25000;   //default   
    public double ratioC = 25000;   //default   
    public double ratioD = 48123;   //default
    // ---

    // --- abstract interface ---
    @Override() public final List<Path2> getPaths()
        {
        List<Path2> result = new ArrayList<Path2>();
        Path2 outer = new Path2();
        // The vertices run from the band's corner (0, y5) over the top point (width/2, 0), across
        // to the right end of the band, through the bottom point (width/2, height) and back to (0,
        // y6).
        MoveTo moveTo = new MoveTo(0, this.y5);
        outer.commands.add(moveTo);
        LineTo lineTo1 = new LineTo(this.x1, this.y5);
        outer.commands.add(lineTo1);
        LineTo lineTo2 = new LineTo(this.x1, this.y1);
        outer.commands.add(lineTo2);
        LineTo lineTo3 = new LineTo(this.x3, this.y1);
        outer.commands.add(lineTo3);
        LineTo lineTo4 = new LineTo(this.width / 2, 0);
        outer.commands.add(lineTo4);
        LineTo lineTo5 = new LineTo(this.x6, this.y1);
        outer.commands.add(lineTo5);
        LineTo lineTo6 = new LineTo(this.x7, this.y1);
        outer.commands.add(lineTo6);
        LineTo lineTo7 = new LineTo(this.x7, this.y5);
        outer.commands.add(lineTo7);
        LineTo lineTo10 = new LineTo(this.width, this.y5);
        outer.commands.add(lineTo10);
        LineTo lineTo20 = new LineTo(this.width, this.y6);
        outer.commands.add(lineTo20);
        LineTo lineTo25 = new LineTo(this.x7, this.y6);
        outer.commands.add(lineTo25);
        LineTo lineTo45 = new LineTo(this.x7, this.y7);
        outer.commands.add(lineTo45);
        LineTo lineTo43 = new LineTo(this.x6, this.y7);
        outer.commands.add(lineTo43);
        LineTo lineTo18 = new LineTo(this.width / 2, this.height);
        outer.commands.add(lineTo18);
        LineTo lineTo38 = new LineTo(this.x3, this.y7);
        outer.commands.add(lineTo38);
        LineTo lineTo48 = new LineTo(this.x1, this.y7);
        outer.commands.add(lineTo48);
        LineTo lineTo49 = new LineTo(this.x1, this.y6);
        outer.commands.add(lineTo49);
        LineTo lineTo47 = new LineTo(0, this.y6);
        outer.commands.add(lineTo47);
        CloseCommand close = new CloseCommand();
        outer.commands.add(close);
        result.add(outer);
        return result;
        }
    @Override public final void evaluate()
        {
        // x4, x2, y4 and x5 hold clamp limits, not coordinates. For example, width 200 and height
        // 100 give x4 = 50000 * 200 / 100 = 100000. A zero smaller side divides by zero and yields
        // infinity or NaN.
        this.x4 = 50000 * this.width / Math.min(this.width, this.height);
        double a0 = this.ratioB;
        if (a0 < 0)
            a0 = 0;
        else if (a0 > this.x4)
            a0 = this.x4;
        // ratioA may go up to twice the clamped ratioB, so ratioA 60000 with ratioB 25000 is cut
        // to 50000.
        this.x2 = a0 * 2 / 1;

        double ay = this.ratioA;
        if (ay < 0)
            ay = 0;
        else if (ay > this.x2)
            ay = this.x2;

        // With width 200 and height 100, y4 is 50000, so ratioC is capped at 50000.
        this.y4 = 50000 * this.height / Math.min(this.width, this.height);
        double b2 = this.ratioC;
        if (b2 < 0)
            b2 = 0;
        else if (b2 > this.y4)
            b2 = this.y4;
        // The limit for ratioD shrinks as ratioC grows: a smaller side of 100, height 100 and b2
        // 25000 give 100000 - 100 * 25000 / 50 = 50000.
        this.x5 = 100000 - (Math.min(this.width, this.height) * b2 / (this.height / 2));

        double c1 = this.ratioD;
        if (c1 < 0)
            c1 = 0;
        else if (c1 > this.x5)
            c1 = this.x5;

        double wd2 = Helpers.minScaled(this.width, this.height, a0, 100000);
        double wd4 = Helpers.minScaled(this.width, this.height, ay, 200000);
        this.x3 = Helpers.computeLinear(this.width, 2, 0, wd2);
        this.x1 = Helpers.computeLinear(this.width, 2, 0, wd4);
        this.x7 = Helpers.computeLinear(this.width, 2, wd4, 0);
        this.x6 = Helpers.computeLinear(this.width, 2, wd2, 0);

        this.y1 = Helpers.minScaled(this.width, this.height, b2, 100000);
        // y7 sits as far above the bottom edge as y1 sits below the top edge.
        this.y7 = this.height + 0 - y1;

        // Example: c1 48123 with height 100 gives hd4 of about 24.06, which feeds y5 and y6
        // through opposite slots of computeLinear.
        double hd4 = c1 * this.height / 200000;
        this.y5 = Helpers.computeLinear(this.height, 2, 0, hd4);
        this.y6 = Helpers.computeLinear(this.height, 2, hd4, 0);
        }
    @Override public final Rect2 getBounds()
        {
        // Bounds span the full width but only the band's rows y5 to y6, truncated to int.
        return new Rect2(0, (int)(this.y5), (int)(this.width), (int)(this.y6));
        }
    // ---
    public double x1, y1, x3, y4, x2, x4, y5, x5, y6, x6, x7, y7;
    }
// ----------------------------------------------------------------------------------
