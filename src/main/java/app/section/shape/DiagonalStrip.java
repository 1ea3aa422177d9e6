/*
 * Describes one closed shape: from the bottom-left corner an arc command, a line to the
 * bottom-right corner, then a close. evaluate derives shiftX and shiftY from angle 225 with the
 * full width and height. Only getBounds reads them, so evaluate must run before getBounds.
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

public class DiagonalStrip extends PathDefinition {
    public double shiftX;
    public double shiftY;

    @Override
    public final List getPaths() {
        ArrayList paths = new ArrayList();
        Path2 path = new Path2();
        MoveTo start = new MoveTo(0.0D, this.height);
        path.commands.add(start);
        ArcToCommand arc = new ArcToCommand(this.width, this.height, 1.08E7D, 5400000.0D);
        path.commands.add(arc);
        LineTo line = new LineTo(this.width, this.height);
        path.commands.add(line);
        CloseCommand close = new CloseCommand();
        path.commands.add(close);
        paths.add(path);
        return paths;
    }

    @Override
    public final void evaluate() {
        double offsetX = Helpers.cosScaled(225.0D, this.width);
        double offsetY = Helpers.sinScaled(225.0D, this.height);
        this.shiftX = this.width + offsetX - 0.0D;
        this.shiftY = this.height + offsetY - 0.0D;
    }

    /**
     * Only the first two arguments use the shifts; the last two are the raw width and height. All
     * four are truncated toward zero by the casts.
     */
    @Override
    public final Rect2 getBounds() {
        return new Rect2((int)this.shiftX, (int)this.shiftY, (int)this.width, (int)this.height);
    }
}
