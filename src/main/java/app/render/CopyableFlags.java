/*
 * Holds integer-keyed flags on a style base and can duplicate itself, giving the duplicate
 * attributes taken from copyAttributes.
 */
package app.render;

import app.core.IntHashMap2;

public final class CopyableFlags extends StyleBase5 implements Cloneable {
   public IntHashMap2 flags = new IntHashMap2(0);

   public final CopyableFlags copyState() {
      CopyableFlags copy;
      try {
         // A failed clone is rethrown unchecked, so callers never handle
         // CloneNotSupportedException.
         copy = (CopyableFlags)this.clone();
      } catch (CloneNotSupportedException e) {
         throw new IllegalStateException(e);
      }

      copy.attributes = this.copyAttributes();
      return copy;
   }

   public final void setFlag(int key, boolean value) {
      this.flags.addEntry(key, value, false);
   }
}
