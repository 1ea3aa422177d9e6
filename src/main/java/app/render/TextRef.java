/*
 * Holds message text passed through MessageFormatter.format with an IndexPath(1, 0) range;
 * toString joins the text and range with one space.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.StringUtil;

public final class TextRef {
   public String text;
   public IndexPath range;

   public TextRef(String text) {
      StringUtil.isNotEmpty(text);
      this.text = MessageFormatter.format(text);
      this.range = new IndexPath(1, 0);
   }

   @Override
   public final String toString() {
      return this.text + " " + this.range;
   }
}
