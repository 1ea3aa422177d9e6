/*
 * Builds one closed outline of the box with only the top-right corner rounded, using a radius mY
 * derived from maxWidth. evaluate must run before getPaths and getBounds, which read only mX, mY
 * and mZ.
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

public class SlopedFlangeSection extends PathDefinition {
    @Override
    public final List<Path2> getPaths() {
        ArrayList<Path2> paths = new ArrayList<Path2>();
        Path2 p = new Path2();

        MoveTo cmd = new MoveTo(0, 0);
        p.commands.add(cmd);
        LineTo cmd2 = new LineTo(this.mX, 0);
        p.commands.add(cmd2);
        // The arc starts where the top edge stops at width - mY and turns down into the right
        // edge. The next line then runs straight to the bottom-right corner.
        ArcToCommand cmd3 = new ArcToCommand(this.mY, this.mY, 16200000, 5400000);
        p.commands.add(cmd3);
        LineTo cmd4 = new LineTo(this.width, this.height);
        p.commands.add(cmd4);
        LineTo cmd5 = new LineTo(0, this.height);
        p.commands.add(cmd5);
        CloseCommand cmd6 = new CloseCommand();
        p.commands.add(cmd6);

        paths.add(p);
        return paths;
    }

    public double mX;
    public double mY;
    public double mZ;
    public double maxWidth = 16667;

    @Override
    public final void evaluate() {
        // maxWidth is clamped into 0..50000 on a local copy. minVal is reused: first as the lower
        // bound, then as the denominator 100000.
        double maxWidth2 = this.maxWidth;
        double minVal = 0.0D;
        if (maxWidth2 < 0.0D) {
            maxWidth2 = minVal;
        } else {
            double maxVal = 50000.0D;
            if (maxWidth2 > maxVal)
                maxWidth2 = 50000.0D;
        }

        minVal = 100000.0D;
        double maxVal = Helpers.minScaled(this.width, this.height, maxWidth2, minVal);
        this.mY = maxVal;
        this.mX = this.width + 0 - this.mY;
        // The bounds' right edge is pulled in by 29289/100000 of the radius, so mY 30 gives mZ =
        // width - 8.7867.
        this.mZ = this.width + 0 - this.mY * 29289 / minVal;
    }

    @Override
    public final Rect2 getBounds() {
        return new Rect2(0, 0, (int)this.mZ, (int)this.height);
    }


}
