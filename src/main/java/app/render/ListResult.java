/*
 * A filter strategy whose collect returns a new list holding only the given point.
 */
package app.render;

import java.util.ArrayList;

public final class ListResult extends FilterStrategy {
   public ListResult(ModelLookup lookup, boolean strict) {
      super(lookup, strict);
   }

   @Override
   public final ArrayList collect(PresentationPoint pt) {
      ArrayList searchList = new ArrayList();
      searchList.add(pt);
      searchList.size();
      return searchList;
   }
}
