/*
 * Builds path geometry from SVG path data. Points are two floats packed in a long, x read from the
 * low word with Float.intBitsToFloat and y with highFloat. Each add method resolves its numbers to
 * absolute points, appends a piece to currentPath and advances currentPoint; moveTo passes the
 * finished path to flushPath and starts another. The last cubic and quadratic controls are kept
 * for the smooth commands.
 */
package app.render;

import app.core.*;
import app.core.AttributeSet2;
import app.core.PathBuilder;
import doc.util.Strings;

public final class SvgPathBuilder {
   /**
    * Each match is a command letter plus its optional argument text up to the next letter.
    */
   public static RegexPattern COMMAND_PATTERN =
      new RegexPattern("(M|m|Z|z|L|l|H|h|V|v|C|c|S|s|Q|q|T|t|A|a)([^MmZzLlHhVvCcSsQqTtAa]+)?", 32);
   public static final AttributeSet2 COMMAND_NAMES = new AttributeSet2("M", "m", "L", "l", "H", "h", "V", "v", "A", "a", "C", "c", "S", "s", "Q", "q", "T", "t", "Z", "z");
   /**
    * Zero means no earlier control, so reflectPoint falls back to the current point.
    */
   public long lastCubicCtrl = 0L;
   public long lastQuadCtrl = 0L;
   public long currentPoint = 0L;
   public PathBuilder currentPath = new PathBuilder();
   public ContainerNode2 output;
   public BoundsCalculator pathBuffer;

   public SvgPathBuilder(ContainerNode2 output) {
      this.output = output;
   }

   // Mirrors the previous control point about the current point.
   public static long reflectPoint(long control, long point) {
      // Example: control (1,2) mirrored about point (3,3) gives (5,4).
      if (DateParseHelper.isZero(control)) {
         return point;
      } else {
         float reflectedX = Float.intBitsToFloat((int)point) * 2.0F - Float.intBitsToFloat((int)control);
         return DateParseHelper.packFloats(reflectedX,
            DateParseHelper.highFloat(point) * 2.0F - DateParseHelper.highFloat(control));
      }
   }

   // Turns relative coordinates into absolute ones; every group of 'stride' values starts from the last point reached.
   public static float[] expandOffsets(float[] offsets, long start, int stride) {
      float[] result = new float[offsets.length];
      float x = Float.intBitsToFloat((int)start);
      float y = DateParseHelper.highFloat(start);
      long origin = start;

      // Example, start (10,10), offsets [1,1,2,2]: stride 4 adds both pairs to one origin, giving
      // [11,11,12,12]; stride 2 starts the second pair at (11,11), giving [11,11,13,13].
      for(int i = 0; i < result.length; ++i) {
         if (i % stride == 0) {
            origin = DateParseHelper.packFloats(x, y);
         }

         if (i % 2 == 0) {
            x = Float.intBitsToFloat((int)origin) + offsets[i];
            result[i] = x;
         } else {
            y = DateParseHelper.highFloat(origin) + offsets[i];
            result[i] = y;
         }
      }

      return result;
   }

   /**
    * Stores control2 for a following smooth cubic to mirror.
    */
   public final void addCubicSegment(long start, long control1, long control2, long end) {
      this.currentPath.add(new PackedVector4(start, control1, control2, end));
      this.currentPoint = end;
      this.lastCubicCtrl = control2;
   }

   public final void flushPath(PathBuilder path) {
      // The first path is always kept; later ones only when their computed bounds are not empty.
      if (this.output.size() == 0) {
         this.output.add(path);
      } else {
         if (this.pathBuffer == null) {
            this.pathBuffer = new BoundsCalculator();
         }

         if (!this.pathBuffer.computeBounds(path).isEmpty()) {
            this.output.add(path);
         }

      }
   }

   /**
    * Four values per segment, control then end, each segment starting where the last ended; a
    * length that is not a multiple of four runs past the array.
    */
   public final void addQuadTo(float[] values, boolean absolute) {
      if (!absolute) {
         values = expandOffsets(values, this.currentPoint, 4);
      }

      for(int i = 0; i < values.length; i += 4) {
         this.addQuadSegment(this.currentPoint, DateParseHelper.packFloats(values[i], values[i + 1]), DateParseHelper.packFloats(values[i + 2], values[i + 3]));
      }

   }

