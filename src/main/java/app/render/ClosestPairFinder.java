/*
 * Finds the pair, one point from each list, whose time values are nearest by
 * DateParseHelper.distance, and stores both indices and that distance; the width and height hints
 * are only stored.
 */
package app.render;

import app.core.DateParseHelper;

public final class ClosestPairFinder {
   public int widthHint;
   public int heightHint;
   public int indexA;
   public int indexB;
   public float minDistance;

   public ClosestPairFinder(PointList first, PointList second, int widthHint, int heightHint) {
      this.minDistance = Float.MAX_VALUE;
      this.widthHint = widthHint;
      this.heightHint = heightHint;

      for(int i = 0; i < first.size(); ++i) {
         for(int j = 0; j < second.size(); ++j) {
            float distance = DateParseHelper.distance(first.getPoint(i).millis, second.getPoint(j).millis);
            // Strict comparison keeps the earliest pair on ties; if either list is empty,
            // minDistance stays Float.MAX_VALUE and both indices stay 0.
            if(distance < this.minDistance) {
               this.minDistance = distance;
               this.indexA = i;
               this.indexB = j;
            }
         }
      }

   }
}
