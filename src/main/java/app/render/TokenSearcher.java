package app.render;

import app.core.MessageFormatter;
import app.util.Helpers;

public class TokenSearcher extends AbstractLookup {
   public char separator;
   public String[] tokens;

   @Override
   public final String normalize(String text) {
      int index;
      for(index = 0; index < this.tokens.length && !MessageFormatter.equalsText(this.tokens[index], text); ++index) {
         ;
      }

      if (index >= this.tokens.length) {
         index = -1;
      }

      if (index != -1 && index != this.tokens.length - 1) {
         ++index;
         return this.tokens[index];
      } else {
         return "";
      }
   }

   @Override
   public final String getName(int index) {
      return "\u0000" + this.separator;
   }

   @Override
   public final boolean matches(String text) {
      return MessageFormatter.equalsText(text, this.tokens[0]);
   }

   @Override
   public final NamedValues resolve(String text) {
      String[] tokens = this.tokens;
      int count = this.tokens.length;

      for(int i = 0; i < count; ++i) {
         String token = tokens[i];
         if (text.indexOf(Helpers.newStringBuilder(token).append(this.separator).toString()) == 0) {
            return new NamedValues(token, text.substring(0, token.length() + 1 + 0));
         }
      }

      return null;
   }

   public TokenSearcher(char[] chars, char separator, int flags) {
      super(false, false, flags);
      this.tokens = new String[chars.length];

      int i;
      for(i = 0; i < chars.length; ++i) {
         this.tokens[i] = Character.toString(chars[i]);
      }

      this.separator = separator;
   }
}
