/*
 * Supplies a fixed unit-square outline: the path's own width and height are set to 1 and its
 * corners lie at 0 and 1, so the drawn square does not depend on the section's size. getBounds
 * still reports the full inherited width and height, and evaluate has nothing to derive.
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

public class SquareSection2 extends PathDefinition {
   @Override
   public final List getPaths() {
      ArrayList paths = new ArrayList();
      Path2 path = new Path2();
      path.width = 1.0D;
      path.height = 1.0D;
      MoveTo move1 = new MoveTo(0.0, 0.0);
      path.commands.add(move1);
      LineTo line1 = new LineTo(1.0, 0.0);
      path.commands.add(line1);
      LineTo line2 = new LineTo(1.0, 1.0);
      path.commands.add(line2);
      LineTo line3 = new LineTo(0.0, 1.0);
      path.commands.add(line3);
      CloseCommand close = new CloseCommand();
      path.commands.add(close);
      paths.add(path);
      return paths;
   }

   @Override
   public final void evaluate() {
   }

   @Override
   public final Rect2 getBounds() {
      return new Rect2(0, 0, (int)this.width, (int)this.height);
   }
}
