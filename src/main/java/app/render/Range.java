/*
 * A half-open interval: start is included and end excluded, so Range(2, 5) has length 3 and
 * contains 2 through 4 but not 5.
 */
package app.render;

public class Range {
   public int start;
   public int end;

   public Range(int start, int end) {
      this.start = start;
      this.end = end;
   }

   public final int length() {
      return this.end - this.start;
   }

   public final int getStart() {
      return this.start;
   }

   public final boolean contains(int index) {
      return index >= this.start && index < this.end;
   }
}
