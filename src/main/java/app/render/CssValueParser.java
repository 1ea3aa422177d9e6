/*
 * Turns CSS value text and token sequences into CssValue objects. parseTerm is the core: it tries
 * a fixed series of token patterns at the front of an ObjectList2 and removes only the tokens of
 * the pattern that matched, so each failed try leaves the front for the next. parseStrictValueList
 * calls parseTerm until the sequence is empty, and parseValue tokenizes a string, drops token
 * types 18 and 37, and accepts the result only when exactly one value comes out. parseColor and
 * parseNumber work on plain strings rather than tokens.
 */
package app.render;

import doc.util.Strings;
import app.core.AttributeSet2;
import app.core.DrColor;
import app.core.MessageFormatter;
import app.core.NamedColors;
import app.core.StringUtil;
import app.util.Helpers;
import java.util.ArrayList;

@SuppressWarnings("ResultOfMethodCallIgnored")
public final class CssValueParser {

    /**
     * The index of a unit in this set plus one is the units code passed to createNumber, so "in"
     * gives 1 and "rem" gives 9; code 6 ("px") is also what parseNumber and parseInteger use for
     * plain numbers.
     */
    public static final AttributeSet2 cssUnits;

    static {
        cssUnits = new AttributeSet2("in", "cm", "mm", "pt", "pc", "px", "em", "ex", "rem");
    }

    /**
     * Returns a StringProperty for a leading type 0 token and removes that token; otherwise
     * returns null and leaves the sequence as it was, which lets callers try other patterns.
     */
    public static CssValue parseIdent(ObjectList2 valueSequence) {
        CssValue value = null;
        if (valueSequence.getCount() > 0 && valueSequence.itemAt(0).type == 0) {
            String name = valueSequence.itemAt(0).getText();
            value = new StringProperty(name);
            valueSequence.removeFirst();
        }
        return value;
    }

    /**
     * A leading type 17 token becomes the shared CssValue.unset instance, not a new object.
     */
    public static CssValue parseInitialKeyword(ObjectList2 valueSequence) {
        CssValue value = null;
        if (valueSequence.getCount() > 0 && valueSequence.itemAt(0).type == 17) {
            value = CssValue.unset;
            valueSequence.removeFirst();
        }
        return value;
    }

    /**
     * A leading type 14 token becomes a StringLiteral holding its text; like the other parse
     * helpers it consumes only on success.
     */
    public static CssValue parseFunction(ObjectList2 valueSequence) {
        CssValue value = null;
        if (valueSequence.getCount() > 0 && valueSequence.itemAt(0).type == 14) {
            String name = valueSequence.itemAt(0).getText();
            value = new StringLiteral(name);
            valueSequence.removeFirst();
        }
        return value;
    }

