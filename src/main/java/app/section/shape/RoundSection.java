/*
 * Draws one closed triangle whose base lies along the bottom edge and whose apex sits on the top
 * edge at offsetX. evaluate derives offsetX from heightLimit, clamped to [0, 100000] as a share of
 * the width. It also sets halfWidth and arcEndX, which getBounds reads, so it must run first.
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

public class RoundSection extends PathDefinition {

    /**
     * Horizontal position of the apex relative to the width, clamped to [0, 100000].
     */
    public double heightLimit = 50000;

    public double arcEndX;

    public double halfWidth;

    public double offsetX;

    @Override
    public final List<Path2> getPaths() {
        final List<Path2> paths = new ArrayList<>();

        shade:
        {
            final Path2 path = new Path2();

            MoveTo moveTo = new MoveTo(0, height);
            path.commands.add(moveTo);

            LineTo p1 = new LineTo(offsetX, 0);
            path.commands.add(p1);

            LineTo p2 = new LineTo(width, height);
            path.commands.add(p2);

            CloseCommand close = new CloseCommand();
            path.commands.add(close);

            paths.add(path);
        }

        return paths;
    }

    @Override
    public final void evaluate() {
        // The clamp keeps the apex between x = 0 and x = width.
        double h = this.heightLimit < 0 ? 0 : (this.heightLimit > 100000 ? 100000 : this.heightLimit);

        // halfWidth is half of offsetX, the x of the midpoint of the left side. With width 200 and
        // the default 50000, offsetX is 100 and halfWidth is 50.
        halfWidth = this.width * h / 200000;
        offsetX = h * this.width / 100000 / 1;

        arcEndX = app.util.Helpers.computeLinear(width, 2, halfWidth, 0);
   }

    @Override
    public final Rect2 getBounds() {
        // The top is half the height, the level where the midpoints of the two sloped sides lie.
        return new Rect2((int) halfWidth, (int) (height / 2), (int) arcEndX, (int) height);
    }

}
