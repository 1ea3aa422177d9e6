package app.render;

import app.core.AttributeSet2;
import app.core.DrColor;
import java.util.ArrayList;

public final class BorderKeywordHandler extends FallbackMatcher {
   public static final AttributeSet2 borderKeywords = new AttributeSet2(new String[]{"\\brdrw", "\\brdrcf", "\\brsp", "\\brdrframe", "\\brdrsh", "\\brdrart"});

   public BorderKeywordHandler(RtfReader var1) {
      super(var1);
   }

   /**
    * Each branch applies to every collected border. Style 2 is
    * stored as 1.
    */
   @Override
   public final boolean matchesFallback(TokenReader var1) {
      if (this.context.collectedNodes.size() == 0) {
         return false;
      } else {
         String var2 = var1.getString();
         boolean var6 = false;

         for (BorderFormat var4 : (ArrayList<BorderFormat>)this.context.collectedNodes) {
            if ("\\brdrnone".equals(var2)) {
               var4.isDefault = true;
               var6 = true;
               continue;
            }

            int var5 = BorderKeywordTables.borderStyleKeywords.lookup(var2);
            if (var5 != Integer.MIN_VALUE) {
               if (var5 == 2) {
                  var5 = 1;
               }

               var4.setStyleIndex(var5);
               var6 = true;
            }
         }

         return var6;
      }
   }

   @Override
   public final boolean matchesPrimary(TokenReader var1) {
      ArrayList var3 = this.context.collectedNodes;
      if (var3.size() == 0) {
         return false;
      } else {
         String var5 = var1.getString();

         for (BorderFormat var4 : (ArrayList<BorderFormat>)var3) {
            // An unknown keyword returns false at the first border. Known keywords apply to every
            // collected border.
            switch(borderKeywords.indexOf(var5)) {
            case 0:
               int var2 = var1.parseInt();
               double var7;
               if (var4.isThick()) {
                  var7 = RtfConstants.toPointSize(var2);
               } else {
                  // Width is in twips for thin borders: 30 becomes 1.5 points.
                  var7 = (double)var2;
                  Double.isNaN(var7);
                  var7 /= 20.0D;
               }

               var4.setWidth(var7, false);
               break;
            case 1:
               DrColor var9 = this.context.characterProps.colorAt(var1.parseInt());
               var4.detach();
               var4.color = var9;
               break;
            case 2:
               // Spacing is in twips: 40 becomes 2 points.
               var4.setSpacing((double)var1.parseInt() / 20.0D, false);
               break;
            case 3:
               var4.detach();
               var4.hidden = true;
               break;
            case 4:
               var4.detach();
               var4.shadow = true;
               break;
            case 5:
               var4.setStyleIndex(RtfConstants.toFontCode(var1.parseInt()));
               break;
            default:
               return false;
            }
         }

         return true;
      }
   }
}
