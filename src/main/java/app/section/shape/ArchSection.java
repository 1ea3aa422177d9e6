/*
 * Builds one closed outline with a curved shaft and a pointed head on the right edge, sized from
 * four adjust values in 1/100000 units. evaluate clamps those values, turns them into lengths with
 * Helpers.minScaled and stores the guide coordinates in public fields. getPaths reads only those
 * fields plus width and height, so evaluate has to run after any size or adjust change and before
 * getPaths.
 */
package app.section.shape;

import app.drawing.ArcToCommand;
import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class ArchSection extends PathDefinition {
   
   public double baseX;
   public double peakHeight;
   public double lowerY;
   public double spanWidth;
   public double pivotX;
   public double maxMoment;
   public double halfLoad;
   public double pivotY;
   public double topY;
   public double midY;
   public double deckY;
   public double endX;
   public double capX;
   
   /**
    * Defaults only; evaluate clamps each one, so out-of-range values can be set here.
    */
   public double flangeWidth = 25000;
   public double loadInput = 25000;
   public double webWidth = 25000;
   public double maxLimit = 43750;
   
   @Override
   public final List getPaths() {
      List list = new ArrayList();
      Path2 path = new Path2();
      
      MoveTo moveTo = new MoveTo(0, height);
      path.commands.add(moveTo);
      
      LineTo lineTo = new LineTo(0, topY);
      path.commands.add(lineTo);
      
      // Outer bend of radius pivotX on both axes; topY was set to midY plus exactly pivotX, the
      // same radius.
      ArcToCommand arcTo = new ArcToCommand(pivotX, pivotX, 10800000.0D, 5400000.0D);
      path.commands.add(arcTo);
      
      lineTo = new LineTo(spanWidth, midY);
      path.commands.add(lineTo);
      // Head: up to the edge at y 0 on x spanWidth, out to the tip at (width, pivotY), then back
      // to spanWidth at lowerY.
      lineTo = new LineTo(spanWidth, 0);
      path.commands.add(lineTo);
      lineTo = new LineTo(width, pivotY);
      path.commands.add(lineTo);
      lineTo = new LineTo(spanWidth, lowerY);
      path.commands.add(lineTo);
      lineTo = new LineTo(spanWidth, deckY);
      path.commands.add(lineTo);
      lineTo = new LineTo(endX, deckY);
      path.commands.add(lineTo);
      // Inner bend sweeps the other way; capX is zero when pivotX is at most baseX, so pivotX 40
      // and baseX 50 give a sharp corner at endX 50.
      arcTo = new ArcToCommand(capX, capX, 16200000.0D, -5400000.0D);
      path.commands.add(arcTo);
      lineTo = new LineTo(baseX, height);
      path.commands.add(lineTo);
      
      CloseCommand close = new CloseCommand();
      path.commands.add(close);
      
      list.add(path);
      return list;
   }
   
   // Clamps the adjust values (in 1/100000 of the shape size) and derives the guide points.
   @Override
   public final void evaluate() {
      double limit = loadInput;
      
      if (limit < 0) {
         limit = 0;
      } else if (limit > 50000.0D) {
         limit = 50000.0D;
      }
      
      // Caps the flange: loadInput 10000 gives peakHeight 20000, so a flangeWidth of 25000 is
      // clamped to 20000.
      peakHeight = 2.0D * limit / 1.0D;
      double flange = flangeWidth;
      
      if (flange < 0) {
         flange = 0;
      } else if (flange > peakHeight) {
         flange = peakHeight;
      }
      
      double load = webWidth;
      
      if (load < 0) {
         load = 0;
      } else if (load > 50000.0D) {
         load = 50000.0D;
      }
      
      baseX = Helpers.minScaled(this.width, this.height, flange, 100000.0D);
      pivotY = Helpers.minScaled(this.width, this.height, limit, 100000.0D);
      
      halfLoad = baseX * 1.0D / 2.0D;
      midY = pivotY + 0 - halfLoad;
      load = Helpers.minScaled(this.width, this.height, load, 100000.0D);
      // Room left, the smaller of width minus load and height minus midY, expressed in 1/100000 of
      // the shorter side; it caps maxLimit so the bend radius fits that room.
      maxMoment = Math.min(this.width + 0 - load, this.height + 0 - midY) * 100000.0D / Math.min(this.width, this.height);
      
      double maxLoad = maxLimit;
      
      if (maxLoad < 0) {
         maxLoad = 0;
      } else if (maxLoad > maxMoment) {
         maxLoad = maxMoment;
      }
      
      pivotX = Helpers.minScaled(this.width, this.height, maxLoad, 100000.0D);
      capX = Math.max(0 + pivotX - baseX, 0);
      endX = 0 + capX + baseX;
      spanWidth = this.width + 0 - load;
      // Shaft edges midY and deckY are baseX apart; lowerY adds midY again, so the head extends
      // midY past the shaft on both sides.
      deckY = 0 + baseX + midY;
      lowerY = 0 + deckY + midY;
      topY = 0 + pivotX + midY;
   }
   
   @Override
   public final Rect2 getBounds() {
      return new Rect2(0, 0, (int) width, (int) height);
   }
}
