/*
 * Builds one closed right triangle with corners (0,0), (width,0) and (0,height) whose hypotenuse
 * has a rectangular step cut between (mZ, mW) and (mY, mV). evaluate sizes the step from maxWidth2
 * and then maxWidth1, clamping each against a limit computed from the box, and must run before
 * getPaths.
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

public class TriangleSection4 extends PathDefinition {
    public double mV;
    public double mW;
    public double mX;
    public double mY;
    public double mZ;
    public double maxWidth;
    public double maxWidth1 = 33333;
    public double maxWidth2 = 33333;

    @Override
    public final List<Path2> getPaths() {
        ArrayList<Path2> paths = new ArrayList<Path2>();
        Path2 p = new Path2();

        var cmd = new MoveTo(0, 0);
        p.commands.add(cmd);
        var cmd2 = new LineTo(this.width, 0);
        p.commands.add(cmd2);
        // (mZ, mW) and (mY, mV) both solve y = height - x*height/width, so both lie on the
        // hypotenuse. The path leaves it at one, runs along y = mW and then x = mY, and rejoins it
        // at the other.
        var cmd3 = new LineTo(this.mZ, this.mW);
        p.commands.add(cmd3);
        var cmd4 = new LineTo(this.mY, this.mW);
        p.commands.add(cmd4);
        var cmd5 = new LineTo(this.mY, this.mV);
        p.commands.add(cmd5);
        var cmd6 = new LineTo(0, this.height);
        p.commands.add(cmd6);
        var cmd7 = new CloseCommand();
        p.commands.add(cmd7);

        paths.add(p);
        return paths;
    }

    @Override
    public final void evaluate() {
        // The maxWidth field is the upper limit for maxWidth2; the local variable of the same name
        // shadows it below.
        this.maxWidth = 100000 * this.width / Math.min(this.width, this.height);
        double maxWidth = this.maxWidth2;
        if (maxWidth < 0)
            maxWidth = 0;
        else if (maxWidth > this.maxWidth)
            maxWidth = this.maxWidth;

        this.mY = Helpers.minScaled(this.width, this.height, maxWidth, 100000);
        // mX is the upper limit for maxWidth1, taken from the room left under the first step. A
        // 100-by-100 box with mY 33.333 gives mX = 100000*66.667/100 = 66667.
        this.mX = 100000 * (this.height + 0 - this.mY * this.height / this.width) / Math.min(this.width, this.height);

        maxWidth = this.maxWidth1;
        if (maxWidth < 0)
            maxWidth = 0;
        else if (maxWidth > this.mX)
            maxWidth = this.mX;

        this.mW = Helpers.minScaled(this.width, this.height, maxWidth, 100000);
        this.mZ = this.width + 0 - this.mW * this.width / this.height;
        this.mV = this.height + 0 - this.mY * this.height / this.width;
    }

    @Override
    public final Rect2 getBounds() {
        // The bounds are the full box, whatever size the step is.
        return new Rect2(0, 0, (int) this.width, (int) this.height);
    }
}
