/*
 * Holds a three-part value with INLINE (all parts Integer.MAX_VALUE) printed as "inline". add
 * combines part by part, clamping overflow to Integer.MAX_VALUE.
 */
package app.render;

public final class ValueType extends VersionTriple {
   public static ValueType INLINE = new ValueType(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
   public static ValueType ZERO = new ValueType(0, 0, 0);

   public ValueType(int major, int minor, int revision) {
      super(major, minor, revision);
   }

   public static int addSaturated(int left, int right) {
      int result = left + right;
      // Overflow wraps to a negative sum: MAX_VALUE + 5 becomes MAX_VALUE, so adding non-negative
      // parts to INLINE keeps it INLINE.
      if (result < 0) {
         result = Integer.MAX_VALUE;
      }

      return result;
   }

   public final ValueType add(ValueType another) {
      return new ValueType(addSaturated(this.major, another.major), addSaturated(this.minor, another.minor), addSaturated(this.patch, another.patch));
   }

   @Override
   public final String toString() {
      return this.major == Integer.MAX_VALUE && this.minor == Integer.MAX_VALUE && this.patch == Integer.MAX_VALUE ? "inline" : this.major + "." + this.minor + "." + this.patch;
   }
}
