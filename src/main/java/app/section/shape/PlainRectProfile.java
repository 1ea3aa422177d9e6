/*
 * Draws one open, unfilled curve: a single cubic Bézier from the top-left corner (0,0) to the
 * bottom-right (width,height). Its control points at (width/2, 0) and (width, height/2) pull it
 * toward the top-right.
 */
package app.section.shape;

import app.drawing.Path2;
import app.drawing.CubicBezToCommand;
import app.drawing.MoveTo;
import app.drawing.PathDefinition;
import app.drawing.ShadeMode;
import app.geom.Rect2;
import java.util.ArrayList;
import java.util.List;

public class PlainRectProfile extends PathDefinition {
    
    @Override
    public final List getPaths() {
        List _paths = new ArrayList();
        Path2 pp0;
        (pp0 = new Path2()).fill = ShadeMode.None;
        pp0.commands.add(new MoveTo(0.0D, 0.0D));
        pp0.commands.add(new CubicBezToCommand(this.width / 2.0D, 0.0D, this
        .width, this.height / 2.0D, this.width, this.height));
        _paths.add(pp0);

        return _paths;
    }

    /**
     * Nothing is derived here, since getPaths reads only width and height.
     */
    @Override
    public final void evaluate() {}

    @Override
    public final Rect2 getBounds() {
        return new Rect2(0, 0, (int) this.width, (int) this.height);
    }
}
