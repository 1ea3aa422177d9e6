/*
 * Accepts nine writing-mode keywords, defaults to horizontal-tb, and maps the value onto span and
 * paragraph properties.
 */
package app.render;

import doc.util.Strings;

public final class WritingModeRule extends CellTypeMatcher {
   public WritingModeRule() {
      super("writing-mode", true, CssValue.horizontalTb);
   }

   @Override
   public final boolean matches(CssValue property) {
      return property.isSameAs(CssValue.horizontalTb) || property.isSameAs(CssValue.verticalRl) || property.isSameAs(CssValue.verticalLr) || property.isSameAs(CssValue.lrTb) || property.isSameAs(CssValue.rlTb) || property.isSameAs(CssValue.tbRl) || property.isSameAs(CssValue.btRl) || property.isSameAs(CssValue.tbLr) || property.isSameAs(CssValue.btLr);
   }

   @Override
   public final void onSpan(StyleProperty style, PropertyAccessor4 group) {
      style.size();
      CssValue val = style.first();
      // Only string-kind values are mapped: "tb-rl" stores 5 in slot 3050 and any other string,
      // "vertical-rl" included, stores 0; values of other kinds leave the slot untouched.
      if(val.kind == 0) {
         StringProperty prop = (StringProperty)val;
         boolean flag = Strings.areEqual(prop.value2, "tb-rl");
         group.source.putSlot(3050, flag?5:0);
      }
   }

   @Override
   public final void onImage(StyleProperty style, ParagraphFormat2 group) {
      style.size();
      CssValue val = style.first();
      // Same mapping as onSpan, written to paragraph property 1480.
      if(val.kind == 0) {
         StringProperty prop = (StringProperty)val;
         boolean flag = Strings.areEqual(prop.value2, "tb-rl");
         group.properties.setValue(1480, flag?5:0);
      }
   }
}
