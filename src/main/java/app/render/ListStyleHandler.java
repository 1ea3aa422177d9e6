/*
 * Gives an element block display, a list marker and a -aw-padding-start of LengthValue(40.0, 6).
 * The marker depends on how many ol, ul, dir or menu elements enclose the element.
 */
package app.render;

public final class ListStyleHandler extends LegacyAttributeMapper {
   @Override
   public final void apply(Typeface2 element, PropertyMap properties) {
      properties.put(new NamedElement2("display", CssValue.block, (byte)0));
      Typeface2 ancestor = element.getBaseTypeface();
      int depth = 0;

      // count enclosing list elements, at most two
      for(; ancestor != null && depth < 2; ancestor = ancestor.getBaseTypeface()) {
         if ("ol".equals(ancestor.getName()) || "ul".equals(ancestor.getName()) || "dir".equals(ancestor.getName()) || "menu".equals(ancestor.getName())) {
            ++depth;
         }
      }

      CssValue listStyle;
      // Nesting picks the marker: no enclosing list gives disc, one gives circle, and two give
      // square. For example, an element inside ul inside ol counts 2 and gets square. The loop
      // stops at 2, so deeper nesting also stays square.
      if (depth != 0) {
         if (depth != 1) {
            listStyle = CssValue.square;
         } else {
            listStyle = CssValue.circle;
         }
      } else {
         listStyle = CssValue.disc;
      }

      properties.put(new NamedElement2("list-style-type", listStyle, (byte)0));
      properties.put(new NamedElement2("-aw-padding-start", new LengthValue(40.0D, 6), (byte)0));
   }
}
