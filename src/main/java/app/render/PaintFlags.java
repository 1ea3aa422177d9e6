/*
 * Four paint flags; hasAny looks only at primary and secondary, not at locked or count.
 */
package app.render;

public final class PaintFlags {
   public boolean primary = false;
   public boolean secondary = false;
   public boolean locked = false;
   public int count = 0;

   public final boolean hasAny() {
      return this.primary || this.secondary;
   }
}
