/*
 * Turns CSS font-family values into a font name for the renderer. computeStyle parses a token list
 * into an ExpressionList of family entries, and buildRule counts how many tokens from an offset
 * form a family list and builds a rule from just those. setFontFamily takes the first non-empty
 * family from such a list, maps generic CSS families to concrete fonts and sets the result on the
 * wrapper. onCell and applyEvent both pass through setFontFamily.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;
import app.core.StringUtil;
import doc.util.Strings;

public final class FontFamilyHandler extends AbstractStyleFactory {
   /**
    * The order of this set matters: each position is a case number in the switch in setFontFamily.
    */
   public static final AttributeSet2 GENERIC_FAMILIES = new AttributeSet2(new String[]{"serif", "sans-serif", "cursive", "fantasy", "monospace"});

   public FontFamilyHandler() {
      super("font-family", true, null);
   }

   public static void setFontFamily(StyleProperty value, StyleWrapper wrapper) {
      if (value instanceof ExpressionList) {
         // Non-list values are ignored. The loop starts again at index 0, so the first non-empty
         // name wins; if all are empty, name stays empty and nothing is set.
         String name = getFamilyName(value.first());

         for(int i = 0; i < value.size(); ++i) {
            String candidate = getFamilyName(value.get(i));
            if (StringUtil.isNotEmpty(candidate)) {
               name = candidate;
               break;
            }
         }

         if (!StringUtil.isNotEmpty(name)) {
            return;
         }

         // generic CSS families are mapped to concrete fonts; other names are kept
         String actualFamily;
         switch (GENERIC_FAMILIES.indexOf(MessageFormatter.normalize(name))) {
            case 0:
               actualFamily = "Times New Roman";
               break;
            case 1:
               actualFamily = "Arial";
               break;
            case 2:
               actualFamily = "Comic Sans MS";
               break;
            case 3:
               actualFamily = "Arial";
               break;
            // For example, "monospace" sits at position 4 in GENERIC_FAMILIES and becomes "Courier
            // New".
            case 4:
               actualFamily = "Courier New";
               break;
            default:
               actualFamily = name;
         }

         wrapper.setFontName(actualFamily);
      } else {
         return;
      }
   }

   public static String getFamilyName(CssValue font) {
      String fontName = "";
      // Only kinds 0 and 1 give a name; any other kind yields an empty string, which setFontFamily
      // skips.
      switch (font.kind) {
         case 0:
            fontName = ((StringProperty)font).value2;
            break;
         case 1:
            fontName = ((StringLiteral)font).text;
      }

      return fontName;
   }

   @Override
   public final StyleRule buildRule(SelectorList selectors, int offset, boolean suffix, int[] skipNameRef) {
      // skipNameRef[0] counts the accepted tokens and is how the caller learns the match length.
      // Before the first token, the state acts like a kind 7 token.
      skipNameRef[0] = 0;
      boolean isSuffix = false;
      CssValue lastToken = null;
      boolean invalid = false;

      CssValue token;
      for(int i = offset; i < selectors.getCount() && !isSuffix && !invalid; lastToken = token) {
         token = selectors.get(i);
         // The allowed sequences are: a kind 0 token may be followed by another kind 0 or a kind
         // 7; a kind 1 token only by a kind 7; a kind 7 token only by kind 0 or 1. Anything else
         // stops the scan.
         switch (lastToken != null ? lastToken.kind : 7) {
            case 0:
               switch (token.kind) {
                  case 0:
                  case 7:
                     ++skipNameRef[0];
                     break;
                  default:
                     isSuffix = true;
               }
               break;
            case 1:
               switch (token.kind) {
                  case 7:
                     ++skipNameRef[0];
                     break;
                  default:
                     isSuffix = true;
               }
               break;
            case 7:
               switch (token.kind) {
                  case 0:
                  case 1:
                     ++skipNameRef[0];
                     break;
                  default:
                     invalid = true;
               }
         }

         ++i;
      }

      // Trace: tokens kind 0, 7, 1 from the offset give a count of 3, and the last token has kind
      // 1, so a rule is built on those three. A list ending in a kind 7 token returns null, and
      // the count is reset to 0.
      if (skipNameRef[0] != 0 && !invalid && lastToken != null && lastToken.kind != 7) {
         int count = skipNameRef[0];
         SelectorList subList = new SelectorList();
         if (count == -1) {
            count = selectors.getCount() - offset;
         }

         for(int i = 0; i < count; ++i) {
            subList.add(selectors.get(offset + i));
         }

         return this.createRule(subList, suffix);
      } else {
         skipNameRef[0] = 0;
         return null;
      }
   }

   @Override
   public final StyleProperty computeStyle(SelectorList selectors) {
      // Consecutive kind 0 tokens are joined with single spaces into one family. A kind 7 token
      // closes the family, so "Times", "New", "Roman", kind 7, "serif" gives "Times New Roman" and
      // then "serif".
      SelectorList itemList = new SelectorList();
      boolean isValid = true;
      String currentFamily = "";
      CssValue lastToken = null;

      for(int i = 0; i < selectors.getCount() && isValid; ++i) {
         CssValue token = selectors.get(i);
         switch (lastToken != null ? lastToken.kind : 7) {
            case 0:
               switch (token.kind) {
                  case 0:
                     if (!MessageFormatter.areEqual(currentFamily, "")) {
                        currentFamily = MessageFormatter.concat(currentFamily, " ");
                     }

                     currentFamily = MessageFormatter.concat(currentFamily, ((StringProperty)token).value2);
                     break;
                  case 7:
                     MessageFormatter.areEqual(currentFamily, "");
                     CssValue v;
                     // A family with a space becomes a function value and a one-word family
                     // becomes a keyword.
                     if (currentFamily.contains(" ")) {
                        v = CssValueParser.makeFunction(currentFamily);
                     } else {
                        v = CssValueParser.makeKeyword(currentFamily);
                     }

                     Strings.add(itemList.items, v);
                     currentFamily = "";
                     break;
                  default:
                     isValid = false;
               }
               break;
            case 1:
               switch (token.kind) {
                  case 7:
                     isValid = true;
                     break;
                  default:
                     isValid = false;
               }
               break;
            case 7:
               switch (token.kind) {
                  case 0:
                     currentFamily = ((StringProperty)token).value2;
                     break;
                  case 1:
                     Strings.add(itemList.items, token);
                     break;
                  default:
                     isValid = false;
               }
         }

         lastToken = token;
      }

      // The last family is not closed by a kind 7 token, so it is added here as an identifier
      // whether or not it has spaces.
      if (isValid && !MessageFormatter.areEqual(currentFamily, "")) {
         CssValue v = CssValueParser.makeIdentifier(currentFamily);
         Strings.add(itemList.items, v);
      }

      // Any disallowed sequence makes the whole value null rather than a partial list.
      return isValid ? new ExpressionList(itemList) : null;
   }

   @Override
   public final void onCell(StyleProperty value, StyleWrapper wrapper) {
      setFontFamily(value, wrapper);
   }

   @Override
   public final void applyEvent(StyleProperty value, StyleNode4 event) {
      // Only event kinds 1 and 2 apply the family; all other kinds are ignored.
      switch (event.kind) {
         case 1:
         case 2:
            setFontFamily(value, event.getBindingCache());
         default:
      }
   }
}
