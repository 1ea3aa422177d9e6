/*
 * Parses and applies text-decoration. computeStyle accepts a lone none as the empty set, or a list
 * made only of underline, overline, line-through and blink; anything else returns null. onCell
 * turns an accepted set into cell settings, while applyEvent does nothing and buildRule only
 * clears flags[0].
 */
package app.render;

import java.util.Iterator;

public final class TextDecorationRule extends AbstractStyleFactory {
   public TextDecorationRule() {
      super("text-decoration", false, SelectorSet.EMPTY);
   }

   @Override
   public final void applyEvent(StyleProperty property, StyleNode4 resolver) {
   }

   @Override
   public final StyleProperty computeStyle(SelectorList style) {
      if(style.getCount() == 1 && style.get(0).isSameAs(CssValue.none)) {
         return SelectorSet.EMPTY;
      } else {
         // An empty list falls through to null. For example, "underline blink" is accepted and
         // "underline bold" is rejected.
         if(style.getCount() > 0) {
            // every value has to be a decoration keyword
            boolean flag = true;
            Iterator iterator = style.iterator();

            while(iterator.hasNext()) {
               CssValue val = (CssValue)iterator.next();
               if(!val.isSameAs(CssValue.underline) && !val.isSameAs(CssValue.overline) && !val.isSameAs(CssValue.lineThrough) && !val.isSameAs(CssValue.blink)) {
                  flag = false;
                  break;
               }
            }

            if(flag) {
               return new SelectorSet(style);
            }
         }

         return null;
      }
   }

   @Override
   public final StyleRule buildRule(SelectorList bindings, int ident, boolean sort, int[] flags) {
      flags[0] = 0;
      return null;
   }

   @Override
   public final void onCell(StyleProperty property, StyleWrapper target) {
      // Overline is applied through the same underline setting, and blink sets nothing.
      if(((SelectorSet)property).contains(CssValue.underline) || ((SelectorSet)property).contains(CssValue.overline)) {
         target.setUnderline(1);
      }

      if(((SelectorSet)property).contains(CssValue.lineThrough)) {
         target.setFlagProp(80, true);
      }

   }
}
