/*
 * Derives the vertices of one closed 18-point outline from four scalar inputs and the inherited
 * width and height. evaluate clamps the inputs in a fixed chain, where each later limit depends on
 * an earlier clamped value. It then turns them into the coordinate fields that getPaths and
 * getBounds read. Those coordinate fields stay 0 until evaluate assigns them, so evaluate must run
 * after any size or input change and before drawing or asking for bounds.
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

public class BoxSection4 extends PathDefinition {
   public double loadA = 25000.0D;
   public double loadB = 25000.0D;
   public double loadC = 25000.0D;
   public double axialInput = 48123.0D;
   /**
    * Derived coordinates, written only by evaluate; innerRight is always width minus leftEdge, so
    * the two inner vertical edges sit the same distance from the left and right sides.
    */
   public double midX;
   public double rightX;
   public double leftEdge;
   public double innerRight;
   public double lowerLevel;
   public double pressureTop;
   public double upperInner;
   public double lowerInner;

   @Override
   public final List getPaths() {
      ArrayList paths = new ArrayList();
      Path2 path = new Path2();
      // The outline starts at the left-side midpoint and reaches the y = 0 edge through the midX
      // to rightX span. It touches the right-side midpoint at (width, height/2) and returns along
      // the y = height edge; pressureTop and lowerLevel are used before that midpoint, upperInner
      // and lowerInner after it.
      MoveTo move1 = new MoveTo(0.0D, this.height / 2.0D);
      path.commands.add(move1);
      LineTo line1 = new LineTo(this.leftEdge, this.lowerLevel);
      path.commands.add(line1);
      LineTo line2 = new LineTo(this.leftEdge, this.pressureTop);
      path.commands.add(line2);
      LineTo line3 = new LineTo(this.midX, this.pressureTop);
      path.commands.add(line3);
      LineTo line4 = new LineTo(this.midX, 0.0D);
      path.commands.add(line4);
      LineTo line5 = new LineTo(this.rightX, 0.0D);
      path.commands.add(line5);
      LineTo line6 = new LineTo(this.rightX, this.pressureTop);
      path.commands.add(line6);
      LineTo line7 = new LineTo(this.innerRight, this.pressureTop);
      path.commands.add(line7);
      LineTo line8 = new LineTo(this.innerRight, this.lowerLevel);
      path.commands.add(line8);
      LineTo line9 = new LineTo(this.width, this.height / 2.0D);
      path.commands.add(line9);
      LineTo line10 = new LineTo(this.innerRight, this.lowerInner);
      path.commands.add(line10);
      LineTo line11 = new LineTo(this.innerRight, this.upperInner);
      path.commands.add(line11);
      LineTo line12 = new LineTo(this.rightX, this.upperInner);
      path.commands.add(line12);
      LineTo line13 = new LineTo(this.rightX, this.height);
      path.commands.add(line13);
      LineTo line14 = new LineTo(this.midX, this.height);
      path.commands.add(line14);
      LineTo line15 = new LineTo(this.midX, this.upperInner);
      path.commands.add(line15);
      LineTo line16 = new LineTo(this.leftEdge, this.upperInner);
      path.commands.add(line16);
      LineTo line17 = new LineTo(this.leftEdge, this.lowerInner);
      path.commands.add(line17);
      CloseCommand close = new CloseCommand();
      path.commands.add(close);
      paths.add(path);
      return paths;
   }

   public double maxShear;
   public double stressLimit;
   public double maxMoment;
   public double capLimit;

   @Override
   public final void evaluate() {
      // maxShear grows with height relative to the shorter side: for width 100 and height 200 the
      // minimum is 100 and the limit is 200 * 50000 / 100 = 100000, so the default loadB of 25000
      // passes unchanged.
      double maxB = this.height * 50000.0D / Math.min(this.width, this.height);
      this.maxShear = maxB;
      double adjB = this.loadB;
      if(adjB < 0.0D) {
         adjB = 0.0D;
      } else if(adjB > maxB) {
         adjB = maxB;
      }

      // loadA is capped at twice the clamped loadB, so lowering loadB can also pull loadA down;
      // with adjB 25000 the cap is 50000.
      double maxA = adjB * 2.0D / 1.0D;
      this.stressLimit = maxA;
      double adjA = this.loadA;
      if(adjA < 0.0D) {
         adjA = 0.0D;
      } else if(adjA > maxA) {
         adjA = maxA;
      }

      // With the same width 100 and height 200, maxC = 50000 * 100 / 100 = 50000, which leaves
      // loadC 25000 as is.
      double maxC = 50000.0D * this.width / Math.min(this.width, this.height);
      this.maxMoment = maxC;
      double adjC = this.loadC;
      if(adjC < 0.0D) {
         adjC = 0.0D;
      } else if(adjC > maxC) {
         adjC = maxC;
      }

      // capLimit shrinks as the clamped loadC grows: 100000 - 100 * 25000 / 50 = 50000 here, so
      // the default axialInput 48123 stays within range.
      double maxD = 100000.0D - Math.min(this.width, this.height) * adjC / (this.width / 2.0D);
      this.capLimit = maxD;
      double adjD = this.axialInput;
      if(adjD < 0.0D) {
         adjD = 0.0D;
      } else if(adjD > maxD) {
         adjD = maxD;
      }

      // The clamped loadB and loadA are scaled through Helpers.minScaled with divisors 100000 and
      // 200000; each offset then feeds two levels, once in the last and once in the third
      // computeLinear argument.
      double offsetB = Helpers.minScaled(this.width, this.height, adjB, 100000.0D);
      double offsetA = Helpers.minScaled(this.width, this.height, adjA, 200000.0D);
      double h = this.height;
      this.lowerLevel = Helpers.computeLinear(h, 2.0D, 0.0D, offsetB);
      this.pressureTop = Helpers.computeLinear(h, 2.0D, 0.0D, offsetA);
      this.upperInner = Helpers.computeLinear(h, 2.0D, offsetA, 0.0D);
      this.lowerInner = Helpers.computeLinear(h, 2.0D, offsetB, 0.0D);
      this.leftEdge = Helpers.minScaled(this.width, h, adjC, 100000.0D);
      this.innerRight = this.width + 0.0D - this.leftEdge;
      // halfD is adjD as a share of half the width, 48123 * 100 / 200000 ≈ 24.06 for width 100;
      // midX and rightX take it in opposite argument positions.
      double halfD = adjD * this.width / 200000.0D;
      this.midX = Helpers.computeLinear(this.width, 2.0D, 0.0D, halfD);
      this.rightX = Helpers.computeLinear(this.width, 2.0D, halfD, 0.0D);
   }

   @Override
   public final Rect2 getBounds() {
      // The int casts truncate the coordinates; horizontally the box covers only the midX to
      // rightX span, vertically the full height.
      return new Rect2((int)this.midX, 0, (int)this.rightX, (int)this.height);
   }
}
