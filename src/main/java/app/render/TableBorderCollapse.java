package app.render;

public final class TableBorderCollapse extends CellTypeMatcher {
   /**
    * separate is the default, and only collapse or separate are accepted.
    */
   public TableBorderCollapse() {
      super("border-collapse", true, CssKeys.separate);
   }

   @Override
   public final boolean matches(CssKeys value) {
      return value.isSameAs(CssKeys.collapse) || value.isSameAs(CssKeys.separate);
   }
}
