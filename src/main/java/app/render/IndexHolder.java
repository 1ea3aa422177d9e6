/*
 * Wraps an index that must be -1 or greater; any lower value is rejected.
 */
package app.render;

public final class IndexHolder {
   public int value;

   public IndexHolder(int idx) {
      if (idx < -1) {
         throw new IllegalArgumentException("Unexpected value.");
      } else {
         this.value = idx;
      }
   }
}
