/*
 * Draws a closed outline on a fixed 21600 grid: a straight top edge, an arc, a straight bottom
 * edge and a second arc. evaluate scales an inner bounds rectangle from the same grid to the
 * current width and height, and getBounds reads the fields it sets.
 */
package app.section.shape;

import app.drawing.ArcToCommand;
import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"serial"})
public class RegionA extends PathDefinition {

  public double leftX;

  public double topY;

  public double rightX;

  public double bottomY;

  public RegionA() {

  }

  @Override
  @SuppressWarnings("unchecked")
  public final List getPaths() {
    final List paths = new ArrayList();
    final Path2 path = new Path2();
    path.width = path.height = 21600.0;
    path.commands.add(new MoveTo(3475, 0));
    path.commands.add(new LineTo(18125, 0));
    path.commands.add(new ArcToCommand(3475, 10800, 16200000, 10800000));
    path.commands.add(new LineTo(3475, 21600));
    path.commands.add(new ArcToCommand(3475, 10800, 5400000, 10800000));
    path.commands.add(new CloseCommand());
    paths.add(path);
    return paths;
  }

  @Override
  public final void evaluate() {
    // width is a double, so the product stays in floating point. For width 432, leftX is 1018 *
    // 432 / 21600 = 20.36, which getBounds truncates to 20.
    leftX = 1018 * width / 21600;
    rightX = 20582 * width / 21600;
    topY = 3163 * height / 21600;
    bottomY = 18437 * height / 21600;
  }
  
  @Override
  public final Rect2 getBounds() {
    return new Rect2((int)leftX, (int)topY, (int)rightX, (int)bottomY);
  }
}
