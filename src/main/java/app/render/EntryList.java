package app.render;

import java.util.ArrayList;

public final class EntryList extends ArrayList<PropertyList2> {
   public int maxCellCount;

   public final PropertyList2 getEntry(int index) {
      return super.get(index);
   }

   /**
    * Reads cast to PropertyList2, so any other element throws ClassCastException on access. maxCellCount
    * is separate from size().
    */
   @Override
   public final PropertyList2 get(int i) {
      return super.get(i);
   }
}
