/*
 * Draws a diamond through the edge midpoints of a 2-by-2 path grid. The reported bounds are the
 * central half of the shape's box, and their far corner is the one evaluate stores.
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

@SuppressWarnings("serial")
public class SquareShape extends PathDefinition {

  public double innerWidth;

  public double innerHeight;

  public SquareShape() {}

  @Override
  @SuppressWarnings("unchecked")
  public final List getPaths() {
    final List paths = new ArrayList();
    final Path2 path = new Path2();
    path.width = path.height = 2.0;
    path.commands.add(new MoveTo(0, 1));
    path.commands.add(new LineTo(1, 0));
    path.commands.add(new LineTo(2, 1));
    path.commands.add(new LineTo(1, 2));
    path.commands.add(new CloseCommand());
    paths.add(path);
    return paths;
  }

  @Override
  public final void evaluate() {
    innerWidth = width * 3 / 4;
    innerHeight = height * 3 / 4;
  }

  @Override
  public final Rect2 getBounds() {
    // For width 100, the left edge is 25 and the right value is 75. The quarter offset is computed
    // here, but the three-quarter value comes from evaluate, so evaluate must run first.
    return new Rect2((int) (width / 4), (int) (height / 4), (int) innerWidth, (int) innerHeight);
  }
}
