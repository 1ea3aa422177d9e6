/*
 * Supplies one path, a single line from the bottom-left corner to the top-right corner of the box.
 * It has no computed state and no bounds rectangle.
 */
package app.section.shape;

import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;

public class EmptyShape
        extends PathDefinition
{

    @Override
    public final java.util.List getPaths()
    {
        java.util.List paths = new java.util.ArrayList();
        Path2 path = new app.drawing.Path2();
        path.commands.add(new app.drawing.MoveTo(0d, this.height));
        path.commands.add(new app.drawing.LineTo(this.width, 0d));
        paths.add(path);
        return paths;
    }

    /**
     * Returns null rather than a rectangle, so callers must handle a missing bounds box.
     */
    @Override
    public final Rect2 getBounds()
    {
        return null;
    }

    @Override
    public final void evaluate() { }

    public EmptyShape() { }

}
