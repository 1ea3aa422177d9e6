/*
 * Tab stop pairing a position with an alignment, ordered by position alone.
 */
package app.style;

public final class TabStop implements Copyable, Comparable {
   public int position;
   public TabAlignment alignment;

   public TabStop(int position, TabAlignment alignment) {
      this.position = position;
      this.alignment = alignment;
   }

   @Override
   public final Object clone() throws CloneNotSupportedException {
      return super.clone();
   }

   @Override
   public final int compareTo(Object other) {
      TabStop stop = (TabStop)other;
      // The sign gives the order: position 720 against 360 yields 360, so this stop sorts later.
      return this.position - stop.position;
   }
}
