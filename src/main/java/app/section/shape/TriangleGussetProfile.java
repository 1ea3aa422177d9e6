/*
 * Draws a fixed outline inside a 21600-unit box: straight top and right edges, a cubic curve back
 * to the left side, and a closing line. evaluate only sets heightScale, which getBounds uses.
 */
package app.section.shape;

import app.drawing.Path2;
import app.drawing.CubicBezToCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.CloseCommand;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import java.util.ArrayList;
import java.util.List;

public class TriangleGussetProfile extends PathDefinition {
  public double heightScale;

  @Override
  public final List getPaths() {
    ArrayList arraylist = new ArrayList();
    Path2 pp0 = new Path2();
    pp0.height = 21600.0D;
    pp0.width = 21600.0D;
    pp0.commands.add(new MoveTo(0.0D, 0.0D));
    pp0.commands.add(new LineTo(21600.0D, 0.0D));
    pp0.commands.add(new LineTo(21600.0D, 17322.0D));
    pp0.commands.add(new CubicBezToCommand(10800.0D, 17322.0D, 10800.0D, 23922.0D, 0.0D, 20172.0D));
    pp0.commands.add(new CloseCommand());
    arraylist.add(pp0);
    return arraylist;
  }

  @Override
  public final void evaluate() {
    // The right edge ends at 17322 of 21600 units. With height 216 this gives 173.22, which
    // getBounds truncates to 173.
    heightScale = (height * 17322.0D / 21600.0D);
  }

  @Override
  public final Rect2 getBounds() {
    return new Rect2(0, 0, (int) width, (int) heightScale);
  }
}
