/*
 * Color value tied to one reference; equality compares that reference by identity.
 */
package app.style;

import app.geom.ColorResolver;
import app.style.enums.NamedColor;

public class AttrRefValue extends ColorValue {
   public NamedColor ref;

   public AttrRefValue(NamedColor reference) {
      this.ref = reference;
   }

   @Override
   public final int toColor(ColorResolver resolver) {
      // The resolver is ignored; the reference's stored value is returned as-is.
      return this.ref.value;
   }

   @Override
   public final boolean sameAs(PropertyValue other) {
      return AttrRefValue.class.isInstance(other) && ((AttrRefValue)other).ref == this.ref;
   }
}
