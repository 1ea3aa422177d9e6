/*
 * A raw list whose lookups cast each element to StyledBox, so any other element type throws
 * ClassCastException.
 */
package app.render;

import java.util.ArrayList;

public final class FrameList extends ArrayList {
   @Override
   public final Object get(int index) {
      return (StyledBox)super.get(index);
   }

   public final StyledBox paragraphAt(int i) {
      return (StyledBox)super.get(i);
   }
}
