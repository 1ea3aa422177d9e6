/*
 * Builds one unfilled path for the shape: from the top-left corner across to an adjusted x, down
 * to the bottom edge, then along to the bottom-right corner. evaluate must run before getPaths so
 * that adjustedX reflects the current width and adjustment.
 */
package app.section.shape;

import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.drawing.ShadeMode;
import app.geom.Rect2;

import java.util.ArrayList;
import java.util.List;

public class RectangleGeometry extends PathDefinition
{
    public double adjustment;
    public double adjustedX;
    
    public RectangleGeometry()
    {
        // The default puts the vertical segment at the horizontal middle once evaluate runs.
        adjustment = 50000.0;
    }

    @Override
    public final List getPaths()
    {
        ArrayList list = new ArrayList();
        Path2 path2 = new Path2();
        path2.fill = ShadeMode.None;
        MoveTo moveto = new MoveTo(0.0D, 0.0D);
        path2.commands.add(moveto);
        LineTo lineto = new LineTo(adjustedX, 0.0D);
        path2.commands.add(lineto);
        LineTo lineto1 = new LineTo(adjustedX, height);
        path2.commands.add(lineto1);
        LineTo lineto2 = new LineTo(width, height);
        path2.commands.add(lineto2);
        list.add(path2);
        return list;
    }
    
    @Override
    public final void evaluate()
    {
        // adjustment is a fraction of the width in 1/100000 units
        adjustedX = width * adjustment / 100000.0;
    }

    @Override
    public final Rect2 getBounds()
    {
        // The casts truncate fractional sizes, so a width of 10.7 becomes 10.
        return new Rect2(0, 0, (int)width, (int)height);
    }
}
