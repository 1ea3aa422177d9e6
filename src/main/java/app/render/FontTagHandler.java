/*
 * Maps a legacy font tag's color, face and size attributes onto CSS properties in the given
 * PropertyMap: a parseable color posts color, a non-blank face list becomes font-family, and a
 * size of the form optional sign plus digits becomes a font-size keyword. Each attribute is read
 * on its own, so any subset may be present.
 */
package app.render;

import doc.util.Strings;
import app.core.MessageFormatter;
import app.core.StringUtil;
import app.util.Helpers;

public final class FontTagHandler extends LegacyAttributeMapper {
    @Override // app.render.LegacyAttributeMapper
    public final void apply(Typeface2 tag, PropertyMap output) {
        String colorRaw = tag.getAlias("color");
        // Stays null unless size yields digits, which keeps font-size from being posted.
        CssValue level = null;
        CssValue parsed = CssValueParser.parseColor(colorRaw);
        if (parsed != null) {
            Helpers.postRequest("color", parsed, (byte) 0, output);
        }
        String rawValue = tag.getAlias("face");
        if (rawValue != null) {
            // A face of only whitespace is skipped, so no empty font-family is emitted.
            if (!MessageFormatter.areEqual(MessageFormatter.trim(rawValue), "")) {
                // Each comma-separated name is trimmed and empty ones are dropped, e.g. "Arial,
                // ,Serif" yields the identifiers Arial and Serif.
                String[] distinctFonts = MessageFormatter.split(rawValue, ',');
                SelectorList fonts = new SelectorList();
                for (String valueFont2 : distinctFonts) {
                    String valueFont3 = MessageFormatter.trim(valueFont2);
                    if (!MessageFormatter.isEmpty(valueFont3)) {
                        Strings.addItem(fonts.items, CssValueParser.makeIdentifier(valueFont3));
                    }
                }
                output.put(new NamedElement2("font-family", new ExpressionList(fonts)));
            }
        }
        String rawValue2 = tag.getAlias("size");
        if (rawValue2 != null) {
            int idx = 0;
            // Leading XML whitespace is skipped before the optional sign.
            while (idx < rawValue2.length() && StyleFormatter.isXmlWhitespace(rawValue2.charAt(idx))) {
                idx++;
            }
            if (idx < rawValue2.length()) {
                int relativeValue = 0;
                char first = rawValue2.charAt(idx);
                if (first == '+') {
                    idx++;
                    relativeValue = 1;
                } else if (first == '-') {
                    idx++;
                    relativeValue = -1;
                }
                int defaultSize = 0;
                int endPos = idx;
                while (endPos < rawValue2.length() && StringUtil.isDigit(rawValue2.charAt(endPos))) {
                    defaultSize = (defaultSize * 10) + (rawValue2.charAt(endPos) - '0');
                    endPos++;
                    // Stops once the value passes 10, which keeps long digit runs from
                    // overflowing; e.g. "123" stops at 12 and is later clamped to 7.
                    if (defaultSize > 10) {
                        break;
                    }
                }
                // No digits after the sign means the size is ignored.
                if (endPos != idx) {
                    // Relative sizes are offsets from 3: "+2" gives 5 (xLarge), "-1" gives 2
                    // (small), and "-5" gives -2, which the clamp below raises to 1.
                    if (relativeValue > 0) {
                        defaultSize += 3;
                    } else if (relativeValue < 0) {
                        defaultSize = 3 - defaultSize;
                    }
                    if (defaultSize > 7) {
                        defaultSize = 7;
                    }
                    // An absolute 0 is also raised to 1, so after both clamps the switch always
                    // finds a level.
                    if (defaultSize <= 0) {
                        defaultSize = 1;
                    }
                    switch (defaultSize) {
                        case 1:
                            level = CssValue.xSmall;
                            break;
                        case 2:
                            level = CssValue.small;
                            break;
                        case 3:
                            level = CssValue.medium;
                            break;
                        case 4:
                            level = CssValue.large;
                            break;
                        case 5:
                            level = CssValue.xLarge;
                            break;
                        case 6:
                            level = CssValue.xxLarge;
                            break;
                        case 7:
                            level = CssValue.xxxLarge;
                            break;
                    }
                }
            }
        }
        if (level != null) {
            Helpers.postRequest("font-size", level, (byte) 0, output);
        }
    }
}
