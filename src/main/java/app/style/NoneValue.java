/*
 * Color value that matches any NoneValue and any ColorValue2 holding StyleColor, but cannot be
 * turned into a color.
 */
package app.style;

import app.geom.ColorResolver;
import app.geom.SchemeColor;

public class NoneValue extends ColorValue {
   // The argument is ignored.
   public NoneValue(byte b) {
   }

   @Override
   public final boolean sameAs(PropertyValue other) {
      if (!NoneValue.class.isInstance(other)) {
         return ColorValue2.class.isInstance(other) && ((ColorValue2)other).color == SchemeColor.StyleColor;
      } else {
         return true;
      }
   }

   public NoneValue() {
   }

   @Override
   public final int toColor(ColorResolver resolver) {
      // Callers must not ask this value for a color; every call throws.
      throw new UnsupportedOperationException();
   }
}
