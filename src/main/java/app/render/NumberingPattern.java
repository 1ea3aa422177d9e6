package app.render;

import app.core.FormatUtils;
import app.core.MessageFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lookup for a decimal number closed by a parenthesis, such as "1) ".
 */
public final class NumberingPattern extends AbstractLookup {
   public static final Pattern NUMBER = Pattern.compile("^(\\d+)\\)\\s");

   public NumberingPattern() {
      super(false, false, 0);
   }

   /**
    * "12) text" gives the number "12" with the label "12)". A number starting with '0' is
    * rejected.
    */
   @Override
   public NamedValues resolve(String text) {
      Matcher m = NUMBER.matcher(text);
      if (!m.find() || m.group(1).charAt(0) == '0') {
         return null;
      }
      return new NamedValues(m.group(1), MessageFormatter.trim(m.group()));
   }

   @Override
   public boolean matches(String text) {
      return "1".equals(text);
   }

   /** The next number: "4" gives "5"; text that is no number gives "". */
   @Override
   public String normalize(String text) {
      int n = FormatUtils.tryParseInt(text);
      return n == Integer.MIN_VALUE ? "" : Integer.toString(n + 1);
   }

   /** The level text: the level's placeholder character followed by ')'. */
   @Override
   public String getName(int index) {
      return (char) index + ")";
   }
}
