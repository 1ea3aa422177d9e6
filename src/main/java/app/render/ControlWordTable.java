/*
 * Maps field switches to an index: each of the seven listed switches resolves to 2 and any other
 * name to 0, while lookupIndex returns 0 for every input.
 */
package app.render;

import app.core.AttributeSet2;

public class ControlWordTable extends FieldBase implements IndexResolver {
   public static final AttributeSet2 KEYWORDS = new AttributeSet2(new String[]{"\\b", "\\d", "\\h", "\\p", "\\r", "\\t", "\\u"});

   @Override
   @Deprecated
   public int indexOfName(String name) {
      switch(KEYWORDS.indexOf(name)) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
         return 2;
      default:
         return 0;
      }
   }

   @Override
   @Deprecated
   public int lookupIndex(int index) {
      return 0;
   }
}
