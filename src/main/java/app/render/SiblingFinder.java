/*
 * Runs collectFor(3, ...) on the first point found for the given point, cutting the list at the
 * given point's first index if it appears; no first point yields an empty list.
 */
package app.render;

import doc.util.Strings;
import java.util.ArrayList;

public final class SiblingFinder extends FilterStrategy {
   public SiblingFinder(ModelLookup lookup, boolean flag) {
      super(lookup, flag);
   }

   @Override
   public final ArrayList collect(PresentationPoint point) {
      PresentationPoint first;
      if ((first = this.findFirst(point)) == null) {
         return new ArrayList();
      } else {
         ArrayList list;
         return !(list = this.collectFor(3, first)).contains(point)
            ? list
            : Strings.subList(list, 0, list.indexOf(point));
      }
   }
}
