/*
 * Returns one fixed closed quadrilateral drawn against its own 5 by 5 size. evaluate has nothing
 * to derive, and getBounds is the box minus its top fifth.
 */
package app.section.shape;

import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import java.util.ArrayList;
import java.util.List;

public class SquareSection extends PathDefinition
{
    @Override
    public final List getPaths()
    {
        var paths=new ArrayList();

        var curPath=new Path2();

        // The constant coordinates below are read against this 5 by 5 size rather than the
        // section's width and height.
        curPath.width = 5.0;
        curPath.height = 5.0;

        curPath.commands.add(new MoveTo(0, 1));
        curPath.commands.add(new LineTo(5, 0));
        curPath.commands.add(new LineTo(5, 5));
        curPath.commands.add(new LineTo(0, 5));
        curPath.commands.add(new CloseCommand());
        paths.add(curPath);

        return paths;
    }

    @Override
    public final void evaluate()
    {
    }

    @Override
    public final Rect2 getBounds()
    {
        // The top is a fifth of height: height 500 gives 100.
        return new Rect2(0, (int)(height/5), (int)width, (int)height);
    }
}
