package app.style;

/**
 * Unlike the fixed ArrayValue subclasses, this returns the array it was given, not a copy. Changes
 * are therefore shared with the caller.
 */
public final class IntArrayValue extends ArrayValue {
   public int[] values = null;

   public IntArrayValue(int[] value) {
      this.values = value;
   }

   @Override
   public final int[] values() {
      return this.values;
   }
}