    /**
     * Returns null only for text that is empty or blank and for "transparent"; any other input
     * yields a color, because the last stage reads even non-hex text leniently.
     */
    public static CssValue parseColor(String s) {
        if (!StringUtil.hasText(s)) return null;

        int begin;
        for (begin = 0; begin < s.length() && StyleFormatter.isXmlWhitespace(s.charAt(begin)); ++begin) ;
        int end;
        for (end = s.length() - 1; end >= begin && StyleFormatter.isXmlWhitespace(s.charAt(end)); --end) ;
        int length = end - begin + 1;
        // The else belongs to the inner if: input made only of whitespace becomes the empty
        // string, and input with no whitespace at the ends is left as it is.
        if (length < s.length()) if (length > 0) s = s.substring(begin, begin + length);
        else s = "";

        if (Strings.equalsIgnoreCase(s, "transparent")) return null;

        DrColor drColor = NamedColors.getColor(s);
        // Any lookup result that is not the transparent color counts as a named match.
        if (!DrColor.sameColor(drColor, DrColor.transparent)) return new ColorProperty(drColor);

        // Short form: four characters with hex digits in positions 1 to 3 (position 0 is not
        // checked). Each digit times 17 repeats it, so "#f80" gives r 255, g 136, b 0.
        if (s.length() == 4 && StringUtil.isHexDigit(s.charAt(1)) && StringUtil.isHexDigit(s.charAt(2)) && StringUtil.isHexDigit(s.charAt(3))) {
            int r = 17 * StringUtil.hexValue(s.charAt(1));
            int g = 17 * StringUtil.hexValue(s.charAt(2));
            int b = 17 * StringUtil.hexValue(s.charAt(3));
            return new ColorProperty(new DrColor(255, r, g, b));
        }

        StringBuilder builder = new StringBuilder(s);
        // Only the first 128 characters take part in the lenient parse.
        if (builder.length() > 128) builder.setLength(128);

        if (builder.length() > 0 && builder.charAt(0) == '#') builder.delete(0, 1);

        // Non-hex characters count as '0' instead of failing the parse.
        for (int n = 0; n < builder.length(); n++) if (!StringUtil.isHexDigit(builder.charAt(n))) builder.setCharAt(n, '0');

        while (builder.length() == 0 || builder.length() % 3 != 0) builder.append('0');

        // After padding to a nonzero multiple of three, the digits split into three equal channel
        // parts; stringLength is the width of the trailing window read from each part, at most 8.
        int stringLength = builder.length() / 3;
        if (stringLength > 8) stringLength = 8;

        // Narrows the window while the first digit of the window is '0' in all three parts, but
        // never below 2. For "000100020003" the parts are "0001", "0002" and "0003", the window
        // shrinks from 4 to 2, and the channels read "01", "02", "03".
        while (stringLength > 2) {
            boolean lastByteIsNotEmpty = false;
            for (int n = 0; n < 3; n++)
                if (builder.charAt(n * (builder.length() / 3) + builder.length() / 3 - stringLength) != '0') {
                    lastByteIsNotEmpty = true;
                    break;
                }

            if (lastByteIsNotEmpty) break;
            --stringLength;
        }

        // Starting at 255 leaves 0xFF as the top byte after three 8-bit shifts. For "1234567",
        // padded to "123456700", each channel takes the first two digits of its window: 0x12, 0x45
        // and 0x70, giving 0xFF124570.
        int rgb = 255;
        for (int channel = 0; channel < 3; channel++) {
            int offset = channel * (builder.length() / 3) + builder.length() / 3 - stringLength;
            int cLength;
            // A one-digit part, such as any of the three in "123" when it reaches this point, is
            // used as is and not doubled, so the channels become 0x01, 0x02 and 0x03.
            if (stringLength == 1) cLength = rgb << 8;
            else cLength = (rgb << 4 | StringUtil.hexValue(builder.charAt(offset++))) << 4;
            rgb = (cLength | StringUtil.hexValue(builder.charAt(offset)));
        }

        return new ColorProperty(new DrColor(rgb));
    }


    /**
     * Reads a non-negative decimal with an optional leading '+' and returns it in units 6, or as a
     * PercentValue when '%' directly follows the digits; any other trailing text is ignored. It
     * returns null for null or blank input and when no digit follows the sign, so "-3" gives null.
     */
    public static CssValue parseNumber(final String str) {
        if (str == null) return null;

        int offset;
        for (offset = 0; offset < str.length() && StyleFormatter.isXmlWhitespace(str.charAt(offset)); ++offset) ;

        if (offset >= str.length()) return null;
        if (str.charAt(offset) == '+') offset++;

        // Skips leading zeros but stops on the last zero before a non-digit, so "007" starts at
        // '7' while "0.5" keeps its '0'.
        for (; offset + 1 < str.length() && str.charAt(offset) == '0' && StringUtil.isDigit(str.charAt(offset + 1)); ++offset) ;

        if (offset >= str.length()) return null;
        if (!StringUtil.isDigit(str.charAt(offset))) return null;

        double int_len = 0.0;
        double fract_len = 0.0;

        for (; offset < str.length() && StringUtil.isDigit(str.charAt(offset)); ++offset)
            int_len = int_len * 10.0 + (str.charAt(offset) - '0');

        // A string that ends inside the integer digits returns at once, as "42" does.
        if (offset >= str.length()) return createNumber(int_len, 6);

        if (str.charAt(offset) == '.') {
            ++offset;
            if (offset < str.length() && StringUtil.isDigit(str.charAt(offset))) {
                double pow = 1.0;
                do {
                    pow *= 10.0;
                    fract_len = fract_len * 10.0 + (str.charAt(offset) - '0');
                    ++offset;
                    // Returns as soon as the string ends inside the fraction, so "2.25" gives 2.25
                    // here.
                    if (offset >= str.length()) return createNumber(int_len + fract_len / pow, 6);
                }
                while (StringUtil.isDigit(str.charAt(offset)));

                // A dot with no digit after it, as in "3.x", returns the integer part alone.
                int_len += fract_len / pow;
            } else return createNumber(int_len, 6);
        }

        if (offset >= str.length()) return createNumber(int_len, 6);

        // The percent sign counts only directly after the digits: "+12.5%" gives a 12.5 percent
        // value, while "12 %" gives the number 12.
        if (str.charAt(offset) == '%') return new PercentValue(int_len);

        return createNumber(int_len, 6);
    }

