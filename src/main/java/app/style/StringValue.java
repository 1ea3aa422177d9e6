/*
 * Property value holding one string, with a shared empty-string instance EMPTY4.
 */
package app.style;

import app.util.Helpers;

public class StringValue implements PropertyValue {
   public static final StringValue EMPTY4 = new StringValue("");
   public String text;

   public StringValue(String text) {
      this.text = text;
   }

   @Override
   public final boolean sameAs(PropertyValue other) {
      // compareTo gives zero exactly when both strings have the same characters, as equals would.
      return other instanceof StringValue && this.text.compareTo(((StringValue)other).text) == 0;
   }

   @Override
   public String toString() {
      StringBuilder output = new StringBuilder("S(");
      return Helpers.appendTwo(output, this.text, ")");
   }
}
