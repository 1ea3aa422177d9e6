/*
 * Color value holding a system color marker; the marker affects equality and text but not the
 * color produced.
 */
package app.style;

import app.geom.ColorResolver;
import app.slides.io.StubMarker;

public class SysColorValue extends ColorValue {
   public StubMarker sysColor;

   @Override
   public final int toColor(ColorResolver resolver) {
      // Always returns the transparent constant's value, whatever the marker or resolver.
      return ((LengthValue)ColorValue.TRANSPARENT).value;
   }

   public SysColorValue(StubMarker color) {
      this.sysColor = color;
   }

   @Override
   public final boolean sameAs(PropertyValue other) {
      return SysColorValue.class.isInstance(other) && ((SysColorValue)other).sysColor == this.sysColor;
   }

   @Override
   public String toString() {
      return "SysColor(" + this.sysColor + ")";
   }
}
