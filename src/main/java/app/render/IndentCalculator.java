/*
 * Converts percentage-valued box attributes into absolute values during a node visit. Style
 * headers set defaultSpacing, and the document-end callback sets computedWidth. applyPercent then
 * scales each stored percentage by one of these bases, or by a measure of the box itself, and
 * stores the rounded product under a second key. Boxes read these fields, so if neither callback
 * has run yet, defaultSpacing is still 12 and computedWidth is still 0.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.MathUtil2;

public final class IndentCalculator extends NodeVisitor4 {
   public int defaultSpacing = 12;
   public int computedWidth;

   @Override
   public final int visitStyleNodePost(StyleNode header) {
      // When key 2430 reads 0, the spacing is 12 points converted by pointsToTwips; otherwise the
      // value under key 2170 is taken as it is.
      this.defaultSpacing = (Integer)header.properties.getOrDefault(2430) == 0 ? DateParseHelper.pointsToTwips(12.0D) : (Integer)header.properties.getOrDefault(2170);
      return 0;
   }

   public IndentCalculator() {
   }

   /**
    * Takes the first style's value under key 190, else under key 350, else the CSS default for
    * 190. It converts that value with pointsToTwips and halves it with integer division, so an odd
    * result such as 241 gives 120.
    */
   public static int computeHalfWidth(Document2 document) {
      StyleNode4 options = document.layoutCache.getStyleByIndex(0, true);
      double spacing;
      if (options.runProperties.contains(190)) {
         spacing = options.runProperties.getLineSpacing();
      } else if (options.runProperties.contains(350)) {
         spacing = options.runProperties.getTopMargin();
      } else {
         spacing = (Integer)CssStyle.getRawValue(190);
      }

      int width = DateParseHelper.pointsToTwips(spacing);
      return width / 2;
   }

   @Override
   public final int visitDocumentEnd(Document2 document) {
      this.computedWidth = computeHalfWidth(document);
      return 0;
   }

   @Override
   public final int visitStyledBoxPost(StyledBox box) {
      // Each call pairs a percentage key with the key that receives the absolute value. Sources
      // 1155 and 1165 scale against computedWidth, 1175 against the box's space-before, and 1205
      // and 1225 against defaultSpacing.
      this.applyPercent(box, 1205, 1200);
      this.applyPercent(box, 1225, 1220);
      this.applyPercent(box, 1155, 1150);
      this.applyPercent(box, 1165, 1160);
      this.applyPercent(box, 1175, 1170);
      return 0;
   }

   // converts a percentage stored under sourceKey into an absolute value stored under targetKey
   public final void applyPercent(StyledBox box, int sourceKey, int targetKey) {
      AttributeContainer attrs = box.styleAttrs;
      Object raw = attrs.getRaw(sourceKey);
      if (raw != null) {
         int percent = (Integer)raw;
         // A missing or zero percentage leaves the target key untouched.
         if (percent != 0) {
            int base;
            switch(sourceKey) {
            case 1155:
            case 1165:
               base = this.computedWidth;
               break;
            case 1175:
               // The font size (key 190, as getSpaceBefore reads it) in points times 20 gives twips.
               base = (int)((box.getRowElement() != null ? box.getRowElement().getLayoutCache() : box.createLayoutIterator()).getSpaceBefore() * 20.0D);
               break;
            case 1205:
            case 1225:
               base = this.defaultSpacing;
               break;
            // Any other source key scales against 0 and so stores 0.
            default:
               base = 0;
            }

            double percentValue = (double)percent;
            Double.isNaN(percentValue);
            double fraction = percentValue / 100.0D;
            double baseValue = (double)base;
            Double.isNaN(baseValue);
            // For example, 150 percent of a base of 240 gives 1.5 * 240 = 360.
            int value = (int)MathUtil2.round(fraction * baseValue);
            attrs.setOwn(targetKey, value);
            // A negative result for key 1175 is also added, as a positive amount, to key 1160.
            // With -40, key 1165 present and 1160 holding 100, it stores 140; without 1165 it
            // stores 40.
            if (sourceKey == 1175 && value < 0) {
               attrs.setOwn(1160, (box.styleAttrs.contains(1165) ? (Integer) box.styleAttrs.getOrDefault(1160) : 0) + -value);
            }

         }
      }
   }
}
