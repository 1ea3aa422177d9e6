/*
 * Maps stroke style settings to small codes and builds dash arrays, starting from five fixed
 * patterns or the style's own pattern.
 */
package app.core;

public final class DashPatterns {
   public static float[] EMPTY_DASH = new float[0];
   public static float[] SHORT_DASH = new float[]{3.0F, 1.0F};
   public static float[] DOT_PATTERN = new float[]{1.0F, 1.0F};
   public static float[] DASH_DOT = new float[]{3.0F, 1.0F, 1.0F, 1.0F};
   public static float[] DASH_DOT_DOT = new float[]{3.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};

   /**
    * compositeMode 1 gives 2 and 2 gives 1; otherwise lineJoin 1 gives 2 and 2 gives 1; otherwise
    * a dashed style with lineCap 2 gives 1, and everything else gives 0.
    */
   public static int getArrowType(StrokeStyle2 style) {
      switch(style.compositeMode) {
      case 1:
         return 2;
      case 2:
         return 1;
      default:
         switch(style.lineJoin) {
         case 1:
            break;
         case 2:
            return 1;
         default:
            if (style.dashStyle != 0 && style.lineCap == 2) {
               return 1;
            }

            return 0;
         }

         return 2;
      }
   }

   /**
    * True when value is the code paired with mode: 0 with 0, 1 with 2, 2 with 1; any other mode
    * never matches.
    */
   public static boolean matchesEnds(int value, int mode) {
      switch(mode) {
      case 0:
         return value == 0;
      case 1:
         return value == 2;
      case 2:
         return value == 1;
      default:
         return false;
      }
   }

   public static float[] getDashArray(StrokeStyle2 style, boolean adjust) {
      float[] pattern;
      switch(style.dashStyle) {
      case 0:
         pattern = EMPTY_DASH;
         break;
      case 1:
         pattern = SHORT_DASH;
         break;
      case 2:
         pattern = DOT_PATTERN;
         break;
      case 3:
         pattern = DASH_DOT;
         break;
      case 4:
         pattern = DASH_DOT_DOT;
         break;
      case 5:
         pattern = style.dashPattern;
         break;
      default:
         throw new IllegalStateException("Unknown dash style.");
      }

      // Working on a copy leaves the shared static patterns and the style's own array unchanged.
      float[] dashes = new float[pattern.length];
      System.arraycopy(pattern, 0, dashes, 0, pattern.length);
      // An opacity of zero would shrink every entry to nothing, so it falls back to a scale of 1;
      // for example style 1 with adjust and opacity 2 turns {3, 1} into {4, 4}.
      float scale = !MathUtil.isZero(style.opacity) ? style.opacity : 1.0F;

      // Odd entries (gaps) grow and even entries (dashes) shrink by one unit when adjusting
      for(int i = 0; i < dashes.length; ++i) {
         float length = dashes[i];
         if (MathUtil.isOdd(i)) {
            if (adjust) {
               length += 1.0F;
            }
         } else if (adjust) {
            length -= 1.0F;
         }

         dashes[i] = length * scale;
      }

      return dashes;
   }
}
