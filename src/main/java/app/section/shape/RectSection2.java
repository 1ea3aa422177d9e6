/*
 * Describes an open, unfilled curve from the top-left to the bottom-right corner, made of three
 * cubic Bézier segments. evaluate turns the two adjust values, unclamped, into the control points
 * held in fields, and getPaths reads them, so evaluate runs first.
 */
package app.section.shape;

import app.drawing.CubicBezToCommand;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.drawing.ShadeMode;
import app.geom.Rect2;
import java.util.ArrayList;
import java.util.List;

public class RectSection2 extends PathDefinition {
   
   public double upperX;
   public double lowerYlow;
   public double midX;
   public double upperY;
   public double topX;
   public double quarterX;
   public double quarterY;
   public double halfX;
   public double halfY;
   public double lowerMidY;
   
   public double flangeLimit = 50000.0D;
   public double loadLimit = 50000.0D;
   
   @Override
   public final List getPaths() {
      List list = new ArrayList();
      Path2 path = new Path2();
      path.fill = ShadeMode.None;
      
      MoveTo moveTo = new MoveTo(0, 0);
      path.commands.add(moveTo);
      
      // With width 200, height 100 and both defaults, the segments run (0,0) to (100,25) to
      // (150,50) to (200,100).
      CubicBezToCommand cbTo = new CubicBezToCommand(topX, 0, upperX, quarterX, upperX, lowerYlow);
      path.commands.add(cbTo);
      
      // Control points beside each join line up, vertically at (100,25) and horizontally at
      // (150,50) in that example, so the curve has no kink.
      cbTo = new CubicBezToCommand(upperX, quarterY, halfX, upperY, midX, upperY);
      path.commands.add(cbTo);
      
      cbTo = new CubicBezToCommand(halfY, upperY, width, lowerMidY, width, height);
      path.commands.add(cbTo);
      
      list.add(path);
      return list;
   }
   
   // Derives the curve control points from the adjust values (in 1/100000 of the shape size).
   @Override
   public final void evaluate() {
      upperX = flangeLimit * width / 100000.0D;
      topX = (upperX + 0) / 2.0D;
      midX = (width + upperX) / 2.0D;
      halfX = (upperX + midX) / 2.0D;
      halfY = (midX + width) / 2.0D;
      
      double limit = loadLimit * height / 100000.0D;
      
      upperY = limit;
      limit = (limit + 0) / 2.0D;
      
      lowerYlow = limit;
      // quarterX holds a y value, a quarter of upperY; quarterY is three quarters of it.
      quarterX = (0 + limit) / 2.0D;
      quarterY = (limit + upperY) / 2.0D;
      lowerMidY = (height + upperY) / 2.0D;
   }
   
   @Override
   public final Rect2 getBounds() {
      return new Rect2(0, 0, (int) width, (int) height);
   }
}
