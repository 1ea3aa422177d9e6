/*
 * Draws a 12-point closed outline: the width by height rectangle with a square of side depthInput
 * cut from each corner, leaving a cross of two perpendicular bars. evaluate clamps loadInput and
 * derives depthInput and the inner edges that getPaths uses. It also picks the longer bar as the
 * rectangle getBounds reports. The derived fields stay 0 until evaluate runs.
 */
package app.section.shape;

import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class LShapeSection extends PathDefinition {
   public double loadInput = 25000.0D;
   /**
    * Despite its name this is derived: evaluate sets it from the clamped loadInput through
    * Helpers.minScaled.
    */
   public double depthInput;
   public double innerX;
   public double innerY;
   public double leftEdge;
   public double rightEdge;
   public double leftSpan;
   public double rightSpan;

   @Override
   public final List getPaths() {
      ArrayList paths = new ArrayList();
      Path2 path = new Path2();
      // Each corner notch is traced as two edges meeting at (depth, depth) or its mirrored point,
      // walking around the cross from the left end of the first arm.
      MoveTo move1 = new MoveTo(0.0D, this.depthInput);
      path.commands.add(move1);
      double depth = this.depthInput;
      LineTo line1 = new LineTo(depth, depth);
      path.commands.add(line1);
      LineTo line2 = new LineTo(this.depthInput, 0.0D);
      path.commands.add(line2);
      LineTo line3 = new LineTo(this.innerX, 0.0D);
      path.commands.add(line3);
      LineTo line4 = new LineTo(this.innerX, this.depthInput);
      path.commands.add(line4);
      LineTo line5 = new LineTo(this.width, this.depthInput);
      path.commands.add(line5);
      LineTo line6 = new LineTo(this.width, this.innerY);
      path.commands.add(line6);
      LineTo line7 = new LineTo(this.innerX, this.innerY);
      path.commands.add(line7);
      LineTo line8 = new LineTo(this.innerX, this.height);
      path.commands.add(line8);
      LineTo line9 = new LineTo(this.depthInput, this.height);
      path.commands.add(line9);
      LineTo line10 = new LineTo(this.depthInput, this.innerY);
      path.commands.add(line10);
      LineTo line11 = new LineTo(0.0D, this.innerY);
      path.commands.add(line11);
      CloseCommand close = new CloseCommand();
      path.commands.add(close);
      paths.add(path);
      return paths;
   }

   @Override
   public final void evaluate() {
      double load = this.loadInput;
      double clamped;
      // Values outside 0..50000 are replaced by the nearest bound before scaling, so a negative
      // load gives the same outline as zero.
      if(load < 0.0D) {
         clamped = 0.0D;
      } else if(load > 50000.0D) {
         clamped = 50000.0D;
      } else {
         clamped = load;
      }

      double depth = Helpers.minScaled(this.width, this.height, clamped, 100000.0D);
      this.depthInput = depth;
      double w = this.width;
      this.innerX = w + 0.0D - depth;
      double h = this.height;
      this.innerY = h + 0.0D - depth;
      // When width exceeds height the bounds cover the horizontal bar, x 0 to width and y
      // depthInput to innerY; otherwise, a square included, they cover the vertical bar, x
      // depthInput to innerX and y 0 to height. leftSpan, rightSpan, leftEdge and rightEdge hold
      // these four values in Rect2 argument order.
      double difference = w + 0.0D - h;
      this.leftSpan = difference > 0.0D ? 0.0D : depth;
      this.leftEdge = difference > 0.0D ? this.width : this.innerX;
      this.rightSpan = difference > 0.0D ? this.depthInput : 0.0D;
      this.rightEdge = difference > 0.0D ? this.innerY : this.height;
   }

   @Override
   public final Rect2 getBounds() {
      return new Rect2((int)this.leftSpan, (int)this.rightSpan, (int)this.leftEdge, (int)this.rightEdge);
   }
}
