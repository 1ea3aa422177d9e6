/*
 * Fixed ArrayValue; each values() call builds a new array callers may change.
 */
package app.style;

public final class ChildSpecQuad extends ArrayValue {
   @Override
   public final int[] values() {
      return new int[]{4, 3, 1, 3};
   }
}