    public static CssValue parseInteger(String st) {
        final int val = StyleFormatter.parseIntOrMin(st);
        // Negative results are rejected, so only zero and positive integers produce a value, in
        // units 6.
        return val >= 0 ? createNumber(val, 6) : null;
    }


    public static CssValue parseValue(String value_str) {
        final ObjectList2 start = new ObjectList2();
        final Tokenizer ezTokenizer = new Tokenizer();

        for (final Attribute2 value : (ArrayList<Attribute2>) ezTokenizer.tokenize(value_str))
            if (!(value.type == 18 || value.type == 37))
                Strings.add(start.items, value);

        // The strict list comes back empty when any term fails, so both a failed term and more
        // than one term make this method return null.
        final SelectorList value_list = parseStrictValueList(start);
        if (value_list.getCount() == 1) return value_list.get(0);

        return null;
    }


    public static CssValue parseTerm(ObjectList2 valueSequence) {
        CssValue value = null;
        // Type 14 tokens are tried first, then type 17.
        if ((value = parseFunction(valueSequence)) == null) value = parseInitialKeyword(valueSequence);

        // A type 21 token becomes the shared CssValue.calculated instance.
        if (value == null)
            if (valueSequence.getCount() > 0 && valueSequence.itemAt(0).type == 21) {
                value = CssValue.calculated;
                valueSequence.removeFirst();
            }
            else value = null;

        if (value == null) {
            if (valueSequence.getCount() > 0) {
                // A type 2 token gives a DoubleValue3. A type 28 or 29 token directly followed by
                // a type 2 token applies that sign and removes both tokens; a sign token alone
                // matches nothing and removes nothing.
                switch (valueSequence.itemAt(0).type) {
                    case 2: {
                        final double val = ((DoubleAttribute) valueSequence.itemAt(0)).value;
                        value = makeDouble(val);
                        valueSequence.removeFirst();
                        break;
                    }
                    case 28: {
                        if (valueSequence.getCount() > 1 && valueSequence.itemAt(1).type == 2) {
                            final double val2 = ((DoubleAttribute) valueSequence.itemAt(1)).value;
                            value = makeDouble(val2);
                            valueSequence.removeFirst();
                            valueSequence.removeFirst();
                        } else value = null;
                        break;
                    }
                    case 29: {
                        if (valueSequence.getCount() > 1 && valueSequence.itemAt(1).type == 2) {
                            // Tokens 29 then 2 holding 3.0 give -3.0.
                            final double val2 = -1.0 * ((DoubleAttribute) valueSequence.itemAt(1)).value;
                            value = makeDouble(val2);
                            valueSequence.removeFirst();
                            valueSequence.removeFirst();
                        } else value = null;
                        break;
                    }
                    default: {
                        value = null;
                        break;
                    }
                }
            } else value = null;
        }

        if (value == null) {
            // A type 3 token gives a PercentValue with the token's value.
            if (valueSequence.getCount() > 0 && valueSequence.itemAt(0).type == 3) {
                final double val = ((NumericAttribute) valueSequence.itemAt(0)).value;
                value = new PercentValue(val);
                valueSequence.removeFirst();
            } else value = null;
        }

        if (value == null) {
            // A type 4 token is a number with a unit: the unit is lower-cased and looked up in
            // cssUnits. Index i becomes units code i + 1, so "12PT" gives 12 with code 4, and any
            // index outside 0 to 8 becomes 0, which leaves the token in place.
            if (valueSequence.getCount() != 0 && valueSequence.itemAt(0).type == 4) {
                final NamedValue4 u = (NamedValue4) valueSequence.itemAt(0);
                int units = cssUnits.indexOf(MessageFormatter.toLower(u.unit));
                switch (units) {
                    case 0: {
                        units = 1;
                        break;
                    }
                    case 1: {
                        units = 2;
                        break;
                    }
                    case 2: {
                        units = 3;
                        break;
                    }
                    case 3: {
                        units = 4;
                        break;
                    }
                    case 4: {
                        units = 5;
                        break;
                    }
                    case 5: {
                        units = 6;
                        break;
                    }
                    case 6: {
                        units = 7;
                        break;
                    }
                    case 7: {
                        units = 8;
                        break;
                    }
                    case 8: {
                        units = 9;
                        break;
                    }
                    default: {
                        units = 0;
                        break;
                    }
                }
                if (units != 0) {
                    value = createNumber(u.value, units);
                    valueSequence.removeFirst();
                } else value = null;
            } else value = null;
        }

        if (value == null && valueSequence.getCount() != 0) {
            final Attribute2 token = valueSequence.itemAt(0);
            // For type 23 tokens only the label "rgb" is handled here. The rgb text is built from
            // the label, '(' and the texts of the following tokens of types 2, 3, 28, 29, 17 and
            // 18, and consumed counts the label, those arguments and the closing type 9 token.
            if (token.type == 23) {
                valueSequence.getCount();
                final Attribute2 function = valueSequence.itemAt(0);
                // rgb(...) is rebuilt as text from its argument tokens and parsed as a color
                if ("rgb".equals(MessageFormatter.toLower(function.getLabel()))) {
                    StringBuilder builder = new StringBuilder();
                    String name = function.getLabel();
                    if (name != null) builder.append(name);
                    builder.append('(');
                    int index = 1;
                    int consumed = 1;
                    boolean closed = false;
                    while (index < valueSequence.getCount()) {
                        final Attribute2 arg = valueSequence.itemAt(index);
                        final int argType = arg.type;
                        if (argType == 9) {
                            builder.append(')');
                            consumed++;
                            closed = true;
                            break;
                        }
                        if (!(argType == 2 || argType == 3 || argType == 28 || argType == 29 || argType == 17 || argType == 18)) break;
                        String text = arg.getText();
                        if (text != null) builder.append(text);
                        consumed++;
                        index++;
                    }
                    // Nothing is removed unless a type 9 token closed the list and the parsed
                    // color is not transparent; only then are exactly consumed tokens taken off
                    // the front.
                    if (closed) {
                        final DrColor rgbColor = StyleFormatter.parseColor(MessageFormatter.toLower(builder.toString()));
                        if (!rgbColor.isTransparent()) {
                            for (int n = 0; n < consumed; n++) valueSequence.removeFirst();
                            value = makeColor(rgbColor);
                        }
                    }
                }
            } else if (token.type == 7 || token.type == 8 || token.type == 0) {
                String s = MessageFormatter.toLower(token.getText());
                if (token.type == 7 || token.type == 8) s = Helpers.concatStrings("#", s);

                final DrColor newColor = StyleFormatter.parseColor(s);
                if (!newColor.isTransparent()) {
                    valueSequence.removeFirst();
                    value = makeColor(newColor);
                } else value = null;
            }
        }


        // Any type 23 token with at least one token after it, including an rgb call rejected
        // above, is parsed as a function call. Its arguments are read by recursive parseTerm calls
        // on args until a type 9 token; a failed argument ends the loop early.
        if (value == null && (valueSequence.getCount() > 1) && (valueSequence.itemAt(0).type == 23)) {

            final String functionName = valueSequence.itemAt(0).getText();
            ObjectList2 args = new ObjectList2(valueSequence);
            args.removeFirst();


            SelectorList args_list = new SelectorList();
            boolean nextIsClose = false;
            while (args.getCount() != 0 && !nextIsClose) {

                if (args.itemAt(0).type == 9) {
                    args.removeFirst();
                    nextIsClose = true;
                    continue;
                }
                CssValue arg_value = parseTerm(args);
                if (arg_value == null) break;

                Strings.add(args_list.items, arg_value);
            }
            // Without a closing token the call is not accepted and valueSequence keeps all its
            // tokens.
            if (!nextIsClose) value = null;
            else {
                while (valueSequence.getCount() != args.getCount()) valueSequence.removeFirst();
                value = new FunctionExpression(functionName, args_list);
            }

        }

        // Plain identifiers come only after every numeric, color and function pattern has failed.
        if (value == null) value = parseIdent(valueSequence);

        if (value == null) {
            // A type 5 token becomes a UrlValue with its text.
            if (valueSequence.getCount() > 0 && (valueSequence.itemAt(0).type == 5)) {
                final String url = valueSequence.itemAt(0).getText();
                value = new UrlValue(url);
                valueSequence.removeFirst();
            } else value = null;
        }

        // Null means no pattern matched; each branch removes tokens only when it produces a value.
        return value;
    }

