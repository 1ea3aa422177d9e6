/*
 * Builds the CSS tokenizer regular expressions from named macros when the class loads. addMacro
 * stores each macro under its braced name, with its value already expanded against the macros
 * defined before it, so expandMacros needs only one pass of literal replacements. A macro must
 * therefore be added after any macro it uses. The static block then fills the public pattern
 * strings from those macros; the level and mode ints are plain constants set there too.
 */
package app.render;

import app.core.OrderedCollection;
import app.util.Helpers;
import java.util.Map;

public final class CssPatterns {
   public static OrderedCollection macros = new OrderedCollection(true);
   public static String IDENT_PATTERN;
   public static String AT_RULE_PATTERN;
   public static String NUMBER_PATTERN;
   public static String PERCENT_PATTERN;
   public static String DIMENSION_PATTERN;
   public static int MIN_LEVEL;
   public static int MAX_LEVEL;
   public static String CLASS_PATTERN;
   public static String ID_PATTERN;
   public static String HASH_PATTERN;
   public static String STRING_PATTERN;
   public static String WHITESPACE_PATTERN;
   public static String COMMENT_PATTERN;
   public static String NON_NEWLINE_PATTERN;
   public static String DOT_PATTERN;
   public static String STAR_PATTERN;
   public static String URL_PATTERN;
   public static int DEFAULT_MODE;
   public static String IMPORTANT_PATTERN;
   public static String NOT_PATTERN;
   public static String PLUS_PATTERN;
   public static String CHILD_PATTERN;
   public static String TILDE_PATTERN;

   // Replaces every known {macro} in the pattern with its expansion.
   public static String expandMacros(String pattern) {
      // String.replace works literally, so braces and regex characters in keys need no escaping; a
      // {name} with no matching macro stays in the result.
      for (Map.Entry entry : (Iterable<Map.Entry>) macros) {
         pattern = pattern.replace((String)entry.getKey(), (String)entry.getValue());
      }

      return pattern;
   }

   public static void addMacro(String key, String value) {
      String macroKey = Helpers.concatThreeStrings("{", key, "}");
      // Expanding now leaves no macro references in the stored value; for example, {name} is
      // stored as the full nmchar expansion followed by +.
      String expanded = expandMacros(value);
      macros.put(macroKey, expanded);
   }

   static {
      addMacro("nonascii", "[^\\x00-\\x9F]");
      addMacro("num", "([-\\+]?([0-9]*\\.[0-9]+|[0-9]+))");
      addMacro("w", "[ \\t\\r\\n\\f]");
      addMacro("unicode", "\\\\[0-9a-f]{1,6}(\\r\\n|{w})?");
      addMacro("escape", "{unicode}|\\\\[^\\r\\n\\f0-9a-f]");
      addMacro("nmchar", "([_a-z0-9-]|{nonascii}|{escape})");
      addMacro("hashchar", "([0-9a-f]|{escape})");
      addMacro("nmstart", "([_a-z]|{nonascii}|{escape})");
      addMacro("name", "{nmchar}+");
      addMacro("ident", "[-]?{nmstart}{nmchar}*");
      addMacro("string1", "\"[^\"\\\\]*(?:\\\\.[^\"\\\\]*)*\"");
      addMacro("string2", "'[^'\\\\]*(?:\\\\.[^'\\\\]*)*'");
      addMacro("string", "({string1}|{string2})");
      IDENT_PATTERN = expandMacros("{ident}");
      AT_RULE_PATTERN = expandMacros("@{ident}");
      NUMBER_PATTERN = expandMacros("{num}");
      PERCENT_PATTERN = expandMacros("{num}%");
      DIMENSION_PATTERN = expandMacros("({num})({ident})");
      MIN_LEVEL = 1;
      MAX_LEVEL = 4;
      CLASS_PATTERN = expandMacros("\\.{ident}");
      ID_PATTERN = expandMacros("#{ident}");
      HASH_PATTERN = expandMacros("#{hashchar}+");
      STRING_PATTERN = expandMacros("{string}");
      WHITESPACE_PATTERN = expandMacros("{w}+");
      // Not macro-expanded. (?s) lets .*? cross newlines, so block comments spanning several lines
      // match, and the HTML comment open and close markers also match on their own.
      COMMENT_PATTERN = "(?s)/\\*.*?\\*/|\\<!--|(//)?--\\>";
      NON_NEWLINE_PATTERN = "[^\\r\\n]";
      DOT_PATTERN = "\\.";
      STAR_PATTERN = "\\*";
      // The url() argument is either a quoted string or the shortest run up to the closing
      // parenthesis, with optional whitespace around it.
      URL_PATTERN = expandMacros("url\\({w}*({string}|.*?){w}*\\)");
      DEFAULT_MODE = 1;
      IMPORTANT_PATTERN = "!important";
      NOT_PATTERN = ":not\\(";
      PLUS_PATTERN = "\\+";
      CHILD_PATTERN = ">";
      TILDE_PATTERN = "~";
   }
}
