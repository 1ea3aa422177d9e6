/*
 * Builds two paths for a box of size width by height: a closed rectangle over the full box, then
 * an open, unfilled polyline through three computed points. evaluate turns the six ratio fields,
 * read as 100000ths of width or height, into those points. It must run after width and height are
 * set and before getPaths, or the polyline uses stale or zero coordinates. getBounds reports the
 * whole box whatever the points are.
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
public class ZoneFiveLayout extends PathDefinition
    {
    /**
     * Ratios are in 100000ths: the A, C and E values scale height, and the B, D and F values scale
     * width. Negative defaults such as -8333 place the points left of x = 0, outside the box.
     */
    public double ratioA = 18750;   //default   
    public double ratioB = -8333;   //default   
    public double ratioC = 18750;   //default   
    public double ratioD = -16667;   //default
    public double ratioE = 112500;   //default   
    public double ratioF = -46667;   //default   

    // --- abstract interface ---
    @Override() public final List<Path2> getPaths()
        {
        List<Path2> result = new ArrayList<Path2>();
        Path2 help = new Path2();
        help.extrusionOk = false;
        MoveTo moveTo = new MoveTo(0, 0);
        help.commands.add(moveTo);
        LineTo lineTo1 = new LineTo(this.width, 0);
        help.commands.add(lineTo1);
        LineTo lineTo2 = new LineTo(this.width, this.height);
        help.commands.add(lineTo2);
        LineTo lineTo3 = new LineTo(0, this.height);
        // Helpers.addAndReturnL receives the last corner and yields a CloseCommand, which addBoth
        // takes along with result. The Path2 that addBoth returns is the one configured next, so
        // the rectangle and the polyline are separate paths.
        CloseCommand close = Helpers.addAndReturnL(help.commands, lineTo3);
        Path2 helpagain = Helpers.addBoth(help.commands, close, result, help);
        helpagain.extrusionOk = false;
        helpagain.fill = ShadeMode.None;
        // This path gets no CloseCommand, so the three points stay an open line.
        MoveTo moveTo2 = new MoveTo(this.pointX1, this.pointY1);
        helpagain.commands.add(moveTo2);
        LineTo lineTo4 = new LineTo(this.pointX2, this.pointY2);
        helpagain.commands.add(lineTo4);
        LineTo lineTo5 = new LineTo(this.pointX3, this.pointY3);
        helpagain.commands.add(lineTo5);
        result.add(helpagain);
        return result;
        }
    @Override public final void evaluate()
        {
        // Example: width 1000 and height 800 with the defaults give (-83.33, 150), (-166.67, 150)
        // and (-466.67, 900). Nothing clamps the ratios, so any value passes straight through.
        this.pointY1 = this.height * ratioA / 100000;
        this.pointX1 = this.width * ratioB / 100000;
        this.pointY2 = this.height * ratioC / 100000;
        this.pointX2 = this.width * ratioD / 100000;
        this.pointY3 = this.height * ratioE / 100000;
        this.pointX3 = this.width * ratioF / 100000;
        }
    @Override public final Rect2 getBounds()
        {
        return new Rect2(0, 0, (int)(this.width), (int)(this.height));
        }
    // ---
    public double pointX1, pointY1, pointX2, pointY2, pointX3, pointY3;
}
// ----------------------------------------------------------------------------------
