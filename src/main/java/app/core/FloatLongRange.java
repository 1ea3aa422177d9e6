/*
 * Line segment between two points packed into longs, used to walk a distance along it, test
 * whether a point lies on it and intersect two segments. A packed value's low 32 bits are read as
 * a float through Float.intBitsToFloat, its other coordinate through DateParseHelper.highFloat.
 */
package app.core;

public final class FloatLongRange extends Line {
   public long start = 0L;
   public long end = 0L;
   public float cachedLength;

   /**
    * Distances below 0 or beyond the length give 0L; 0 gives start and a distance nearly equal to
    * the length gives end. Otherwise the step is negated when end lies behind start for the line's
    * slope, or below it by highFloat when vertical, and movePoint writes the point into a
    * one-element array.
    */
   public final long findPosition(float distance) {
      if (!(distance < 0.0F) && !(distance > this.length())) {
         if (distance == 0.0F) {
            return this.start;
         } else if (DateParseHelper.nearlyEqual(distance, this.length())) {
            return this.end;
         } else {
            boolean reversed = this.slope >= 0.0F && Float.intBitsToFloat((int)this.start) > Float.intBitsToFloat((int)this.end) || this.slope < 0.0F && Float.intBitsToFloat((int)this.start) < Float.intBitsToFloat((int)this.end) || this.vertical && DateParseHelper.highFloat(this.start) > DateParseHelper.highFloat(this.end);
            long[] result = new long[]{0L};
            this.movePoint(this.start, distance * (float)(reversed ? -1 : 1), result);
            return result[0];
         }
      } else {
         return 0L;
      }
   }

   /**
    * Points near either end count as on the segment; any other must lie on the line, within the
    * length of start, and on the same side of start as end.
    */
   public final boolean isOnSegment(long point) {
      if (!DateParseHelper.isNearlyEqual(this.start, point) && !DateParseHelper.isNearlyEqual(this.end, point)) {
         if (!this.contains(point)) {
            return false;
         } else if (DateParseHelper.distance(this.start, point) > this.length()) {
            return false;
         } else {
            boolean vertical = this.vertical;
            long end = this.end;
            if (vertical) {
               boolean endAfterStart = DateParseHelper.highFloat(end) - DateParseHelper.highFloat(this.start) > 0.0F;
               boolean pointAfterStart = DateParseHelper.highFloat(point) - DateParseHelper.highFloat(this.start) > 0.0F;
               return endAfterStart == pointAfterStart;
            } else {
               boolean endAfterStart = Float.intBitsToFloat((int)end) - Float.intBitsToFloat((int)this.start) > 0.0F;
               boolean pointAfterStart = Float.intBitsToFloat((int)point) - Float.intBitsToFloat((int)this.start) > 0.0F;
               return endAfterStart == pointAfterStart;
            }
         }
      } else {
         return true;
      }
   }

   public FloatLongRange(long start, long end) {
      super(start, end);
      this.start = start;
      this.end = end;
      // -1 marks the length as not yet computed; length then caches it, so start and end are
      // expected to stay fixed after that first call.
      this.cachedLength = -1.0F;
   }

   public static boolean intersects(FloatLongRange first, FloatLongRange second, long[] result, boolean flag) {
      return Line.intersect(first, second, result, flag) ? first.isOnSegment(result[0]) && second.isOnSegment(result[0]) : false;
   }

   public final float length() {
      if (this.cachedLength < 0.0F) {
         this.cachedLength = DateParseHelper.distance(this.start, this.end);
      }

      return this.cachedLength;
   }
}
