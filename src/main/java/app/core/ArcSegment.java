/*
 * Represents an elliptical arc by its bounding rectangle plus start and sweep angles, and derives
 * points and cubic Bezier curves from it. Points are float pairs packed into a long: x is the
 * float bits of the low 32 bits, and y is read with highFloat. Angles are stored in degrees and
 * converted to radians before use. eccentricAngle turns each polar angle into the ellipse's
 * parametric angle, and both pointOnEllipse and toCurves build on it.
 */
package app.core;

import doc.util.Strings;

public final class ArcSegment {
   /**
    * Holds the bounding rectangle's location, not its middle; getCenter adds half the size to it.
    */
   public long center;
   public long size;
   public double startAngle;
   public double sweepAngle;
   /**
    * Only eccentricAngle reads these, and it halves them; while one is zero, the matching half
    * size is used instead.
    */
   public double radiusX;
   public double radiusY;

   public ArcSegment() {
      this.center = 0L;
      this.size = 0L;
   }

   public ArcSegment(Rect2 bounds) {
      this(bounds, 0.0D, 360.0D);
   }

   public ArcSegment(Rect2 bounds, double startAngle, double sweepAngle) {
      this.center = bounds.getLocation();
      this.size = bounds.getSize();
      this.startAngle = startAngle;
      this.sweepAngle = sweepAngle;
   }

   /**
    * Finds the parametric angle t whose point (rx cos t, ry sin t) lies on the ray at the given
    * polar angle, by dividing sine and cosine by the radii before atan2. With half size 2 by 1 and
    * 45 degrees this gives atan2(0.707, 0.354), about 63.4 degrees; for a circle the angle returns
    * unchanged, within -pi to pi.
    */
   public final double eccentricAngle(double angle) {
      double radiusY = this.radiusY;
      double scaleY = 1.0D / (radiusY != 0.0D ? radiusY / 2.0D : (double)Strings.highFloat(this.getHalfSize()));
      double y = Math.sin(angle) * scaleY;
      double radiusX = this.radiusX;
      double scaleX = 1.0D / (radiusX != 0.0D ? radiusX / 2.0D : (double)Float.intBitsToFloat((int)this.getHalfSize()));
      return Math.atan2(y, Math.cos(angle) * scaleX);
   }

   /**
    * Takes radians and returns the centre plus (rx cos t, ry sin t), where t is the eccentric
    * angle and the radii always come from the half size.
    */
   public final long pointOnEllipse(double angle) {
      double eccentric = this.eccentricAngle(angle);
      double originX = (double)Float.intBitsToFloat((int)this.getCenter());
      double radiusX = (double)Float.intBitsToFloat((int)this.getHalfSize());
      double x = Math.cos(eccentric) * radiusX + originX;
      double originY = (double)DateParseHelper.highFloat(this.getCenter());
      double radiusY = (double)Strings.highFloat(this.getHalfSize());
      double y = Math.sin(eccentric) * radiusY + originY;
      return DateParseHelper.packFloats((float)x, (float)y);
   }

   /**
    * Example: location (10, 20) and size (40, 30) give half size (20, 15) and centre (30, 35).
    */
   public final long getCenter() {
      float originX = Float.intBitsToFloat((int)this.center);
      float halfWidth = Float.intBitsToFloat((int)this.getHalfSize());
      float centerX = halfWidth + originX;
      float originY = DateParseHelper.highFloat(this.center);
      float halfHeight = Strings.highFloat(this.getHalfSize());
      return DateParseHelper.packFloats(centerX, halfHeight + originY);
   }

   public final long getHalfSize() {
      float width = Float.intBitsToFloat((int)this.size) / 2.0F;
      float height = Strings.highFloat(this.size) / 2.0F;
      return Strings.packFloatPair(width, height);
   }

   public final long getEndPoint() {
      return this.pointOnEllipse((this.startAngle + this.sweepAngle) * 0.017453292519943295D);
   }

   public final long getStartPoint() {
      return this.pointOnEllipse(this.startAngle * 0.017453292519943295D);
   }

