/*
 * Reads a date or time style element into a TextLabel whose label becomes a format pattern, then
 * registers that style. Attributes are read first: name attributes go to
 * FieldContext.readNameAttributes, language and country are joined into one text property, and the
 * rest only produce warnings. Each child element then appends its pattern letters or literal text
 * in document order, so the order of the children is the order of the pattern. An am-pm child
 * anywhere turns the hour letters to lower case once all children are read.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;
import app.core.StringUtil;

/**
 * Builds a date/time format pattern from the child elements of a date or time style element
 * (day -&gt; {@code "d"}, month -&gt; {@code "M"}, year -&gt; {@code "yy"}, etc.; the long style
 * doubles the letters) and registers the resulting style.
 */
public final class DatePatternConverter {
    /**
     * One table serves both passes: indexes 0 to 13 are matched against child element names and 14
     * to 26 against attribute names of the style element itself.
     */
    public static final AttributeSet2 KEYWORDS =
            new AttributeSet2("text-properties", "text", "day", "month", "year", "era", "day-of-week", "hours", "am-pm", "minutes", "seconds", "week-of-year", "quarter", "map", "language", "country", "automatic-order", "format-source", "rfc-language-tag", "script", "title", "transliteration-country", "transliteration-format", "transliteration-language", "transliteration-style", "truncate-on-overflow", "volatile");

    public static void convertDatePattern(FieldContext reader, boolean styleFlag) {
        StyleCursor cursor = reader.xmlReader;
        String elementName = cursor.getName();
        TextLabel numberStyle = new TextLabel();
        StyleCursor attributes = reader.xmlReader;
        attributes.resetAttributes();
        String language = "";
        String country = "";
        while(attributes.nextAttribute()) {
            // An attribute that readNameAttributes accepts is not matched against the keyword
            // table.
            if(!FieldContext.readNameAttributes(attributes, numberStyle)) {
                switch(DatePatternConverter.KEYWORDS.indexOf(attributes.getName())) {
                    case 14: {
                        language = attributes.getValue();
                        continue;
                    }
                    case 15: {
                        country = attributes.getValue();
                        continue;
                    }
                    // Recognised attributes that the converter does not apply only produce a
                    // warning.
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 26: {
                        reader.warnUnsupportedAttr(256, false, elementName);
                        continue;
                    }
                    default: {
                        reader.warnUnsupportedAttr(16777216, false, elementName);
                        continue;
                    }
                }
            }
        }

        // Either part alone is enough: language "en" with country "US" gives "en-US", and "en"
        // with no country gives "en-".
        if(StringUtil.isNotEmpty(language) || StringUtil.isNotEmpty(country)) {
            // The text style is created on demand, so a style with neither language nor country
            // keeps a null text.
            if(numberStyle.text == null) {
                numberStyle.text = new CssStyle();
            }

            numberStyle.text.setOwn(380, ConnectorType.getColorValue(MessageFormatter.format("{0}-{1}", language, country)));
        }

        // The pattern starts from whatever label the style holds after the attribute pass.
        String pattern = numberStyle.label;
        int twelveHour = 0;
        while(cursor.nextChild(elementName)) {
            switch(DatePatternConverter.KEYWORDS.indexOf(cursor.getName())) {
                case 0: {
                    // Earlier text settings, including the language value set above, are copied
                    // into the newly read properties before these replace them; properties with no
                    // attributes are dropped and the old text is kept.
                    CssStyle textProperties = TextPropertyReader2.readTextProperties(reader, numberStyle);
                    if(textProperties.attributeCount() > 0) {
                        if(numberStyle.text != null) {
                            numberStyle.text.copyTo(textProperties, null);
                        }

                        numberStyle.text = textProperties;
                    }

                    break;
                }
                case 1: {
                    pattern = MessageFormatter.format("{0}{1}", pattern, cursor.readText());
                    break;
                }
                case 2: {
                    // Day yields "d", or "dd" when the style is long.
                    pattern = MessageFormatter.format("{0}{1}", pattern, DatePatternConverter.applyLongStyle(cursor, "d"));
                    break;
                }
                case 3: {
                    pattern = MessageFormatter.format("{0}{1}", pattern, DatePatternConverter.applyLongStyle(cursor, "M"));
                    // A textual month adds "MM" after the month letters, so a short textual month
                    // becomes "MMM" and a long one "MMMM".
                    if("true".equals(cursor.getAttribute("textual", "false").toLowerCase())) {
                        pattern = MessageFormatter.format("{0}MM", pattern);
                    }

                    break;
                }
                case 4: {
                    // Year yields "yy" when short and "yyyy" when long.
                    pattern = MessageFormatter.format("{0}{1}", pattern, DatePatternConverter.applyLongStyle(cursor, "yy"));
                    break;
                }
                case 5: {
                    pattern = MessageFormatter.format("{0}g", pattern);
                    break;
                }
                case 6: {
                    // Day of week appends "dd" after the day letters, giving "ddd" when short and
                    // "dddd" when long.
                    pattern = MessageFormatter.format("{0}{1}dd", pattern, DatePatternConverter.applyLongStyle(cursor, "d"));
                    break;
                }
                case 7: {
                    // Hours are written with the 24-hour letter here and changed after the loop if
                    // an am-pm child was seen.
                    pattern = MessageFormatter.format("{0}{1}", pattern, DatePatternConverter.applyLongStyle(cursor, "H"));
                    break;
                }
                case 8: {
                    pattern = MessageFormatter.format("{0}am/pm", pattern);
                    // Example: hours, text ":", long minutes and am-pm build "H:mmam/pm", which
                    // becomes "h:mmam/pm" after the loop.
                    twelveHour = 1;
                    break;
                }
                case 9: {
                    pattern = MessageFormatter.format("{0}{1}", pattern, DatePatternConverter.applyLongStyle(cursor, "m"));
                    break;
                }
                case 10: {
                    pattern = MessageFormatter.format("{0}{1}", pattern, DatePatternConverter.applyLongStyle(cursor, "s"));
                    break;
                }
                case 11:
                case 12:
                // These children are recognised but not turned into pattern letters, so only a
                // warning is raised.
                case 13: {
                    reader.warnUnsupportedAttr(256, true, elementName);
                    break;
                }
                default: {
                    cursor.skip();
                }
            }

            // Whatever child was read, its calendar, possessive-form and decimal-places attributes
            // are reported as unsupported.
            String childName = cursor.getName();
            while(cursor.nextAttribute()) {
                String attributeName = cursor.getName();
                if("calendar".equals(attributeName) || "possessive-form".equals(attributeName) || "decimal-places".equals(attributeName)) {
                    reader.warnUnsupportedAttr(256, false, childName);
                }
            }
        }

        // An am/pm part switches the hours to the 12-hour letter.
        numberStyle.label = twelveHour == 0 ? pattern : pattern.replace("H", "h");
        // Registration happens only once the final pattern is set, using the reader's
        // header/footer state and the caller's styleFlag.
        reader.styleRegistry.register(numberStyle, reader.inHeaderFooter, styleFlag);
    }

    /**
     * Doubles the letters when the element's style attribute is "long" in any letter case; a
     * missing style counts as "short" and returns them unchanged. Example: "M" becomes "MM" and
     * "yy" becomes "yyyy".
     */
    public static String applyLongStyle(StyleCursor cursor, String pattern) {
        return "long".equals(cursor.getAttribute("style", "short").toLowerCase()) ? MessageFormatter.format("{0}{1}", pattern, pattern) : pattern;
    }

}
