/*
 * A style property wrapping a selector list; EMPTY wraps CssValue.none.
 */
package app.render;

public final class SelectorSet extends StyleProperty {
   public static SelectorSet EMPTY = new SelectorSet(CssValue.none);

   public SelectorSet(SelectorList selectors) {
      super(selectors);
   }

   public SelectorSet(StyleProperty list) {
      super(list);
   }

   public SelectorSet(CssValue value) {
      super(value);
   }

   /**
    * Keeps every left selector in order, then appends the right selectors that containsAny does
    * not match in the list built so far. Duplicates within left stay.
    */
   public static SelectorSet union(SelectorSet left, SelectorSet right) {
      SelectorList list = new SelectorList();

      for(int i = 0; i < left.size(); ++i) {
         list.add(left.get(i));
      }

      for(int i = 0; i < right.size(); ++i) {
         if (!list.containsAny(right.get(i))) {
            list.add(right.get(i));
         }
      }

      return new SelectorSet(list);
   }
}
