/*
 * Holds source and target names, input and output rule texts, style sets and settings.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.StringUtil;

public final class SymbolSpec extends TextBase {
   public String sourceName;
   public String targetName;
   public LocalizedText[] inputRules;
   public LocalizedText[] outputRules;
   public StyleSet[] rules;
   public NamedValue9[] settings;

   /**
    * Returns the first style set whose name matches by MessageFormatter.areEqual; a name without
    * text, or no match, gives null.
    */
   public StyleSet findStyle(String name) {
      if (!StringUtil.hasText(name)) {
         return null;
      }

      for (StyleSet rule : this.rules) {
         if (MessageFormatter.areEqual(rule.name, name)) {
            return rule;
         }
      }

      return null;
   }
}
