/*
 * Draws a box with one inset corner as three shaded faces plus an outline. evaluate() clamps scale
 * and computes one inset from Helpers.minScaled, and the region fields built from it place every
 * corner. The front face is filled plainly, the right side with DarkenLess and the top with
 * LightenLess, all unstroked and not extrudable. A final unfilled path strokes the outer edge and
 * the inner seams. Because getPaths() and getBounds() read the region fields, evaluate() must run
 * first.
 */
package app.section.shape;

import app.drawing.CloseCommand;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;

public class ScaledRegion
        extends PathDefinition
{

    /**
     * Builds each face in turn; the Path2 returned by Helpers.addBoth is the next face to fill,
     * and outlinePath alone is added to the list directly.
     */
    @Override
    public final java.util.List getPaths()
    {
        java.util.List paths = new java.util.ArrayList();
        Path2 frontPath = new app.drawing.Path2();
        frontPath.extrusionOk = false;
        frontPath.stroke = false;
        // The front face runs from (0, regionTop) to (regionRight, height), the lower-left
        // rectangle left after the inset.
        frontPath.commands.add(new app.drawing.MoveTo(0d, this.regionTop));
        frontPath.commands.add(new app.drawing.LineTo(this.regionRight, this.regionTop));
        frontPath.commands.add(new app.drawing.LineTo(this.regionRight, this.height));
        CloseCommand frontClose = app.util.Helpers.addAndReturnL(frontPath.commands,
                                                                 new app.drawing.LineTo(0d, this.height));
        Path2 sidePath = app.util.Helpers.addBoth(frontPath.commands, frontClose, paths, frontPath);
        sidePath.extrusionOk = false;
        sidePath.fill = app.drawing.ShadeMode.DarkenLess;
        sidePath.stroke = false;
        // The side face joins the front's top-right corner to the box's top-right corner and runs
        // down to regionBottom.
        sidePath.commands.add(new app.drawing.MoveTo(this.regionRight, this.regionTop));
        sidePath.commands.add(new app.drawing.LineTo(this.width, 0d));
        sidePath.commands.add(new app.drawing.LineTo(this.width, this.regionBottom));
        CloseCommand sideClose = app.util.Helpers.addAndReturnL(sidePath.commands,
                                                                new app.drawing.LineTo(this.regionRight, this
                                                                                .height));
        Path2 topPath = app.util.Helpers.addBoth(sidePath.commands, sideClose, paths, sidePath);
        topPath.extrusionOk = false;
        topPath.fill = app.drawing.ShadeMode.LightenLess;
        topPath.stroke = false;
        topPath.commands.add(new app.drawing.MoveTo(0d, this.regionTop));
        // regionTop is used here as an x value; since it equals the inset, this point sits inset
        // from the left edge of the top line.
        topPath.commands.add(new app.drawing.LineTo(this.regionTop, 0d));
        topPath.commands.add(new app.drawing.LineTo(this.width, 0d));
        CloseCommand topClose = app.util.Helpers.addAndReturnL(topPath.commands,
                                                               new app.drawing.LineTo(this.regionRight, this.regionTop));
        Path2 outlinePath = app.util.Helpers.addBoth(topPath.commands, topClose, paths, topPath);
        outlinePath.extrusionOk = false;
        outlinePath.fill = app.drawing.ShadeMode.None;
        // First subpath traces the six-sided outer edge of the shape.
        outlinePath.commands.add(new app.drawing.MoveTo(0d, this.regionTop));
        outlinePath.commands.add(new app.drawing.LineTo(this.regionTop, 0d));
        outlinePath.commands.add(new app.drawing.LineTo(this.width, 0d));
        outlinePath.commands.add(new app.drawing.LineTo(this.width, this.regionBottom));
        outlinePath.commands.add(new app.drawing.LineTo(this.regionRight, this.height));
        outlinePath.commands.add(
                app.util.Helpers.addAndReturnL(outlinePath.commands, new app.drawing.LineTo(0d, this.height)));
        // The later subpaths stroke the seams between the faces: the front's top edge, the
        // diagonal to the top-right corner, and the front's right edge.
        outlinePath.commands.add(new app.drawing.MoveTo(0d, this.regionTop));
        outlinePath.commands.add(new app.drawing.LineTo(this.regionRight, this.regionTop));
        outlinePath.commands.add(new app.drawing.LineTo(this.width, 0d));
        outlinePath.commands.add(new app.drawing.MoveTo(this.regionRight, this.regionTop));
        outlinePath.commands.add(new app.drawing.LineTo(this.regionRight, this.height));
        paths.add(outlinePath);
        return paths;
    }

    public double regionBottom;

    public double regionRight;

    public double regionTop;

    /**
     * Taken as a fraction of 100000 of the smaller side (through Helpers.minScaled); the default
     * 25000 with the same ratio would be a quarter.
     */
    public double scale = 25000d;

    /**
     * Bounds are the front face only, from (0, regionTop) to (regionRight, height), with int
     * truncation.
     */
    @Override
    public final Rect2 getBounds()
    {
        return new Rect2(0, (int)this.regionTop, (int)this.regionRight, (int)this.height);
    }

    @Override
    public final void evaluate()
    {
        // Clamps scale to 0..100000: -5 becomes 0 and 150000 becomes 100000.
        double clamped;
        if (this.scale < 0)
        {
            clamped = 0;
        }
        else if (this.scale > 100000d)
        {
            clamped = 100000d;
        }
        else
        {
            clamped = this.scale;
        }
        double inset = app.util.Helpers.minScaled(this.width, this.height, clamped, 100000d);
        this.regionTop = inset;
        // The same inset is taken off the bottom and right, so the three faces share one depth.
        this.regionBottom = this.height + 0 - inset;
        this.regionRight = this.width + 0 - inset;
    }

    public ScaledRegion() { }

}
