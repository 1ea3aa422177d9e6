/*
 * Maps a column-group element to table-column-group display and adds collapsed visibility when it
 * has a hidden attribute; isEnabled always reports false.
 */
package app.render;

import app.core.MessageFormatter;

public final class TableGroupBorderRule extends LegacyAttributeMapper {
   @Override
   public final boolean isEnabled() {
      return false;
   }

   @Override
   public final void apply(Typeface2 node, PropertyMap sink) {
      sink.put(new NamedElement2("display", CssValue.tableColumnGroup, (byte)0));
      if(node.getAlias("hidden") != null) {
         sink.put(new NamedElement2("visibility", CssValue.collapse, (byte)0));
      }

      Typeface2 parent = node.getBaseTypeface();
      // Only a parent table whose rules attribute lowercases to "groups" adds solid left and right
      // borders one unit wide; a missing rules attribute reads as "" and adds none.
      if(parent != null && "table".equals(parent.getName()) && "groups".equals(MessageFormatter.toLower(parent.resolveName("rules", "")))) {
         LengthValue val = new LengthValue(1.0D, (byte)6);
         sink.put(new NamedElement2("border-right-width", val, (byte)0));
         sink.put(new NamedElement2("border-left-width", val, (byte)0));
         sink.put(new NamedElement2("border-right-style", CssValue.solid, (byte)0));
         sink.put(new NamedElement2("border-left-style", CssValue.solid, (byte)0));
      }

   }
}