    /**
     * Accepts only tokens of types 14, 17 and 0. The first other token discards what was collected
     * and returns an empty list, so a partial result is never returned.
     */
    public static SelectorList parseValueList(ObjectList2 valueSequence) {
        SelectorList values = new SelectorList();
        ObjectList2 seq = new ObjectList2(valueSequence);

        while (seq.getCount() != 0) {

            CssValue value = null;
            if ((value = parseFunction(seq)) == null) value = parseInitialKeyword(seq);
            if (value == null) value = parseIdent(seq);
            if (value == null) {
                values = new SelectorList();
                break;
            }
            Strings.add(values.items, value);
        }
        return values;
    }

    /**
     * Every token must belong to some term; one failed parseTerm call returns an empty list, which
     * parseValue treats as failure.
     */
    public static SelectorList parseStrictValueList(ObjectList2 valueSequence) {
        SelectorList values = new SelectorList();
        ObjectList2 seq = new ObjectList2(valueSequence);

        while (seq.getCount() != 0) {

            final CssValue value = parseTerm(seq);
            if (value == null) {
                return new SelectorList();
            }
            Strings.add(values.items, value);
        }
        return values;
    }


    /**
     * Units codes run from 1 to 9 in cssUnits order; 6 is the default for plain numbers.
     */
    public static LengthValue createNumber(double value, int units) {
        return new LengthValue(value, units);
    }

    /**
     * Names made only of letters, digits and '-' become a StringProperty, like parseIdent's
     * result; any other character, as in "a b", gives a StringLiteral instead. An empty name gives
     * a StringProperty.
     */
    public static CssValue makeIdentifier(String name) {
        for (int n = 0; n < name.length(); ++n) {
            final char c = name.charAt(n);
            if (!(StringUtil.isLetter(c) || StringUtil.isDigit(c) || c == '-')) return new StringLiteral(name);
        }
        return new StringProperty(name);
    }

    /**
     * Produces the same kind of value as parseFunction.
     */
    public static CssValue makeFunction(String functionName) {
        return new StringLiteral(functionName);
    }

    /**
     * Produces the same kind of value as parseIdent.
     */
    public static CssValue makeKeyword(String keyword) {
        return new StringProperty(keyword);
    }

    /**
     * parseTerm builds its signed and unsigned numbers through this method.
     */
    public static CssValue makeDouble(double value) {
        return new DoubleValue3(value);
    }

    /**
     * parseTerm builds its rgb and hex colors through this method.
     */
    public static CssValue makeColor(DrColor color) {
        return new ColorProperty(color);
    }

}