   /**
    * Produces one four-point entry per Bezier segment: the start point, two control points, then
    * the end point.
    */
   public final FourFieldTable toCurves() {
      if (Float.intBitsToFloat((int)this.size) != 0.0F && Strings.highFloat(this.size) != 0.0F) {
         // A sweep of 360 degrees or more uses 90-degree pieces and anything smaller uses
         // 45-degree pieces, so the segment count below is capped at 4 or 8.
         double maxSweepAngle = this.sweepAngle >= 360.0D ? 90.0D : 45.0D;
         // Counts whole pieces and adds one for any remainder: a sweep of 100 gives 2 whole
         // 45-degree pieces plus one for the 10 left over, so 3 segments of 45, 45 and 10 degrees.
         int x = (int)(Math.abs(this.sweepAngle) / maxSweepAngle);
         if (this.sweepAngle % maxSweepAngle != 0.0D) {
            ++x;
         }

         int segmentCount = Math.min(x, (int)(360.0D / maxSweepAngle));
         FourFieldTable table = new FourFieldTable(segmentCount);
         double segmentStartAngle = this.startAngle;
         double direction = Math.signum(this.sweepAngle);

         // Approximate each segment of at most maxSweepAngle degrees by a cubic Bezier curve
         for(int i = 0; i < segmentCount; ++i) {
            // Takes the sweep still left to the end angle, caps it at the piece size and restores
            // the sweep's sign.
            double segmentSweep = Math.min(maxSweepAngle, Math.abs(this.startAngle + this.sweepAngle - segmentStartAngle)) * direction;
            double segmentStartAngleRad = segmentStartAngle * 0.017453292519943295D;
            double start02 = this.eccentricAngle(segmentStartAngleRad);
            double segmentEndAngleRad = 0.017453292519943295D * segmentSweep + segmentStartAngleRad;
            double end02 = this.eccentricAngle(segmentEndAngleRad);
            double q1 = end02 - start02;
            double sinQ = Math.sin(q1);
            // Tangent length for a parametric span d: sin(d) times (sqrt(4 + 3 tan^2(d/2)) - 1) /
            // 3.
            double alpha = (Math.sqrt(Math.pow(Math.tan(q1 / 2.0D), 2.0D) * 3.0D + 4.0D) - 1.0D) * sinQ / 3.0D;
            long p1 = this.pointOnEllipse(segmentStartAngleRad);
            long p2 = this.pointOnEllipse(segmentEndAngleRad);
            double p = (double)Float.intBitsToFloat((int)p1);
            double rx = (double)Float.intBitsToFloat((int)this.getHalfSize());
            // Each control point lies on the ellipse's tangent (-rx sin t, ry cos t) scaled by
            // alpha, forward from p1 and backward from p2, so the curve leaves and arrives along
            // the arc.
            double rxf = Math.sin(start02) * (rx * alpha);
            double p11 = (double)DateParseHelper.highFloat(p1);
            double act = (double)Strings.highFloat(this.getHalfSize());
            double ryf = Math.cos(start02) * (act * alpha);
            long cp1 = DateParseHelper.packFloats((float)(p - rxf), (float)(ryf + p11));
            p = (double)Float.intBitsToFloat((int)p2);
            rx = (double)Float.intBitsToFloat((int)this.getHalfSize());
            rxf = Math.sin(end02) * (rx * alpha);
            p11 = (double)DateParseHelper.highFloat(p2);
            act = (double)Strings.highFloat(this.getHalfSize());
            ryf = Math.cos(end02) * (alpha * act);
            long cp2 = DateParseHelper.packFloats((float)(rxf + p), (float)(p11 - ryf));
            table.setAll(p1, cp1, cp2, p2);
            segmentStartAngle += segmentSweep;
         }

         return table;
      } else {
         // With zero width or height the arc degenerates into one straight cubic: the first two
         // points are the location and the last two are the location plus the size.
         FourFieldTable singleTable = new FourFieldTable(1);
         long p00 = this.center;
         long p01 = DateParseHelper.packFloats(Float.intBitsToFloat((int)this.size) + Float.intBitsToFloat((int)p00), Strings.highFloat(this.size) + DateParseHelper.highFloat(this.center));
         long p11 = DateParseHelper.packFloats(Float.intBitsToFloat((int)this.size) + Float.intBitsToFloat((int)this.center), Strings.highFloat(this.size) + DateParseHelper.highFloat(this.center));
         // A fresh table with no entries gets the four points appended; otherwise entry 0 is
         // overwritten in place.
         if (singleTable.size() == 0) {
            singleTable.add(p00);
            singleTable.add(p00);
            singleTable.add(p01);
            singleTable.add(p11);
         } else {
            singleTable.set(0, 0, p00);
            singleTable.set(0, 1, p00);
            singleTable.set(0, 2, p01);
            singleTable.set(0, 3, p11);
         }

         return singleTable;
      }
   }
}
