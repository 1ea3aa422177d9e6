/*
 * Exposes the four padding sides of a style property map as a "padding" quadrant. Each side is
 * read from the map under its own padding key and wrapped in a new PendingEntry on every call.
 */
package app.render;

public final class PaddingProperty2 extends Quadrant {
   public StyleMap2 properties;

   @Override
   public final PendingEntry getLeft() {
      // A missing key gives a PendingEntry around null; a value of another type under the key
      // throws ClassCastException.
      return new PendingEntry((PaddingLeftProperty) this.properties.properties.get("padding-left"), true);
   }

   @Override
   public final PendingEntry getBottom() {
      return new PendingEntry((PaddingBottomProperty) this.properties.properties.get("padding-bottom"), true);
   }

   @Override
   public final PendingEntry getRight() {
      return new PendingEntry((PaddingRightProperty) this.properties.properties.get("padding-right"), true);
   }

   @Override
   public final PendingEntry getTop() {
      return new PendingEntry((PaddingTopProperty) this.properties.properties.get("padding-top"), true);
   }

   public PaddingProperty2(StyleMap2 properties) {
      super("padding");
      this.properties = properties;
   }
}
