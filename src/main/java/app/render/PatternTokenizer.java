/*
 * Recognizes a leading dotted number such as "1.2." at the start of text and splits it into its
 * numeric parts. resolve builds a pattern from a literal of digits followed by a dot, whitespace
 * or end of input. It matches that pattern repeatedly against the front of the remaining text and
 * returns the parts together with the trimmed matched prefix in a NamedValues. The other overrides
 * are small: matches accepts only "1", normalize adds one to a parsed integer, and getName builds
 * a string of chars and dots.
 */
package app.render;

import app.core.FormatUtils;
import app.core.MessageFormatter;
import app.core.RegexPattern;
import app.core.StringUtil;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PatternTokenizer extends AbstractLookup {

   public PatternTokenizer() {
      super(false, true, 0);
   }

   @Override
   public boolean matches(String text) {
      return "1".equals(text);
   }

   @Override
   public String getName(int index) {
      // For each i from 0 through index, appends the char with code i and a dot, so index 2 gives
      // three char-dot pairs. A negative index leaves the result empty, and an i above 65535
      // throws.
      String res = "";

      for (int i = 0; i <= index; i++) {
         StringBuilder builder = new StringBuilder();
         if (i >= 0 && i <= 65535) {
            char ch = (char)i;
            res = MessageFormatter.concat(res, builder.append(ch).append(".").toString());
         } else {
            throw new IllegalArgumentException("Integer value: " + i + " can not be converted to 16-bit char!");
         }
      }

      return res;
   }

   @Override
   public String normalize(String text) {
      int n = FormatUtils.tryParseInt(text);
      // Non-numeric text gives an empty string; "4" gives "5".
      return n == Integer.MIN_VALUE ? "" : Integer.toString(n + 1);
   }

   @Override
   public NamedValues resolve(String text) {
      // Wholly numeric text gives null.
      if (FormatUtils.isNumeric(text)) {
         return null;
      } else {
         // Buffer capacity is the 17 literal chars plus 100 per backslash; the literal has three,
         // so 317.
         int i = 17;
         for (int j = 0; j < 17; j++) {
            if ("^\\d+(\\.|\\s|(?!.))".charAt(j) == '\\') {
               i += 100;
            }
         }

         // Expand the pattern's escapes; \w becomes a Unicode-aware word class.
         StringBuffer buffer = new StringBuffer(i);
         boolean escaped = false;

         for (int x = 0; x < 17; x++) {
            int code = "^\\d+(\\.|\\s|(?!.))".codePointAt(x);
            // A code point above 65535 takes two chars, so the index skips the second one.
            if ("^\\d+(\\.|\\s|(?!.))".codePointAt(x) > 65535) {
               x++;
            }

            if (escaped) {
               escaped = false;
               if (code == 92) {
                  buffer.append("\\\\");
               } else if (code == 119) {
                  buffer.append("[\\pL\\pM\\p{Nd}\\p{Nl}\\p{Pc}[\\p{InEnclosedAlphanumerics}&&\\p{So}]]");
               } else {
                  Helpers.appendCodePoint(buffer, '\\', code);
               }
            } else if (code == 92) {
               escaped = true;
            } else {
               buffer.append(Character.toChars(code));
            }
         }
         // A trailing lone backslash is written back as is.
         if (escaped) {
            buffer.append('\\');
         }
         Pattern pattern = RegexPattern.compile(buffer.toString(), 0x20 | 0x20);

         // Text starting with '0' gives null.
         if (text.length() > 0 && text.charAt(0) == '0') {
            return null;
         } else {
            String remainingValue = text;
            String matched;
            ArrayList group = new ArrayList();
            int totalLength = 0;
            char content = 0;

            // Loops until there is no match or a match ends in a space. For example, "1.2. Intro"
            // matches "1." and "2.", then fails on " Intro", giving parts {"1", "2"}, totalLength
            // 4 and the label "1.2.".
            do {
               Matcher m = pattern.matcher(remainingValue);
               boolean found = m.find();
               if (!found) {
                  break;
               }

               matched = "";
               // content keeps the match's last char: the separator, or a digit when the match
               // ended at end of input.
               content = (found ? m.group() : "").charAt((found ? m.group() : "").length() - 1);
               // Parts drop their separator, so "1." adds "1", while a match ending in a digit is
               // kept whole.
               group.add(
                  StringUtil.isDigit(content)
                     ? (found ? m.group() : "")
                     : (found ? m.group() : "").substring(0, (found ? m.group() : "").length() - 1 + 0)
               );
               group.size();

               totalLength += (found ? m.group() : "").length();
               // The pattern starts with ^, so each match begins at 0 and this removes exactly the
               // matched chars.
               remainingValue = MessageFormatter.removeRange(remainingValue, 0, m.end() - m.start());
               if (found) {
                  matched = m.group();
               }
            } while (!StringUtil.endsWith(matched, " ", true));

            if (group.size() == 0) {
               return null;
            } else if (!super.visible && content != '.') {
               return null;
            } else {
               String[] groupedArray = new String[group.size()];

               for (int n = 0; n < group.size(); n++) {
                  groupedArray[n] = (String)group.get(n);
               }

               return new NamedValues(groupedArray, MessageFormatter.trim(text.substring(0, totalLength + 0)));
            }
         }
      }
   }
}
