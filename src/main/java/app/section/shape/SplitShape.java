/*
 * Draws a rectangle with a smaller rectangle inside it, the inner one pushed in by the same inset
 * on every side. evaluate() clamps splitOffset, computes the inset and sets the split fields,
 * which getPaths() and getBounds() then read.
 */
package app.section.shape;

import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;

public class SplitShape
        extends PathDefinition
{

    @Override
    public final java.util.List getPaths()
    {
        java.util.List paths = new java.util.ArrayList();
        Path2 path = new app.drawing.Path2();
        path.commands.add(new app.drawing.MoveTo(0d, 0d));
        path.commands.add(new app.drawing.LineTo(this.width, 0d));
        path.commands.add(new app.drawing.LineTo(this.width, this.height));
        path.commands.add(new app.drawing.LineTo(0d, this.height));
        path.commands.add(new app.drawing.CloseCommand());
        // The inner rectangle goes down, right and up, the opposite direction to the outer one;
        // under a nonzero fill rule that leaves it as a hole.
        path.commands.add(new app.drawing.MoveTo(this.splitTop, this.splitTop));
        path.commands.add(new app.drawing.LineTo(this.splitTop, this.splitBottom));
        path.commands.add(new app.drawing.LineTo(this.splitRight, this.splitBottom));
        path.commands.add(new app.drawing.LineTo(this.splitRight, this.splitTop));
        path.commands.add(new app.drawing.CloseCommand());
        paths.add(path);
        return paths;
    }

    @Override
    public final Rect2 getBounds()
    {
        // Bounds are the inner rectangle, using splitTop for both its left and top edge because
        // the inset is equal on all sides.
        return new Rect2((int)this.splitTop, (int)this.splitTop, (int)this.splitRight, (int)this.splitBottom);
    }

    public double splitBottom;

    public double splitRight;

    public double splitOffset = 12500d;

    public double splitTop;

    @Override
    public final void evaluate()
    {
        // Clamps splitOffset to 0..50000, so 60000 becomes 50000 before it is passed to
        // Helpers.minScaled.
        double clamped;
        if (this.splitOffset < 0d)
        {
            clamped = 0d;
        }
        else if (this.splitOffset > 50000d)
        {
            clamped = 50000d;
        }
        else
        {
            clamped = this.splitOffset;
        }
        double inset = app.util.Helpers.minScaled(this.width, this.height, clamped, 100000d);
        this.splitTop = inset;
        // Subtracting the inset from width and height makes the inner rectangle symmetric within
        // the outer one.
        this.splitRight = this.width + 0d - inset;
        this.splitBottom = this.height + 0d - inset;
    }

    public SplitShape() { }

}
