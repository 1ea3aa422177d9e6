package app.section.shape;

import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import java.util.ArrayList;
import java.util.List;

/**
 * Section shape for a fixed triangle.
 * <p>
 * getPaths emits one triangle path in a local 2 by 2 coordinate space with
 * vertices at (0,0), (2,0) and (1,2). The bounds are derived from the
 * section width and height: from a quarter of the width to stepWidth
 * (three quarters of the width) and from 0 to half the height.
 */
public class TriangleBracket extends PathDefinition
{
    public double stepWidth;

    @Override
    public final List getPaths()
    {
        List<Path2> paths = new ArrayList<>();
        Path2       path  = new Path2();
        // The vertices use this fixed 2 by 2 space, not section units, so evaluate() has no effect
        // on the path.
        path.width        = path.height = 2.0;
        path.commands.add(new MoveTo(0.0, 0.0));
        path.commands.add(new LineTo( 2.0, 0.0));
        path.commands.add(new LineTo( 1.0, 2.0));
        path.commands.add(new CloseCommand());
        paths.add(path);
        return paths;
    }

    @Override
    public final void evaluate()
    {
        // Example: width 200 gives stepWidth 150.
        stepWidth  = width * 3.0 / 4.0;
    }

    @Override
    public final Rect2 getBounds()
    {
        // stepWidth comes from evaluate(), so that must run first. Example: width 200 and height
        // 90 give (50, 0, 150, 45), since the casts truncate.
        return new Rect2((int) (width / 4.0), 0, (int) stepWidth,
                         (int) (height / 2.0));
    }
}
