/*
 * Builds a filled shape and its outline. Each starts at the bottom-right corner, runs an arc, a
 * straight line to the left edge at splitY, then a second arc; the fill closes, the outline stays
 * open. evaluate clamps limit, derives splitY, then the three bound coordinates, so it must run
 * before getPaths and getBounds.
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

public class TrapezoidBlock extends PathDefinition {
    /**
     * Input; evaluate clamps a copy to between 0 and the bound it stores in scaleLimit, leaving
     * limit itself unchanged.
     */
    public double limit = 8333.0D;
    public double leftEdgeX;
    public double bottomY;
    public double topY;
    public double splitY;
    public double scaleLimit;

    @Override
    public final List getPaths() {
        ArrayList paths = new ArrayList();
        Path2 fillPath = new Path2();
        fillPath.extrusionOk = false;
        fillPath.stroke = false;
        MoveTo fillStart = new MoveTo(this.width, this.height);
        fillPath.commands.add(fillStart);
        ArcToCommand fillLowerArc = new ArcToCommand(this.width, this.splitY, 5400000.0D, 5400000.0D);
        fillPath.commands.add(fillLowerArc);
        LineTo fillLine = new LineTo(0.0D, this.splitY);
        fillPath.commands.add(fillLine);
        ArcToCommand fillUpperArc = new ArcToCommand(this.width, this.splitY, 1.08E7D, 5400000.0D);
        CloseCommand fillClose = Helpers.addAndReturn(fillPath.commands, fillUpperArc);
        // fillPath and its CloseCommand go to Helpers.addBoth, whose returned Path2 becomes the
        // outline. The outline ends after its second arc with no close.
        Path2 outlinePath = Helpers.addBoth(fillPath.commands, fillClose, paths, fillPath);
        outlinePath.fill = ShadeMode.None;
        MoveTo outlineStart = new MoveTo(this.width, this.height);
        outlinePath.commands.add(outlineStart);
        ArcToCommand outlineLowerArc = new ArcToCommand(this.width, this.splitY, 5400000.0D, 5400000.0D);
        outlinePath.commands.add(outlineLowerArc);
        LineTo outlineLine = new LineTo(0.0D, this.splitY);
        outlinePath.commands.add(outlineLine);
        ArcToCommand outlineUpperArc = new ArcToCommand(this.width, this.splitY, 1.08E7D, 5400000.0D);
        outlinePath.commands.add(outlineUpperArc);
        paths.add(outlinePath);
        return paths;
    }

    @Override
    public final void evaluate() {
        // The bound grows as the box gets taller than wide: width 200 and height 100 give
        // 100*50000/100 = 50000, while width 50 and height 100 give 100000. With height 0 the
        // result is NaN, so neither comparison holds and limit passes through unclamped.
        double maxLimit = this.height * 50000.0D / Math.min(this.width, this.height);
        this.scaleLimit = maxLimit;
        double clampedLimit = this.limit;
        if(clampedLimit < 0.0D) {
            clampedLimit = 0.0D;
        } else if(clampedLimit > maxLimit) {
            clampedLimit = maxLimit;
        }

        // For the 200 by 100 box the default 8333 is below the 50000 bound, so it reaches
        // minScaled as is, over 100000.
        this.splitY = Helpers.minScaled(this.width, this.height, clampedLimit, 100000.0D);
        double offsetX = Helpers.cosScaled(45.0D, this.width);
        double offsetY = Helpers.sinScaled(45.0D, this.splitY);
        // These three values are read only by getBounds. offsetY scales with splitY, so a larger
        // limit moves both bottomY and topY.
        this.leftEdgeX = this.width + 0.0D - offsetX;
        this.bottomY = this.splitY + 0.0D - offsetY;
        this.topY = 0.0D + this.height + offsetY - this.splitY;
    }

    @Override
    public final Rect2 getBounds() {
        return new Rect2((int)this.leftEdgeX, (int)this.bottomY, (int)this.width, (int)this.topY);
    }
}
