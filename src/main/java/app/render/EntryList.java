package app.render;

import java.util.ArrayList;

public final class EntryList extends ArrayList {
   public int count;

   public final PropertyList2 getEntry(int index) {
      return (PropertyList2)super.get(index);
   }

   /**
    * Reads cast to PropertyList2, so any other element throws ClassCastException on access. count
    * is separate from size().
    */
   @Override
   public final Object get(int i) {
      return (PropertyList2)super.get(i);
   }
}
