/*
 * Reads the attributes of one style:text-properties element into a CssStyle keyed by numeric
 * property ids. readTextProperties walks the attributes once and maps each name to its index in
 * propertyNames. A first switch handles font names, sizes, weights, styles and relief, and a
 * second switch handles the rest only when the first did not. Language and country pairs and the
 * underline attributes are gathered in locals during the walk and written after it. The same holds
 * for one shared ShapeInfo that carries the rotation settings.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.FormatUtils;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.StringUtil;
import app.core.XmlReaderWrapper2;

public final class TextPropertyReader2 {
    /**
     * Each name's position is its case number in readTextProperties: hyphenate is 0, condition is
     * 70, font-variant is 71 and font-relief is 83. Inserting or reordering names shifts every
     * case.
     */
    public static final AttributeSet2 propertyNames = new AttributeSet2("hyphenate", "text-transform", "color", "text-outline", "text-line-through-type", "text-line-through-style", "text-position", "language", "country", "language-asian", "country-asian", "language-complex", "country-complex", "background-color", "letter-spacing", "display", "text-blinking", "text-scale", "text-shadow", "text-underline-width", "text-underline-style", "text-underline-type", "text-underline-mode", "text-underline-color", "text-rotation-scale", "text-rotation-angle", "use-window-font-color", "font-size-asian", "font-family", "hyphenation-push-char-count", "hyphenation-remain-char-count", "script", "font-charset", "font-charset-asian", "font-charset-complex", "font-family-asian", "font-family-complex", "font-family-generic", "font-family-generic-asian", "font-family-generic-complex", "font-pitch", "font-pitch-asian", "font-pitch-complex", "font-size-rel", "font-size-rel-asian", "font-size-rel-complex", "font-style-name", "font-style-name-asian", "font-style-name-complex", "letter-kerning", "rfc-language-tag", "rfc-language-tag-asian", "rfc-language-tag-complex", "script-asian", "script-complex", "script-type", "text-combine", "text-combine-end-char", "text-combine-start-char", "text-emphasize", "text-line-through-color", "text-line-through-mode", "text-line-through-text", "text-line-through-text-style", "text-line-through-width", "text-overline-color", "text-overline-mode", "text-overline-style", "text-overline-type", "text-overline-width", "condition", "font-variant", "font-name", "font-name-complex", "font-name-asian", "font-size", "font-size-complex", "font-weight", "font-weight-asian", "font-weight-complex", "font-style", "font-style-asian", "font-style-complex", "font-relief");

    /**
     * Writes nothing unless first has text. With both parts present, en and US become the value
     * for en-US, and a country without a language is dropped.
     */
    public static void addHyphenatedPair(CssStyle attributes, int id, String first, String second) {
        if (StringUtil.hasText(first)) {
            if (StringUtil.hasText(second)) {
                attributes.setOwn(id, ConnectorType.getColorValue(MessageFormatter.format("{0}-{1}", first, second)));
                return;
            }
            attributes.setOwn(id, ConnectorType.getColorValue(first));
        }
    }

    /**
     * Reads one style:text-properties element into a new CssStyle. Some attributes also write
     * to elem, to the document config or to c.nestingLevel.
     */
    public static CssStyle readTextProperties(FieldContext c, ListStyleElement elem) {
        String language = "";
        XmlReaderWrapper2 xmlReader = c.xmlReader;
        CssStyle attrs = new CssStyle();
        // The element's font-size is read before the attribute walk and serves as the base for
        // percentage text positions; a missing size or a percentage falls back to 10pt.
        String fontSize = xmlReader.findAttribute("font-size", "10pt");
        if (fontSize.endsWith("%")) {
            fontSize = "10pt";
        }
        int parentSize = FieldUtils.parseTwips(fontSize);
        String country = "";
        ShapeInfo newInfo = null;
        // From here skipXmlns steps through the attributes one at a time, and the loop ends when
        // it returns false.
        xmlReader.advance();
        String panose1 = "";
        String decorationStyle = "";
        String rubyMode = "";
        String asianLanguage = "";
        String asianCountry = "";
        String complexLanguage = "";
        String complexCountry = "";
        String simpleFontNames = "";
        while (true) {
            // Every case of the first switch sets action to 1, so those attributes never reach the
            // second switch. Only indexes below 71, or ones matching no case, fall through.
            int action = 0;
            if (!xmlReader.skipXmlns()) {
                break;
            }
            String attributeValue = c.xmlReader.getValue();
            switch (propertyNames.indexOf(c.xmlReader.getName())) {
                case 71:
                    // Any other font-variant value is consumed without effect or warning.
                    if ("small-caps".equals(attributeValue)) {
                        action = 1;
                        attrs.setOwn(110, BoolExpression.TRUE_VALUE);
                        break;
                    }
                    action = 1;
                    break;
                case 72:
                    // The attribute value is a key into c.styleMap, and a key that maps to no text
                    // leaves the fonts unchanged. The quaternary font is copied from getFontName
                    // after the primary font is set.
                    String fontName = (String) c.styleMap.get(attributeValue);
                    if (StringUtil.hasText(fontName)) {
                        attrs.setPrimaryFont(fontName);
                        attrs.setQuaternaryFont(attrs.getFontName());
                    }
                    action = 1;
                    break;
                case 73:
                    // font-name-complex fills the secondary font and font-name-asian the tertiary
                    // one, each only when styleMap resolves the value to text.
                    if (StringUtil.hasText((String) c.styleMap.get(attributeValue))) {
                        attrs.setSecondaryFont((String) c.styleMap.get(attributeValue));
                    }
                    action = 1;
                    break;
                case 74:
                    if (StringUtil.hasText((String) c.styleMap.get(attributeValue))) {
                        attrs.setTertiaryFont((String) c.styleMap.get(attributeValue));
                    }
                    action = 1;
                    break;
                case 75:
                    // font-size and font-size-complex go through applyLengthValue with ids 190 and
                    // 350, and that call also receives elem.
                    FieldUtils.applyLengthValue(attributeValue, elem, attrs, 190);
                    action = 1;
                    break;
                case 76:
                    FieldUtils.applyLengthValue(attributeValue, elem, attrs, 350);
                    action = 1;
                    break;
                case 77:
                    attrs.setOwn(60, FieldUtils.parseFontWeight(c, attributeValue));
                    action = 1;
                    break;
                case 78:
                    // font-weight-asian only warns, while font-weight and font-weight-complex are
                    // parsed into ids 60 and 250.
                    c.warnUnsupportedAttr(256, false, "style:text-properties");
                    action = 1;
                    break;
                case 79:
                    attrs.setOwn(250, FieldUtils.parseFontWeight(c, attributeValue));
                    action = 1;
                    break;
                case 80:
                    // oblique gets a warning and is still stored as not italic, since only italic
                    // writes TRUE; every other value, normal included, writes FALSE.
                    if ("oblique".equals(attributeValue)) {
                        c.warnUnsupportedValue("style:text-properties", "fo:font-style", attributeValue);
                    }
                    if ("italic".equals(attributeValue)) {
                        attrs.setOwn(70, BoolExpression.TRUE_VALUE);
                    } else {
                        attrs.setOwn(70, BoolExpression.FALSE_VALUE);
                    }
                    action = 1;
                    break;
                case 81:
                    // font-style-asian only warns, while font-style-complex gets the same italic
                    // test under id 260.
                    c.warnUnsupportedAttr(256, false, "style:text-properties");
                    action = 1;
                    break;
                case 82:
                    if ("italic".equals(attributeValue)) {
                        attrs.setOwn(260, BoolExpression.TRUE_VALUE);
                    } else {
                        attrs.setOwn(260, BoolExpression.FALSE_VALUE);
                    }
                    action = 1;
                    break;
                case 83:
                    // engraved and embossed set different ids, and any other relief value, such as
                    // none, sets nothing.
                    if ("engraved".equals(attributeValue)) {
                        action = 1;
                        attrs.setOwn(180, BoolExpression.TRUE_VALUE);
                        break;
                    } else if ("embossed".equals(attributeValue)) {
                        action = 1;
                        attrs.setOwn(170, BoolExpression.TRUE_VALUE);
                        break;
                    } else {
                        action = 1;
                        break;
                    }
            }
            if (action == 0) {
                switch (propertyNames.indexOf(xmlReader.getName())) {
                    case 0: {
                        LayoutConfig config = c.document.settings;
                        boolean isHyphenate = "true".equals(attributeValue);
                        // The document-wide hyphenation switch follows this attribute only when
                        // elem.valueOne is paragraph and elem.value is null. Id 1410 stores the
                        // inverse and is written only when it is still unset, so the first
                        // hyphenate seen wins.
                        if ("paragraph".equals(elem.valueOne) && elem.value == null) {
                            config.hyphenation.enabled = isHyphenate;
                        }
                        if (elem.list.getOwn(1410) == null) {
                            elem.list.setOwn(1410, !isHyphenate);
                        }
                        break;
                    }
                    case 1:
                        // Only uppercase is stored. none and capitalize warn, and other values
                        // such as lowercase are ignored without a warning.
                        if ("uppercase".equals(attributeValue)) {
                            attrs.setOwn(120, BoolExpression.TRUE_VALUE);
                        } else if ("none".equals(attributeValue) || "capitalize".equals(attributeValue)) {
                            c.warnUnsupportedValue("style:text-properties", "fo:text-transform", c.xmlReader.getValue());
                        }
                        break;
                    case 2:
                        attrs.setOwn(160, FieldUtils.parseColor(attributeValue));
                        break;
                    case 3:
                        if ("true".equals(attributeValue)) {
                            attrs.setOwn(90, BoolExpression.TRUE_VALUE);
                        }
                        break;
                    case 4:
                        // The line-through type and the line-through style both write id 80, so
                        // whichever attribute comes later decides it; double also sets id 300.
                        if ("double".equals(attributeValue)) {
                            attrs.setOwn(300, BoolExpression.TRUE_VALUE);
                        }
                        if ("single".equals(attributeValue)) {
                            attrs.setOwn(80, BoolExpression.TRUE_VALUE);
                        }
                        break;
                    case 5:
                        // solid and none set id 80 to true or false, and any other style warns and
                        // leaves the id as it was.
                        if ("solid".equals(attributeValue)) {
                            attrs.setOwn(80, BoolExpression.TRUE_VALUE);
                        } else if ("none".equals(attributeValue)) {
                            attrs.setOwn(80, BoolExpression.FALSE_VALUE);
                        } else {
                            c.warnUnsupportedValue("style:text-properties", "style:text-line-through-style", c.xmlReader.getValue());
                        }
                        break;
                    case 6:
                        // Only the exact strings super 58% and sub 58% set id 210. Id 200 gets a
                        // size only for a value that does not start with super or sub and contains
                        // %. For example, 33% 58% with a parentSize of 240 gives 33 * 240 / 100 =
                        // 79.2, stored as 79, while super 33% stores 0.
                        if ("super 58%".equals(attributeValue) || "sub 58%".equals(attributeValue)) {
                            attrs.setOwn(210, ConnectorType.scriptPositions.getIntOrDefault(attributeValue, 0));
                        }
                        int size = 0;
                        int startIndex = attributeValue.indexOf("%");
                        if (!(attributeValue.startsWith("super") || attributeValue.startsWith("sub") || startIndex == -1)) {
                            // Percentage of the parent font size
                            double scaled = MathUtil.toInt(FormatUtils.parseDoubleOrZero(attributeValue.substring(0, startIndex))) * parentSize;
                            size = MathUtil.toInt(scaled / 100.0);
                        }
                        attrs.setOwn(200, size);
                        break;
                    case 7:
                        // Language and country parts are only collected here; addHyphenatedPair
                        // combines them after the loop.
                        language = attributeValue;
                        break;
                    case 8:
                        country = attributeValue;
                        break;
                    case 9:
                        asianLanguage = attributeValue;
                        break;
                    case 10:
                        asianCountry = attributeValue;
                        break;
                    case 11:
                        complexLanguage = attributeValue;
                        break;
                    case 12:
                        complexCountry = attributeValue;
                        break;
                    case 13:
                        // The raw value currently at 370 is passed to applyColor together with the
                        // new color.
                        attrs.setOwn(370, FieldUtils.applyColor(attributeValue, (RangeInfo) attrs.getRaw(370)));
                        break;
                    case 14:
                        int value;
                        // letter-spacing normal stores 0 at id 150, and any other value goes
                        // through parseTwipsValue.
                        if ("normal".equals(attributeValue)) {
                            value = 0;
                        } else {
                            value = FieldUtils.parseTwipsValue(attributeValue);
                        }
                        attrs.setOwn(150, value);
                        break;
                    case 15:
                        // display none sets id 130 to true and the value true sets it to false;
                        // other values leave it unset.
                        if ("none".equals(attributeValue)) {
                            attrs.setOwn(130, BoolExpression.TRUE_VALUE);
                        }
                        if ("true".equals(attributeValue)) {
                            attrs.setOwn(130, BoolExpression.FALSE_VALUE);
                        }
                        break;
                    case 16:
                        if ("true".equals(attributeValue)) {
                            // text-blinking true stores 2 at id 310, and other values store
                            // nothing.
                            attrs.setOwn(310, 2);
                        }
                        break;
                    case 17:
                        // The percent sign is stripped before parsing, so 90% gives 90 and an
                        // unparseable value gives 0.
                        attrs.setOwn(290, FormatUtils.parseIntOrZero(attributeValue.replace("%", "")));
                        break;
                    case 18:
                        // Any text-shadow other than none turns id 100 on.
                        if (!"none".equals(attributeValue)) {
                            attrs.setOwn(100, BoolExpression.TRUE_VALUE);
                        }
                        break;
                    case 19:
                        // Widths other than bold and thick warn, but they are still kept for the
                        // combined value built after the loop.
                        if (!"bold".equals(attributeValue) && !"thick".equals(attributeValue)) {
                            c.warnUnsupportedValue("style:text-properties", "text-underline-width", attributeValue);
                        }
                        decorationStyle = attributeValue;
                        break;
                    case 20:
                        simpleFontNames = attributeValue;
                        break;
                    case 21:
                        panose1 = attributeValue;
                        break;
                    case 22:
                        rubyMode = attributeValue;
                        break;
                    case 23:
                        // font-color leaves id 450 unset, and any other value is parsed as a
                        // color.
                        if (!"font-color".equals(attributeValue)) {
                            attrs.setOwn(450, FieldUtils.parseColor(attributeValue));
                        }
                        break;
                    case 24:
                        // Rotation scale and rotation angle share one ShapeInfo per call.
                        // Whichever of them first needs it takes c.nestingLevel as its id, and the
                        // counter is incremented only that once.
                        if ("line-height".equals(c.xmlReader.getValue())) {
                            if (newInfo == null) {
                                newInfo = new ShapeInfo();
                                newInfo.id = c.nestingLevel;
                                c.nestingLevel++;
                            }
                            newInfo.verticalCompress = true;
                        }
                        break;
                    case 25:
                        // Java's remainder keeps the sign, so 450 becomes 90 and -270 stays -270,
                        // and both count as vertical; 270 and -90 do not.
                        int rotation = FormatUtils.parseIntTrimmed(attributeValue) % 360;
                        if ((rotation >= 45 && rotation < 180) || (rotation >= -315 && rotation < -180)) {
                            if (newInfo == null) {
                                newInfo = new ShapeInfo();
                                newInfo.id = c.nestingLevel;
                                c.nestingLevel++;
                            }
                            newInfo.vertical = true;
                        }
                        // elem.count is set only when no ShapeInfo exists yet, so a vertical
                        // angle, or a line-height rotation scale read earlier, suppresses it.
                        if (newInfo == null) {
                            elem.count = ConnectorType.getDirection(c.xmlReader.getValue());
                        }
                        break;
                    case 26:
                        elem.flag = "true".equals(attributeValue);
                        break;
                    case 27:
                    case 28:
                    case 29:
                    case 30:
                    case 31:
                    case 32:
                    case 33:
                    case 34:
                    case 35:
                    case 36:
                    case 37:
                    case 38:
                    case 39:
                    case 40:
                    case 41:
                    case 42:
                    case 43:
                    case 44:
                    case 45:
                    case 46:
                    case 47:
                    case 48:
                    case 49:
                    case 50:
                    case 51:
                    case 52:
                    case 53:
                    case 54:
                    case 55:
                    case 56:
                    case 57:
                    case 58:
                    case 59:
                    case 60:
                    case 61:
                    case 62:
                    case 63:
                    case 64:
                    case 65:
                    case 66:
                    case 67:
                    case 68:
                    case 69:
                    case 70:
                        // Indexes 27 to 70 name attributes that are recognized but not supported,
                        // and each of them only warns.
                        c.warnUnsupportedAttr(256, false, "style:text-properties");
                        break;
                    default:
                        // An attribute whose index matches no case is reported as an unexpected
                        // tag under its name.
                        c.warnUnexpectedTag("style:text-properties", c.xmlReader.getName());
                        break;
                }
            }
        }
        // The ShapeInfo is stored only when a rotation attribute created it.
        if (newInfo != null) {
            attrs.setOwn(780, newInfo);
        }
        addHyphenatedPair(attrs, 380, language, country);
        addHyphenatedPair(attrs, 390, asianLanguage, asianCountry);
        addHyphenatedPair(attrs, 340, complexLanguage, complexCountry);
        // Id 140 is written when an underline style is given, when the mode is skip-white-space or
        // when the width is thick; an underline type alone does not trigger it, but it still feeds
        // getBorderStyleCode.
        if (StringUtil.hasText(simpleFontNames) || "skip-white-space".equals(rubyMode) || "thick".equals(decorationStyle)) {
            attrs.setOwn(140, ConnectorType.getBorderStyleCode(simpleFontNames, decorationStyle, rubyMode, panose1));
        }
        return attrs;
    }
}
