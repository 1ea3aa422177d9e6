/*
 * Style node with a name, value, text and child styles; applying it adds itself to the builder.
 */
package app.render;

public final class TaggedNode extends StyleBase {
   public String name;
   public String value;
   public String text;
   public StyleBase[] children;
   public int level = 0;

   @Override
   public final void applyStyle(LinkBuilder builder) {
      builder.addChild(this);
   }

   @Override
   public final int styleIndex() {
      return 3;
   }
}
