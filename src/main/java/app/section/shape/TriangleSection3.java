/*
 * Describes a parallelogram in its own fixed 5 by 5 coordinate space, with one edge from x 1 to 5
 * at y 0 and the other from 0 to 4 at y 5. evaluate has to run before getBounds, which reads
 * innerWidth.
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

public class TriangleSection3 extends PathDefinition {
   
   public double innerWidth;
   
   @Override
   public final List getPaths() {
      List list = new ArrayList();
      Path2 path = new Path2();
      path.width = 5.0D;
      path.height = 5.0D;
      
      MoveTo moveTo = new MoveTo(0, 5.0D);
      path.commands.add(moveTo);
      
      LineTo lineTo = new LineTo(1.0D, 0);
      path.commands.add(lineTo);
      lineTo = new LineTo(5.0D, 0);
      path.commands.add(lineTo);
      lineTo = new LineTo(4.0D, 5.0D);
      path.commands.add(lineTo);
      CloseCommand close = new CloseCommand();
      
      path.commands.add(close);
      list.add(path);
      return list;
   }
   
   @Override
   public final void evaluate() {
      innerWidth = 4.0D * width / 5.0D;
   }
   
   @Override
   public final Rect2 getBounds() {
      // Width 100 gives Rect2(20, 0, 80, height); the int casts truncate, so width 7 gives 1 and
      // 5.
      return new Rect2((int) (width / 5.0D), 0, (int) innerWidth, (int) height);
   }
}
