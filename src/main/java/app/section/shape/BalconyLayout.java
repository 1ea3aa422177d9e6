/*
 * Derives the points of one closed outline from the inherited width and height and two tunable
 * parameters, minHeight and depth. evaluate clamps the parameters and writes every coordinate into
 * the public fields, and getPaths only reads those fields. So evaluate must run after any size or
 * parameter change and before getPaths, or the fields keep zero or stale values.
 */
package app.section.shape;

import java.util.ArrayList;
import java.util.List;
import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.drawing.QuadBezToCommand;
import app.geom.Rect2;
import app.util.Helpers;

public class BalconyLayout extends PathDefinition {
    public double minHeight = 25000.0;
    public double depth = 16667.0;

    public double slabRight;
    public double postRight;
    public double sideY;
    public double postTop;
    public double ledgeY;
    public double maxDepth;
    public double slabLeft;
    public double sideX;
    public double railY;
    public double railX;
    public double postLeft;

    public double ledgeX;
    public double postBottom;

    @Override
    public final List getPaths() {
        List paths = new ArrayList();
        
        Path2 outline = new Path2();
        // The outline starts at (0, height), and the last curve returns to that same point before
        // the close, joining two quadratic curves and four straight segments.
        outline.commands.add(new MoveTo(0.0, height));
        outline.commands.add(new QuadBezToCommand(sideX, sideY, slabLeft, slabRight));
        outline.commands.add(new LineTo(postLeft, 0.0));
        outline.commands.add(new LineTo(width, postTop));
        outline.commands.add(new LineTo(postRight, postBottom));
        outline.commands.add(new LineTo(railX, railY));
        outline.commands.add(new QuadBezToCommand(ledgeX, ledgeY, 0.0, height));
        outline.commands.add(new CloseCommand());
        paths.add(outline);

        return paths;
    }

    @Override
    public final void evaluate() {
        double minHeight = this.minHeight < 1.0 ? 1.0 : this.minHeight > 75000.0 ? 75000.0 : this.minHeight;
        // The depth ceiling grows with the aspect ratio: width 200 and height 100 give
        // 70000·200/100 = 140000.
        maxDepth = 70000.0 * width / Math.min(width, height);
        double depth = this.depth < 0.0 ? 0.0 : this.depth > maxDepth ? maxDepth : this.depth;
        // Scales the clamped minHeight (1..75000) by height in 100000ths: height 100 with the
        // default 25000 gives 25.
        double depthInset = height * minHeight / 100000.0;
        double railInset = Helpers.minScaled(width, height, depth, 100000.0);

        slabLeft = width + 0.0 - railInset;
        slabRight = Math.min(width, height) / 8.0 + 0.0 - 0.0;
        double postHeight = Math.min(width, height) / 8.0;
        // The post and the rail are slanted by the tangent of the same fixed angle, so both
        // offsets share one slope.
        double postSlant = Math.tan(Math.toRadians(6.428571428571429)) * postHeight;
        postLeft = slabLeft + 0.0 - postSlant;
        double railSlant = Math.tan(Math.toRadians(6.428571428571429)) * depthInset;
        railY = slabRight + depthInset - 0.0;
        railX = slabLeft + railSlant - 0.0;
        postRight = railX + postSlant - 0.0;
        postBottom = Math.min(width, height) / 8.0 + railY - 0.0;
        // Half of postBottom, lowered by a twentieth of height: postBottom 40 and height 100 give
        // 20 − 5 = 15.
        postTop = (postBottom + 0.0 - 0.0) * 1.0 / 2.0 + 0.0 - height * 1.0 / 20.0;
        sideY = Helpers.computeLinear(height, 6.0, Helpers.scaledFraction(height, 6.0, 1.0, 1.0), 0.0);
        sideX = width / 6.0;
        double ledgeOffset = Helpers.scaledFraction(height, 6.0, 1.0, 2.0);
        ledgeY = railY + ledgeOffset - 0.0;
        ledgeX = width / 4.0;
    }

    @Override
    public final Rect2 getBounds() {
        return new Rect2(0, 0, (int)width, (int)height);
    }
}
