/*
 * Draws a closed zigzag outline on a fixed 21600 grid, together with a smaller inner bounds
 * rectangle scaled to the current size. evaluate stores the four bound edges that getBounds reads,
 * so it must run before getBounds.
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

@SuppressWarnings({"serial"})
public class RegionB extends PathDefinition {

  public double leftX;

  public double topY;

  public double rightX;

  public double bottomY;

  public RegionB() {

  }

  @Override
  @SuppressWarnings("unchecked")
  public final List getPaths() {
    final List paths = new ArrayList();
    final Path2 path = new Path2();
    path.width = path.height = 21600.0;
    // Eleven vertices run from the top edge down to the bottom-right corner and then back to the
    // left edge. CloseCommand then joins the last vertex to the first.
    path.commands.add(new MoveTo(8472, 0));
    path.commands.add(new LineTo(12860, 6080));
    path.commands.add(new LineTo(11050, 6797));
    path.commands.add(new LineTo(16577, 12007));
    path.commands.add(new LineTo(14767, 12877));
    path.commands.add(new LineTo(21600, 21600));
    path.commands.add(new LineTo(10012, 14915));
    path.commands.add(new LineTo(12222, 13987));
    path.commands.add(new LineTo(5022, 9705));
    path.commands.add(new LineTo(7602, 8382));
    path.commands.add(new LineTo(0, 3890));
    path.commands.add(new CloseCommand());
    paths.add(path);
    return paths;
  }

  @Override
  public final void evaluate() {
    // For width and height 216, the bounds are 87.57, 74.37, 139.17 and 142.77. getBounds
    // truncates these to 87, 74, 139 and 142.
    leftX = 8757 * width / 21600;
    rightX = 13917 * width / 21600;
    topY = 7437 * height / 21600;
    bottomY = 14277 * height / 21600;
  }
  
  @Override
  public final Rect2 getBounds() {
    return new Rect2((int)leftX, (int)topY, (int)rightX, (int)bottomY);
  }
}
