/*
 * Puts the same shared set of three declarations into every target map: block display, a monospace
 * font family and pre white-space.
 */
package app.render;

/** Applies styles for elements with block display. */
public final class DisplayRules extends LegacyAttributeMapper {
   public static PropertyBag rules = new PropertyBag(new NamedElement2("display", CssValue.block, (byte)0), new NamedElement2("font-family", new ExpressionList(CssValue.monospace)), new NamedElement2("white-space", CssValue.pre, (byte)0));

   @Override
   public final void apply(Typeface2 tag, PropertyMap dest) {
      dest.putAll(rules);
   }
}
