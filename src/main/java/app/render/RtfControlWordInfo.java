/*
 * Classifies single-letter control words: indexOfName maps \h and \o to 1, the other seven listed
 * names to 2, and any unlisted name to 0. lookupIndex returns 0 for every index.
 */
package app.render;

import app.core.AttributeSet2;

public class RtfControlWordInfo extends FieldBase implements IndexResolver {
   public static final AttributeSet2 controlWords = new AttributeSet2("\\h", "\\o", "\\b", "\\c", "\\d", "\\f", "\\l", "\\s", "\\t");

   @Override
   @Deprecated
   public int indexOfName(String name) {
      byte kind;
      switch(controlWords.indexOf(name)) {
      case 0:
      case 1:
         kind = 1;
         break;
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
         kind = 2;
         break;
      default:
         kind = 0;
      }

      return kind;
   }

   @Override
   @Deprecated
   public int lookupIndex(int index) {
      return 0;
   }
}
