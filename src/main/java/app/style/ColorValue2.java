/*
 * Scheme color value that needs a resolver to become an actual color.
 */
package app.style;

import app.geom.ColorResolver;
import app.geom.SchemeColor;

public class ColorValue2 extends ColorValue {
   public SchemeColor color;

   public ColorValue2(SchemeColor color) {
      this.color = color;
   }

   @Override
   public final int toColor(ColorResolver resolver) {
      // Two steps: the resolver maps the scheme color to a color value, and that value's own
      // toColor then runs with the same resolver.
      return resolver.resolve(this.color).toColor(resolver);
   }

   @Override
   public final boolean sameAs(PropertyValue other) {
      if (ColorValue2.class.isInstance(other)) {
         ColorValue2 scheme = (ColorValue2)other;
         return this.color == scheme.color;
      } else {
         // Mirrors NoneValue.sameAs, so the StyleColor match holds in both directions.
         return NoneValue.class.isInstance(other) && this.color == SchemeColor.StyleColor;
      }
   }

   @Override
   public String toString() {
      return "Color(" + this.color + ")";
   }
}
