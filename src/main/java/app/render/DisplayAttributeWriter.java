/*
 * Maps any typeface to a CSS display: block entry, ignoring the typeface.
 */
package app.render;

public final class DisplayAttributeWriter extends LegacyAttributeMapper {
   @Override
   public final void apply(Typeface2 typeface, PropertyMap properties) {
      properties.put(new NamedElement2("display", CssValue.block, (byte)0));
   }
}
