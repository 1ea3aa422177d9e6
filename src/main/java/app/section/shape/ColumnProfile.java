/*
 * Builds one filled outline made of two thin vertical bars and a right-pointing arrow whose shaft
 * and head sizes come from two adjustable limits. evaluate clamps loadLimit and secondLimit and
 * turns them into the coordinate fields that getPaths and getBounds read. So evaluate must run
 * after width or height change and before either of the other two methods; until it runs, those
 * fields hold zero.
 */
package app.section.shape;

import app.drawing.Path2;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.CloseCommand;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class ColumnProfile extends PathDefinition {

    public double loadLimit = 50000;
    public double secondLimit = 50000;

    public double stressCap;
    public double leftX;
    public double rightX;
    public double baseY;
    public double topY;
    public double outerX;

    @Override
    public final List getPaths() {
        List _paths = new ArrayList();
        Path2 pp0 = new Path2();
        pp0.commands.add(new MoveTo(0.0D, this.baseY));
        pp0.commands.add(new LineTo(Math.min(this.width, this.height) / 32.0D, this.baseY));
        pp0.commands.add(new LineTo(Math.min(this.width, this.height) / 32.0D, this.topY));
        pp0.commands.add(new LineTo(0.0D, this.topY));
        pp0.commands.add(new CloseCommand());

        pp0.commands.add(new MoveTo(Math.min(this.width, this.height) / 16.0D, this.baseY));
        // Second subpath: a bar from one sixteenth to one eighth of the shorter side.
        pp0.commands.add(new LineTo(Math.min(this.width, this.height) / 8.0D, this.baseY));
        pp0.commands.add(new LineTo(Math.min(this.width, this.height) / 8.0D, this.topY));
        pp0.commands.add(new LineTo(Math.min(this.width, this.height) / 16.0D, this.topY));
        pp0.commands.add(new CloseCommand());

        // Third subpath: the shaft runs from leftX to outerX, then the head reaches out to the tip
        // at (width, height/2) and comes back.
        pp0.commands.add(new MoveTo(this.leftX, this.baseY));
        pp0.commands.add(new LineTo(this.outerX, this.baseY));
        pp0.commands.add(new LineTo(this.outerX, 0.0D));
        pp0.commands.add(new LineTo(this.width, this.height / 2.0D));
        pp0.commands.add(new LineTo(this.outerX, this.height));
        pp0.commands.add(new LineTo(this.outerX, this.topY));
        pp0.commands.add(new LineTo(this.leftX, this.topY));
        pp0.commands.add(new CloseCommand());
        _paths.add(pp0);
        return _paths;
    }

    @Override
    public final void evaluate() {
        // Upper bound for secondLimit: with width 200 and height 100 it is 84375*200/100 = 168750.
        this.stressCap = 84375.0D * (this.width) / Math.min((this.width), this.height);
        double clampedLoad = this.loadLimit;
        // loadLimit is pinned into 0..100000 rather than rejected.
        if (clampedLoad < 0.0D) { clampedLoad = 0.0D; }
        else if (clampedLoad > 100000.0D) { clampedLoad = 100000.0D; }
        double innerX = this.secondLimit;
        if (innerX < 0.0D) { innerX = 0.0D; }
        else if (innerX > this.stressCap) { innerX = this.stressCap; }
        this.leftX = Helpers.minScaled(this.width, this.height, 5.0D, 32.0D);
        double headLength = Helpers.minScaled(this.width, this.height, innerX, 100000.0D);
        // The arrow head starts headLength in from the right edge, which is where its tip sits.
        this.outerX = this.width + 0.0D - headLength;
        // Half the shaft thickness: the default 50000 with height 100 gives 50000*100/200000 = 25.
        double halfShaft = clampedLoad * this.height / 200000.0D;
        this.baseY = Helpers.computeLinear(this.height, 2.0D, 0.0D, halfShaft);
        this.topY = Helpers.computeLinear(this.height, 2.0D, halfShaft, 0.0D);
        // Only getBounds reads this value, and it depends on halfShaft and headLength, so it must
        // stay after both.
        this.rightX = (this.width) + 0.0D - (halfShaft * headLength) / (this.height / 2.0D);
    }

    @Override
    public final Rect2 getBounds() {
        // Casting truncates each coordinate toward zero.
        return new Rect2((int) this.leftX, (int) this.baseY, (int) this.rightX, (int) this.topY);
    }
}
