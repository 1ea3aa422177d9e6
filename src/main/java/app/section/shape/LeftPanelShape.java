/*
 * Draws a rounded tab in its own 6 by 6 coordinate space and exposes the part to its right as a
 * bounds box. getBounds() reads leftWidth, so evaluate() must run before it.
 */
package app.section.shape;

import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;

public class LeftPanelShape
        extends PathDefinition
{

    @Override
    public final java.util.List getPaths()
    {
        java.util.List paths = new java.util.ArrayList();
        Path2 path = new app.drawing.Path2();
        // Setting the path's own width and height to 6 makes the commands below use 0..6
        // coordinates no matter how large the shape is drawn.
        path.height = 6d;
        path.width = 6d;
        path.commands.add(new app.drawing.MoveTo(0d, 3d));
        path.commands.add(new app.drawing.LineTo(1d, 0d));
        path.commands.add(new app.drawing.LineTo(5d, 0d));
        // From (5, 0) this draws a half-ellipse with radii 1 and 3, starting at 270 degrees and
        // sweeping 180, so it ends at (5, 6) and rounds the right side.
        path.commands.add(new app.drawing.ArcToCommand(1d, 3d, 270d * 60000d, 180d * 60000d));
        path.commands.add(new app.drawing.LineTo(1d, 6d));
        path.commands.add(new app.drawing.CloseCommand());
        paths.add(path);
        return paths;
    }

    /**
     * Starts one sixth of the way across. With width 60, x is 10 and leftWidth is 50; the int
     * casts truncate fractions.
     */
    @Override
    public final Rect2 getBounds()
    {
        return new Rect2((int)(this.width / 6d), 0, (int)this.leftWidth, (int)this.height);
    }

    public double leftWidth;

    @Override
    public final void evaluate()
    {
        // Five sixths of width, so the bounds skip only the leftmost sixth.
        this.leftWidth = this.width * 5d / 6d;
    }

    public LeftPanelShape() { }

}
