/*
 * Fixed ArrayValue; each values() call builds a new array callers may change.
 */
package app.style;

public final class ChildSpecEight extends ArrayValue {
   @Override
   public final int[] values() {
      return new int[]{8, 3, 1, 3};
   }
}
