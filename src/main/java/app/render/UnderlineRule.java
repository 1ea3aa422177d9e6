/*
 * Sets text-decoration on each target map to a SelectorSet holding lineThrough.
 */
package app.render;

public final class UnderlineRule extends LegacyAttributeMapper {
   @Override
   public final void apply(Typeface2 tag, PropertyMap dest) {
      dest.put(new NamedElement2("text-decoration", new SelectorSet(CssValue.lineThrough)));
   }
}
