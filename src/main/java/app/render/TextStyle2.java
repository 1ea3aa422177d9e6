/*
 * Holds text layout settings for a parent and a child level, plus static converters from pptValue
 * codes to the anchor and alignment codes used here.
 */
package app.render;

import app.core.OrderedCollection;

public final class TextStyle2 {
   public NodeBase childSpaceAfter;
   public NodeBase parentSpaceAfter;
   public NodeBase childLineSpacing;
   public NodeBase parentLineSpacing;
   public int parentAlignment = 1;
   public int childAlignment = 0;
   public int bulletLevelStart = 2;
   public int parentHorizontalAnchor = 1;
   public int childHorizontalAnchor = 1;
   public int parentVerticalAnchor = 1;
   public int childVerticalAnchor = 2;
   public int blockDirection = 0;

   /**
    * Reverses the order: 0 gives 2, 1 stays 1, and 2 gives 0. Any other code throws.
    */
   public static int toVerticalAnchor(int pptValue) {
      switch(pptValue) {
      case 0:
         return 2;
      case 1:
         return 1;
      case 2:
         return 0;
      default:
         throw new IllegalStateException("Unexpected vertical text anchor.");
      }
   }

   /**
    * Passes codes 0, 1 and 2 through unchanged and throws for any other code.
    */
   public static int toAlignment(int pptValue) {
      switch(pptValue) {
      case 0:
         return 0;
      case 1:
         return 1;
      case 2:
         return 2;
      default:
         throw new IllegalStateException("Unexpected text alignment.");
      }
   }

   /**
    * Reads the named property with bounds 0 and 1000 and scales it down by 100, so a stored 150
    * becomes 1.5.
    */
   public static NodeBase readValue(OrderedCollection properties, String name, double defaultValue) {
      double value = ChartWriter.readDouble(properties, name, defaultValue, 0.0D, 1000.0D);
      return new ScalarValue(value / 100.0D);
   }
}
