/*
 * The CSS border-collapse property, with separate as its default; matches accepts only collapse
 * and separate.
 */
package app.render;

public final class TableBorderCollapse extends CellTypeMatcher {
   public TableBorderCollapse() {
      super("border-collapse", true, CssValue.separate);
   }

   @Override
   public final boolean matches(CssValue value) {
      return value.isSameAs(CssValue.collapse) || value.isSameAs(CssValue.separate);
   }
}
