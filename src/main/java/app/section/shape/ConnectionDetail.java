/*
 * Draws a connection symbol inside a full-frame box. The same inner polygon appears in three paths
 * in a row: one with stroke off, one darkened with stroke off, and one with fill None that also
 * carries three short line segments. A last path traces the whole frame. evaluate derives every
 * corner from one span value and a centring offset b, and getPaths only reads those fields, so
 * evaluate has to run first. Paths are listed in the order they are added.
 */
package app.section.shape;

import app.drawing.Path2;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.PathDefinition;
import app.drawing.ShadeMode;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class ConnectionDetail extends PathDefinition {
    
    public double bottomY;
    public double innerX;
    public double innerTopY;
    public double midY;
    public double rightX;
    public double leftX;
    public double topY;
    public double innerRightX;
    public double innerLeftX;
    public double innerHighY;
    public double innerLowY;

    @Override
    public final List getPaths() {
        // Shared by the third and fourth paths so both stay unfilled.
        ShadeMode fill = ShadeMode.None;
        List _paths = new ArrayList();
        Path2 pp0 = new Path2();
        pp0.extrusionOk = false;
        pp0.stroke = false;
        // The first path opens with the whole frame as one subpath, ahead of the polygon.
        pp0.commands.add(new MoveTo(0.0D, 0.0D));
        pp0.commands.add(new LineTo(this.width, 0.0D));
        pp0.commands.add(new LineTo(this.width, this.height));
        pp0.commands.add(Helpers.addAndReturnL(pp0.commands, new LineTo(0.0D, this.height)));
        pp0.commands.add(new MoveTo(this.leftX, this.topY));
        pp0.commands.add(new LineTo(this.leftX, this.midY));
        pp0.commands.add(new LineTo(this.rightX, this.midY));
        pp0.commands.add(new LineTo(this.innerLeftX, this.innerLowY));
        pp0.commands.add(new LineTo(this.innerLeftX, this.innerHighY));
        // adds the closing line, closes the path, stores it and starts the next one
        pp0 = Helpers.finishPath(pp0.commands, Helpers.addAndReturnL(pp0.commands, new LineTo(this.rightX, this.topY)), _paths, pp0);
        pp0.extrusionOk = false;
        pp0.fill = ShadeMode.Darken;
        pp0.stroke = false;
        pp0.commands.add(new MoveTo(this.leftX, this.topY));
        pp0.commands.add(new LineTo(this.leftX, this.midY));
        pp0.commands.add(new LineTo(this.rightX, this.midY));
        pp0.commands.add(new LineTo(this.innerLeftX, this.innerLowY));
        pp0.commands.add(new LineTo(this.innerLeftX, this.innerHighY));
        pp0 = Helpers.finishPath(pp0.commands, Helpers.addAndReturnL(pp0.commands, new LineTo(this.rightX, this.topY)), _paths, pp0);
        pp0.extrusionOk = false;
        pp0.fill = fill;
        pp0.commands.add(new MoveTo(this.leftX, this.topY));
        pp0.commands.add(new LineTo(this.rightX, this.topY));
        pp0.commands.add(new LineTo(this.innerLeftX, this.innerHighY));
        pp0.commands.add(new LineTo(this.innerLeftX, this.innerLowY));
        pp0.commands.add(new LineTo(this.rightX, this.midY));
        pp0.commands.add(Helpers.addAndReturnL(pp0.commands, new LineTo(this.leftX, this.midY)));
        // Three separate segments from innerX to innerRightX: the first runs from topY to
        // innerTopY, the middle one stays at height/2, and the last runs from midY to bottomY.
        pp0.commands.add(new MoveTo(this.innerX, this.topY));
        pp0.commands.add(new LineTo(this.innerRightX, this.innerTopY));
        pp0.commands.add(new MoveTo(this.innerX, this.height / 2.0D));
        pp0.commands.add(new LineTo(this.innerRightX, this.height / 2.0D));
        pp0.commands.add(new MoveTo(this.innerX, this.midY));
        pp0.commands.add(new LineTo(this.innerRightX, this.bottomY));
        _paths.add(pp0);
        // A fresh Path2 for the frame outline, so none of the settings from the path above carry
        // over.
        pp0 = new Path2();
        pp0.fill = fill;
        pp0.commands.add(new MoveTo(0.0D, 0.0D));
        pp0.commands.add(new LineTo(this.width, 0.0D));
        pp0.commands.add(new LineTo(this.width, this.height));
        pp0.commands.add(Helpers.addAndReturnL(pp0.commands, new LineTo(0.0D, this.height)));
        _paths.add(pp0);
        return _paths;
    }

    @Override
    public final void evaluate() {
        double b = Helpers.minScaled(this.width, this.height, 3.0D, 8.0D);
        this.innerHighY = Helpers.computeLinear(this.height, 2.0D, 0.0D, b);
        this.innerLowY = Helpers.computeLinear(this.height, 2.0D, b, 0.0D);
        this.leftX = Helpers.computeLinear(this.width, 2.0D, 0.0D, b);
        this.innerRightX = Helpers.computeLinear(this.width, 2.0D, b, 0.0D);
        // Every offset below is a fraction of span added to innerHighY or leftX. With span 64 they
        // are innerTopY +8, topY +20, midY +44, bottomY +56, rightX +20, innerLeftX +40 and innerX
        // +48.
        double span = Helpers.minScaled(this.width, this.height, 3.0D, 4.0D);
        // topY and rightX share this offset, so the vertical and horizontal offsets of that corner
        // match.
        double boxOffset = 5.0D * span / 16.0D;
        // For a positive span the y values keep the order innerHighY < innerTopY < topY < midY <
        // bottomY.
        this.innerTopY = 1.0D * span / 8.0D + this.innerHighY - 0.0D;
        this.topY = this.innerHighY + boxOffset - 0.0D;
        this.midY = this.innerHighY + 11.0D * span / 16.0D - 0.0D;
        this.bottomY = this.innerHighY + span * 7.0D / 8.0D - 0.0D;
        this.rightX = boxOffset + this.leftX - 0.0D;
        this.innerLeftX = 5.0D * span / 8.0D + this.leftX - 0.0D;
        this.innerX = this.leftX + 3.0D * span / 4.0D - 0.0D;
    }

    @Override
    public final Rect2 getBounds() {
        // The bounds cover the whole frame, not just the polygon.
        return new Rect2(0, 0, (int) this.width, (int) this.height);
    }
}
