/*
 * Maps CSS margin-top on text: resolves the first value against the right margin, converts points
 * to twips and stores it under key 2300.
 */
package app.render;

import app.core.DateParseHelper;

public final class MarginTopProperty extends LengthOrPercentMatcher {
   public MarginTopProperty(int code) {
      super("margin-top", code);
   }

   @Override
   public final void onText(StyleProperty dp, DocumentProperties2 tprops) {
      dp.size();
      CssValue value = dp.first();
      double number = LengthOrPercentMatcher.resolveValue(value, tprops.getRightMargin());
      tprops.properties.setItem(2300, DateParseHelper.pointsToTwips(number));
   }
}