   /**
    * Each control mirrors the previous quadratic control and is then recorded, so smooth segments
    * chain.
    */
   public final void addSmoothQuadTo(float[] values, boolean absolute) {
      if (!absolute) {
         values = expandOffsets(values, this.currentPoint, 2);
      }

      for(int i = 0; i < values.length; i += 2) {
         this.addQuadSegment(this.currentPoint, reflectPoint(this.lastQuadCtrl, this.currentPoint), DateParseHelper.packFloats(values[i], values[i + 1]));
      }

   }

   public final void addQuadSegment(long start, long control, long end) {
      this.currentPath.add(new PackedVector4(start, control, end));
      this.currentPoint = end;
      this.lastQuadCtrl = control;
   }

   /**
    * Six values per segment: both controls, then the end point.
    */
   public final void addCubicTo(float[] values, boolean absolute) {
      if (!absolute) {
         values = expandOffsets(values, this.currentPoint, 6);
      }

      for(int i = 0; i < values.length; i += 6) {
         this.addCubicSegment(this.currentPoint, DateParseHelper.packFloats(values[i], values[i + 1]), DateParseHelper.packFloats(values[i + 2], values[i + 3]), DateParseHelper.packFloats(values[i + 4], values[i + 5]));
      }

   }

   /**
    * Four values per segment, second control then end; the first control mirrors the previous
    * cubic's second control.
    */
   public final void addSmoothCubicTo(float[] values, boolean absolute) {
      if (!absolute) {
         values = expandOffsets(values, this.currentPoint, 4);
      }

      for(int i = 0; i < values.length; i += 4) {
         this.addCubicSegment(this.currentPoint, reflectPoint(this.lastCubicCtrl, this.currentPoint), DateParseHelper.packFloats(values[i], values[i + 1]), DateParseHelper.packFloats(values[i + 2], values[i + 3]));
      }

   }

   // Converts each arc from endpoint to center parameterization.
   public final void addArcs(float[] values, boolean absolute) {
      // Seven values per arc: radii, rotation in degrees, large-arc and sweep flags, end point; a
      // relative end is offset from currentPoint, which moves to each end.
      for(int i = 0; i < values.length; i += 7) {
         double startX = Float.intBitsToFloat((int)this.currentPoint);
         double startY = DateParseHelper.highFloat(this.currentPoint);
         double radiusX = values[i];
         double radiusY = values[i + 1];
         double rotation = values[i + 2] * 0.017453292519943295;
         double sweepFlag = values[i + 4];
         double endX;
         if (absolute) {
            endX = values[i + 5];
         } else {
            endX = Float.intBitsToFloat((int)this.currentPoint) + values[i + 5];
         }

         double endY;
         if (absolute) {
            endY = values[i + 6];
         } else {
            endY = DateParseHelper.highFloat(this.currentPoint) + values[i + 6];
         }

         // A zero radius turns the arc into a straight line to its end point.
         if (MathUtil.isZero(radiusX) || MathUtil.isZero(radiusY)) {
            this.addLineTo(new float[]{(float)endX, (float)endY}, true);
            continue;
         }

         // Rotating the half chord by minus the rotation gives the start point in the ellipse's
         // own axes.
         double halfDx = (startX - endX) / 2.0D;
         double halfDy = (startY - endY) / 2.0D;
         double x1p = Math.sin(rotation) * halfDy + Math.cos(rotation) * halfDx;
         double y1p = Math.cos(rotation) * halfDy + -Math.sin(rotation) * halfDx;
         double rx = Math.abs(radiusX);
         double ry = Math.abs(radiusY);
         double rxSq = rx * rx;
         double rySq = ry * ry;
         double x1pSq = x1p * x1p;
         double y1pSq = y1p * y1p;
         double lambda = y1pSq / rySq + x1pSq / rxSq;
         // Radii too small to reach the end are scaled by the square root of lambda; radii 0.5
         // from (0,0) to (2,0) give lambda 4 and radii 1.
         if (lambda > 1.0D) {
            rx *= Math.sqrt(lambda);
            ry *= Math.sqrt(lambda);
            rxSq = rx * rx;
            rySq = ry * ry;
         }

         // Equal large-arc and sweep flags take the negative root, which picks the other of the
         // two possible centers.
         boolean sameFlags = MathUtil.isEqualDouble(values[i + 3], sweepFlag);
         double sign = sameFlags ? -1.0D : 1.0D;
         double rxSqY = rxSq * y1pSq;
         double rySqX = rySq * x1pSq;
         double radicand = (rxSq * rySq - rxSqY - rySqX) / (rxSqY + rySqX);
         // A negative or NaN radicand becomes 0, putting the center at the chord midpoint; radii 1
         // from (0,0) to (2,0) give 0 and center (1,0).
         if (radicand < 0.0D || Double.isNaN(radicand)) {
            radicand = 0.0D;
         }

         double coef = Math.sqrt(radicand) * sign;
         double centerXp = rx * y1p / ry * coef;
         double centerYp = coef * -(ry * x1p / rx);
         double centerX = Math.cos(rotation) * centerXp - Math.sin(rotation) * centerYp + (startX + endX) / 2.0D;
         double centerY = Math.cos(rotation) * centerYp + Math.sin(rotation) * centerXp + (startY + endY) / 2.0D;
         double ux = (x1p - centerXp) / rx;
         double uy = (y1p - centerYp) / ry;
         double vx = (-x1p - centerXp) / rx;
         double vy = (-y1p - centerYp) / ry;
         double uLengthSq = uy * uy + ux * ux;
         double uLength = Math.sqrt(uLengthSq);
         double startSign = uy < 0.0D ? -1.0D : 1.0D;
         double startAngle = Math.acos(ux / uLength) * startSign * 57.29577951308232D;
         double lengths = Math.sqrt((vy * vy + vx * vx) * uLengthSq);
         double dot = uy * vy + ux * vx;
         double sweepSign = ux * vy - uy * vx < 0.0D ? -1.0D : 1.0D;
         double sweepAngle = Math.acos(dot / lengths) * sweepSign * 57.29577951308232D;
         // Flag 0 forces a negative sweep and flag 1 a positive one. Example, (0,0) to (2,0),
         // radii 1, flags 0 and 1: start 180, sweep 180, rect (0,-1,2,2).
         if (sweepFlag == 0.0D && sweepAngle > 0.0D) {
            sweepAngle -= 360.0D;
         } else if (MathUtil.isEqualDouble(sweepFlag, 1.0D) && sweepAngle < 0.0D) {
            sweepAngle += 360.0D;
         }

         this.currentPath.addArc(new ArcSegment(
            new app.core.Rect2(
               (float)(centerX - rx), (float)(centerY - ry), (float)(rx * 2.0D), (float)(ry * 2.0D)
            ),
            startAngle % 360.0D,
            sweepAngle % 360.0D
         ));
         this.currentPoint = DateParseHelper.packFloats((float)endX, (float)endY);
      }

   }

