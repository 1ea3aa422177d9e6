/*
 * ArrayList whose reads, through get or getItemAt, cast each element to ChildSlots and throw
 * ClassCastException otherwise.
 */
package app.render;

import java.util.ArrayList;

public final class ElementList7 extends ArrayList {
   public final ChildSlots getItemAt(int index) {
      return (ChildSlots)super.get(index);
   }

   @Override
   public final Object get(int index) {
      return (ChildSlots)super.get(index);
   }
}
