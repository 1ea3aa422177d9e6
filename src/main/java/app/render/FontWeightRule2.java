/*
 * Maps any node to a bold font-weight declaration without reading its attributes.
 */
package app.render;

public final class FontWeightRule2 extends LegacyAttributeMapper {
   @Override
   public final void apply(Typeface2 node, PropertyMap sink) {
      sink.put(new NamedElement2("font-weight", CssValue.bold, (byte)0));
   }
}
