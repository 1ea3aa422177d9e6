/*
 * Applies RTF border control words to every border currently collected in the reader context; when
 * no borders are collected, both matchers report no match. matchesPrimary handles the valued
 * keywords listed in borderKeywords. matchesFallback handles "\brdrnone" and the style keywords
 * that BorderKeywordTables resolves.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.DrColor;
import java.util.ArrayList;

public final class BorderKeywordHandler extends FallbackMatcher {
   /**
    * The position of each keyword picks its case in matchesPrimary: 0 width, 1 color, 2 spacing, 3
    * frame, 4 shadow and 5 art.
    */
   public static final AttributeSet2 borderKeywords = new AttributeSet2(new String[]{"\\brdrw", "\\brdrcf", "\\brsp", "\\brdrframe", "\\brdrsh", "\\brdrart"});

   public BorderKeywordHandler(RtfReader reader) {
      super(reader);
   }

   /**
    * Each branch applies to every collected border. Style 2 is
    * stored as 1.
    */
   @Override
   public final boolean matchesFallback(TokenReader control) {
      if (this.context.collectedNodes.size() == 0) {
         return false;
      } else {
         String keyword = control.getString();
         boolean matched = false;

         for (BorderFormat border : (ArrayList<BorderFormat>)this.context.collectedNodes) {
            if ("\\brdrnone".equals(keyword)) {
               border.isDefault = true;
               matched = true;
               continue;
            }

            // Integer.MIN_VALUE means the keyword is no border style; if nothing matches, the
            // method returns false so that another handler can try the word.
            int style = BorderKeywordTables.borderStyleKeywords.lookup(keyword);
            if (style != Integer.MIN_VALUE) {
               if (style == 2) {
                  style = 1;
               }

               border.setStyleIndex(style);
               matched = true;
            }
         }

         return matched;
      }
   }

   @Override
   public final boolean matchesPrimary(TokenReader control) {
      ArrayList borders = this.context.collectedNodes;
      if (borders.size() == 0) {
         return false;
      } else {
         String keyword = control.getString();

         for (BorderFormat border : (ArrayList<BorderFormat>)borders) {
            // The lookup happens inside the loop, so an unknown keyword returns false at the first
            // border before any border is changed.
            switch(borderKeywords.indexOf(keyword)) {
            case 0:
               int value = control.parseInt();
               double width;
               // Thick borders convert the parameter through RtfConstants.toPointSize; other
               // borders treat it as twentieths of a point, so 30 gives a width of 1.5.
               if (border.isThick()) {
                  width = RtfConstants.toPointSize(value);
               } else {
                  width = (double)value;
                  Double.isNaN(width);
                  width /= 20.0D;
               }

               border.setWidth(width, false);
               break;
            case 1:
               // The parameter is an index into the color table held by the character properties.
               DrColor color = this.context.characterProps.colorAt(control.parseInt());
               border.detach();
               border.color = color;
               break;
            case 2:
               // Spacing is read in twentieths of a point: a parameter of 40 becomes 2.0.
               border.setSpacing((double)control.parseInt() / 20.0D, false);
               break;
            case 3:
               border.detach();
               border.hidden = true;
               break;
            case 4:
               border.detach();
               border.shadow = true;
               break;
            case 5:
               border.setStyleIndex(RtfConstants.toFontCode(control.parseInt()));
               break;
            default:
               return false;
            }
         }

         return true;
      }
   }
}
