/*
 * Returns the input rectangle unchanged, whatever the amount.
 */
package app.render;

import app.core.Rect2;

public final class IdentityTransform2 extends ValueTransform {
   @Override
   public final Rect2 transform(Rect2 rect, float amount) {
      return rect;
   }
}
