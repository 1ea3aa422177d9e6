/*
 * Builds one closed four-sided path whose bottom edge spans the full width and whose top edge runs
 * from A to E, set in by the same amount from each side. evaluate derives A, B, C, D, E and F from
 * width, height and braceLimit. getPaths and getBounds only read those fields, so evaluate has to
 * run first or every derived value is still zero.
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

public class BraceSection extends PathDefinition {
    public double A;
    public double B;
    public double C;
    public double D;
    public double E;
    public double F;
    public double oX;
    public double braceLimit = 25000;

    @Override
    public final List<Path2> getPaths() {
        ArrayList<Path2> paths = new ArrayList<Path2>();
        Path2 p = new Path2();

        var cmd = new MoveTo(0, this.height);
        p.commands.add(cmd);
        var cmd2 = new LineTo(this.A, 0);
        p.commands.add(cmd2);
        var cmd3 = new LineTo(this.E, 0);
        p.commands.add(cmd3);
        var cmd4 = new LineTo(this.width, this.height);
        p.commands.add(cmd4);
        var cmd5 = new CloseCommand();
        p.commands.add(cmd5);

        paths.add(p);
        return paths;
    }

    @Override
    public final void evaluate() {
        // B is the ceiling for braceLimit and grows with the aspect ratio: width 200 and height
        // 100 give 50000*200/100 = 100000, while a square gives 50000.
        this.B = 50000 * this.width / Math.min(this.width, this.height);
        // Clamping works on a local copy, so the braceLimit field keeps whatever the caller set.
        double braceLimit = this.braceLimit;
        if (braceLimit < 0)
            braceLimit = 0;
        else if (braceLimit > this.B)
            braceLimit = this.B;

        this.oX = Helpers.minScaled(this.width, this.height, braceLimit, 200000);
        this.A = Helpers.minScaled(this.width, this.height, braceLimit, 100000);
        this.E = this.width + 0 - this.A;
        // With width 300, braceLimit 25000 and B 100000, C = 100*0.25 = 25, and F below becomes
        // 300 - 25 = 275, again symmetric.
        this.C = this.width / 3 * braceLimit / this.B;
        this.D = Helpers.divMulDiv(this.height, 3, braceLimit, this.B);
        this.F = this.width + 0 - this.C;
    }

    @Override
    public final Rect2 getBounds() {
        return new Rect2((int) this.C, (int) this.D, (int) this.F, (int) this.height);
    }
}
