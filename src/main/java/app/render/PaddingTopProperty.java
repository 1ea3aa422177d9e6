/*
 * Maps CSS padding-top onto images, spans and sections, using only the first value. Images hand
 * that value to the tab format's fourth border. Spans and sections store twips under keys 3070 and
 * 4300, and only when the length evaluates.
 */
package app.render;

import app.core.DateParseHelper;

public final class PaddingTopProperty extends NonNegativeLengthMatcher {
   public PaddingTopProperty(int code) {
      super("padding-top", code);
   }

   @Override
   public final void onImage(StyleProperty dp, ParagraphFormat2 tprops) {
      dp.size();
      CssValue value = dp.first();
      NonNegativeLengthMatcher.apply(value, tprops.getTabFormat().getFourthBorder());
   }

   @Override
   public final void onSpan(StyleProperty dp, PropertyAccessor4 cprops) {
      dp.size();
      CssValue value = dp.first();
      // One-element array that receives the evaluated length in points.
      double[] result = new double[]{(double)0.0F};
      boolean evaluated = NonNegativeLengthMatcher.tryEvaluate(value, result);
      double number = result[0];
      // A value that fails to evaluate leaves the span's slot unchanged.
      if (evaluated) {
         cprops.source.putSlot(3070, DateParseHelper.pointsToTwips(number));
      }

   }

   @Override
   public final void onSection(StyleProperty dp, Table sprops) {
      dp.size();
      CssValue value = dp.first();
      double[] result = new double[]{(double)0.0F};
      boolean evaluated = NonNegativeLengthMatcher.tryEvaluate(value, result);
      double number = result[0];
      if (evaluated) {
         sprops.applyFormatting(4300, DateParseHelper.pointsToTwips(number));
      }

   }
}