   /**
    * Expands single coordinates into x,y pairs: with keepX each value fills the y slot, otherwise
    * the x slot, and the other slot gets the current coordinate when fromCurrent, else 0. Example:
    * current (5,7), values [1,2], keepX and fromCurrent give [5,1,5,2].
    */
   public final float[] interleavePoints(float[] values, boolean fromCurrent, boolean keepX) {
      int length = values.length * 2;
      float[] result = new float[length];

      for(int i = 0; i < length; ++i) {
         float value = 0.0F;
         if (keepX) {
            if (fromCurrent) {
               value = Float.intBitsToFloat((int)this.currentPoint);
            }

            if (i % 2 != 0) {
               value = values[i / 2];
            }

            result[i] = value;
         } else {
            if (fromCurrent) {
               value = DateParseHelper.highFloat(this.currentPoint);
            }

            if (i % 2 == 0) {
               value = values[i / 2];
            }

            result[i] = value;
         }
      }

      return result;
   }

   /**
    * Needs at least one pair; all pairs go into one PathShape and the last becomes currentPoint.
    */
   public final void addLineTo(float[] values, boolean absolute) {
      if (!absolute) {
         values = expandOffsets(values, this.currentPoint, 2);
      }

      this.currentPoint = DateParseHelper.packFloats(values[values.length - 2], values[values.length - 1]);
      this.currentPath.add(new PathShape(values));
   }

   public final void moveTo(float[] values, boolean absolute) {
      // A non-empty path is flushed first; relative values still resolve from the old
      // currentPoint.
      if (this.currentPath.size() > 0) {
         this.flushPath(this.currentPath);
      }

      this.currentPath = new PathBuilder();

      if (!absolute) {
         values = expandOffsets(values, this.currentPoint, 2);
      }

      this.currentPoint = DateParseHelper.packFloats(values[values.length - 2], values[values.length - 1]);
      this.currentPath.add(new PathShape(values));
   }
}
