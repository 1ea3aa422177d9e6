/*
 * Turns three parameters into a curved band figure drawn as three layered paths. evaluate clamps
 * L, M and V, then derives parabola points and quadratic Bézier control points. getPaths builds an
 * unstroked filled outline, then a DarkenLess region between the middle curve and a fold curve,
 * then an unfilled copy of the outline with four open vertical segments. All geometry fields are 0
 * until evaluate writes them, so it must run before getPaths or getBounds.
 */
package app.section.shape;

import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.drawing.QuadBezToCommand;
import app.drawing.ShadeMode;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class ChannelSection4 extends PathDefinition {
   /**
    * Raw inputs; evaluate clamps L to 0..100000, M to 25000..75000 and V to Vmin..clampedL in
    * local copies and never rewrites these fields.
    */
   public double L = 25000.0D;
   public double M = 50000.0D;
   public double V = 12500.0D;
   /**
    * Together with clampedL, Vmin exposes the valid range for V found by the last evaluate.
    */
   public double Vmin;
   public double innerLeft;
   public double innerRight;
   public double outerLeft;
   public double outerRight;
   public double innerTop;
   public double innerBottom;
   public double outerUpper;
   public double outerLower;
   /**
    * These node fields are control points for the quadratic curves; rightNodeX is paired with
    * leftNodeY as its y.
    */
   public double leftNodeX;
   public double leftNodeY;
   public double rightNodeX;
   public double clampedL;
   public double bandHeight;
   public double notchRightX;
   public double notchY;
   public double lowerBandY;
   public double innerLowerY;
   public double lowerLeftNodeX;
   public double lowerRightNodeX;
   public double lowerNodeY;
   public double lowerCenterY;
   public double foldY;
   public double foldCenterY;

   @Override
   public final List getPaths() {
      ArrayList paths = new ArrayList();
      Path2 path = new Path2();
      path.extrusionOk = false;
      path.stroke = false;
      MoveTo move1 = new MoveTo(0.0, 0.0);
      path.commands.add(move1);
      // Its control point is at half of outerLeft on the tangent at the origin, so this curve
      // matches the parabola from (0,0) to (outerLeft, outerLower) exactly; quad3 is its mirror at
      // the right end.
      QuadBezToCommand quad1 = new QuadBezToCommand(this.leftNodeX, this.leftNodeY, this.outerLeft, this.outerLower);
      path.commands.add(quad1);
      LineTo line1 = new LineTo(this.innerLeft, this.innerBottom);
      path.commands.add(line1);
      // outerUpper equals 2 * bandHeight - innerBottom, so the curve's midpoint lands at (width/2,
      // bandHeight), following the outer parabola moved by bandOffset.
      QuadBezToCommand quad2 = new QuadBezToCommand(this.width / 2.0D, this.outerUpper, this.innerRight, this.innerBottom);
      path.commands.add(quad2);
      LineTo line2 = new LineTo(this.outerRight, this.outerLower);
      path.commands.add(line2);
      QuadBezToCommand quad3 = new QuadBezToCommand(this.rightNodeX, this.leftNodeY, this.width, 0.0D);
      path.commands.add(quad3);
      // Both sides dip in at notchY, at width minus width/8 here and at width/8 in line7.
      LineTo line3 = new LineTo(this.notchRightX, this.notchY);
      path.commands.add(line3);
      LineTo line4 = new LineTo(this.width, this.lowerBandY);
      path.commands.add(line4);
      QuadBezToCommand quad4 = new QuadBezToCommand(this.lowerRightNodeX, this.lowerNodeY, this.innerRight, this.innerTop);
      path.commands.add(quad4);
      LineTo line5 = new LineTo(this.innerRight, this.innerLowerY);
      path.commands.add(line5);
      QuadBezToCommand quad5 = new QuadBezToCommand(this.width / 2.0D, this.lowerCenterY, this.innerLeft, this.innerLowerY);
      path.commands.add(quad5);
      LineTo line6 = new LineTo(this.innerLeft, this.innerTop);
      path.commands.add(line6);
      QuadBezToCommand quad6 = new QuadBezToCommand(this.lowerLeftNodeX, this.lowerNodeY, 0.0D, this.lowerBandY);
      path.commands.add(quad6);
      LineTo line7 = new LineTo(this.width / 8.0D, this.notchY);
      // The CloseCommand returned by addAndReturnL is passed to addBoth, and the Path2 that
      // addBoth returns is the one configured and filled below.
      CloseCommand close1 = Helpers.addAndReturnL(path.commands, line7);
      path = Helpers.addBoth(path.commands, close1, paths, path);
      path.extrusionOk = false;
      // Second path: the outer vertical edges from foldY to outerLower, the middle curve between
      // them, and the fold curve back, filled DarkenLess without stroke.
      path.fill = ShadeMode.DarkenLess;
      path.stroke = false;
      MoveTo move2 = new MoveTo(this.outerLeft, this.foldY);
      path.commands.add(move2);
      LineTo line8 = new LineTo(this.outerLeft, this.outerLower);
      path.commands.add(line8);
      LineTo line9 = new LineTo(this.innerLeft, this.innerBottom);
      path.commands.add(line9);
      QuadBezToCommand quad7 = new QuadBezToCommand(this.width / 2.0D, this.outerUpper, this.innerRight, this.innerBottom);
      path.commands.add(quad7);
      LineTo line10 = new LineTo(this.outerRight, this.outerLower);
      path.commands.add(line10);
      LineTo line11 = new LineTo(this.outerRight, this.foldY);
      path.commands.add(line11);
      // foldCenterY is 2 * bandHeight - foldY, so this curve's midpoint also sits at (width/2,
      // bandHeight), where it meets the middle curve.
      QuadBezToCommand quad8 = new QuadBezToCommand(this.width / 2.0D, this.foldCenterY, this.outerLeft, this.foldY);
      path.commands.add(quad8);
      CloseCommand close2 = new CloseCommand();
      path = Helpers.addBoth(path.commands, close2, paths, path);
      path.extrusionOk = false;
      // Sets fill None and, unlike the first two paths, leaves stroke as it is, so the outline is
      // repeated as lines.
      path.fill = ShadeMode.None;
      MoveTo move3 = new MoveTo(0.0, 0.0);
      path.commands.add(move3);
      QuadBezToCommand quad9 = new QuadBezToCommand(this.leftNodeX, this.leftNodeY, this.outerLeft, this.outerLower);
      path.commands.add(quad9);
      LineTo line12 = new LineTo(this.innerLeft, this.innerBottom);
      path.commands.add(line12);
      QuadBezToCommand quad10 = new QuadBezToCommand(this.width / 2.0D, this.outerUpper, this.innerRight, this.innerBottom);
      path.commands.add(quad10);
      LineTo line13 = new LineTo(this.outerRight, this.outerLower);
      path.commands.add(line13);
      QuadBezToCommand quad11 = new QuadBezToCommand(this.rightNodeX, this.leftNodeY, this.width, 0.0D);
      path.commands.add(quad11);
      LineTo line14 = new LineTo(this.notchRightX, this.notchY);
      path.commands.add(line14);
      LineTo line15 = new LineTo(this.width, this.lowerBandY);
      path.commands.add(line15);
      QuadBezToCommand quad12 = new QuadBezToCommand(this.lowerRightNodeX, this.lowerNodeY, this.innerRight, this.innerTop);
      path.commands.add(quad12);
      LineTo line16 = new LineTo(this.innerRight, this.innerLowerY);
      path.commands.add(line16);
      QuadBezToCommand quad13 = new QuadBezToCommand(this.width / 2.0D, this.lowerCenterY, this.innerLeft, this.innerLowerY);
      path.commands.add(quad13);
      LineTo line17 = new LineTo(this.innerLeft, this.innerTop);
      path.commands.add(line17);
      QuadBezToCommand quad14 = new QuadBezToCommand(this.lowerLeftNodeX, this.lowerNodeY, 0.0D, this.lowerBandY);
      path.commands.add(quad14);
      LineTo line18 = new LineTo(this.width / 8.0D, this.notchY);
      CloseCommand close3 = Helpers.addAndReturnL(path.commands, line18);
      // The CloseCommand is added directly here, not through addBoth, so the open segments below
      // stay in this same path.
      path.commands.add(close3);
      // Four move/line pairs draw the inner edges between innerTop and innerBottom and the outer
      // edges between outerLower and foldY; none is closed, so they add lines without area.
      MoveTo move4 = new MoveTo(this.innerLeft, this.innerTop);
      path.commands.add(move4);
      LineTo line19 = new LineTo(this.innerLeft, this.innerBottom);
      path.commands.add(line19);
      MoveTo move5 = new MoveTo(this.innerRight, this.innerBottom);
      path.commands.add(move5);
      LineTo line20 = new LineTo(this.innerRight, this.innerTop);
      path.commands.add(line20);
      MoveTo move6 = new MoveTo(this.outerLeft, this.outerLower);
      path.commands.add(move6);
      LineTo line21 = new LineTo(this.outerLeft, this.foldY);
      path.commands.add(line21);
      MoveTo move7 = new MoveTo(this.outerRight, this.foldY);
      path.commands.add(move7);
      LineTo line22 = new LineTo(this.outerRight, this.outerLower);
      path.commands.add(line22);
      paths.add(path);
      return paths;
   }

   @Override
   public final void evaluate() {
      double adjL = this.L;
      if(adjL < 0.0D) {
         adjL = 0.0D;
      } else if(adjL > 100000.0D) {
         adjL = 100000.0D;
      }

      this.clampedL = adjL;
      double adjM = this.M;
      if(adjM < 25000.0D) {
         adjM = 25000.0D;
      } else if(adjM > 75000.0D) {
         adjM = 75000.0D;
      }

      double clamped = this.clampedL;
      // Vmin = L - (100000 - L) / 2, floored at 0: L 25000 gives a negative value and so 0, and L
      // 80000 gives 70000. Because (100000 - L) / 2 is never negative for a clamped L, Vmin never
      // exceeds clampedL and the V range below is never empty.
      double minV = Math.max(0.0D, clamped + 0.0D - (100000.0D - clamped) * 1.0D / 2.0D);
      this.Vmin = minV;
      // V is kept between Vmin and the clamped L value
      double adjV = this.V;
      double clampedV;
      if(adjV < minV) {
         clampedV = minV;
      } else if(adjV > this.clampedL) {
         clampedV = this.clampedL;
      } else {
         clampedV = adjV;
      }

      double w = this.width;
      // M becomes a horizontal offset of M * width / 200000 (25 for width 100 at M 50000), from
      // which innerLeft is derived; the right-hand x values mirror the left ones as width minus x.
      double innerLeftX = Helpers.computeLinear(w, 2.0D, 0.0D, adjM * w / 200000.0D);
      this.innerLeft = innerLeftX;
      double outerLeftX = Helpers.computeLinear(w, 8.0D, innerLeftX, 0.0D);
      this.outerLeft = outerLeftX;
      this.outerRight = w + 0.0D - outerLeftX;
      this.innerRight = w + 0.0D - innerLeftX;
      this.notchRightX = w + 0.0D - w / 8.0D;
      double h = this.height;
      // curveDepth is V as a share of height: V 12500 at height 100 gives 12.5, and curveFactor is
      // 4 * 12.5 / 100 = 0.5.
      double curveDepth = clampedV * h / 100000.0D;
      double curveFactor = 4.0D * curveDepth / w;
      // Evaluates y = curveFactor * x * (w - x) / w, a parabola through (0,0) and (w,0) peaking at
      // curveDepth at w/2; with the numbers above, x 50 gives (50 - 25) * 0.5 = 12.5.
      double outerLowerY = (0.0D + outerLeftX - outerLeftX * outerLeftX / w) * curveFactor / 1.0D;
      this.outerLower = outerLowerY;
      double leftNode = outerLeftX * 1.0D / 2.0D;
      this.leftNodeX = leftNode;
      // The parabola's slope at the origin is curveFactor, so leftNodeY is that tangent at half of
      // outerLeft, the control point at which the Bézier reproduces the parabola.
      this.leftNodeY = curveFactor * leftNode / 1.0D;
      this.rightNodeX = w + 0.0D - leftNode;
      // bandHeight is L as a share of height (25 for L 25000 at height 100); bandOffset = 25 -
      // 12.5 = 12.5 shifts the parabola so its peak reaches bandHeight.
      double band = this.clampedL * h / 100000.0D;
      this.bandHeight = band;
      double bandOffset = band + 0.0D - curveDepth;
      double innerCurve = (innerLeftX + 0.0D - innerLeftX * innerLeftX / w) * curveFactor / 1.0D;
      double innerBottomY = innerCurve + bandOffset - 0.0D;
      this.innerBottom = innerBottomY;
      // The terms reduce to 2 * (curveDepth + bandOffset) - innerBottom, that is 2 * bandHeight -
      // innerBottom.
      double outerUpperY = curveDepth + bandOffset - innerBottomY + curveDepth - 0.0D + bandOffset - 0.0D;
      this.outerUpper = outerUpperY;
      // lowerBand measures bandHeight back from the height edge; each lower y below is an upper y
      // moved by lowerBand.
      double lowerBand = h + 0.0D - band;
      this.lowerBandY = lowerBand;
      // notchY averages 14/16 of curveDepth with lowerBand: (10.9375 + 75) / 2 ≈ 42.97 for the
      // example numbers.
      this.notchY = (curveDepth * 14.0D / 16.0D + lowerBand) / 2.0D;
      this.innerTop = innerCurve + lowerBand - 0.0D;
      this.innerLowerY = innerBottomY + lowerBand - 0.0D;
      double lowerNode = innerLeftX * 1.0D / 2.0D;
      this.lowerLeftNodeX = lowerNode;
      this.lowerNodeY = curveFactor * lowerNode / 1.0D + lowerBand - 0.0D;
      this.lowerRightNodeX = w + 0.0D - lowerNode;
      this.lowerCenterY = outerUpperY + lowerBand - 0.0D;
      // foldY is the outer parabola's value at outerLeft moved by bandOffset, so it differs from
      // outerLower by exactly bandOffset.
      this.foldY = outerLowerY + bandOffset - 0.0D;
      this.foldCenterY = band + band - this.foldY;
   }

   @Override
   public final Rect2 getBounds() {
      // The int casts truncate; the box spans the inner x values horizontally and bandHeight to
      // innerLowerY vertically.
      return new Rect2((int)this.innerLeft, (int)this.bandHeight, (int)this.innerRight, (int)this.innerLowerY);
   }
}
