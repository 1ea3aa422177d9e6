/*
 * Static helpers that turn attribute text into typed values on a drawing element's own property
 * map, keyed by an int. Each setter parses or classifies the text, through CssLength for lengths
 * and BOOLEAN_TOKENS for flags. It writes only when the input has the expected shape, so an
 * unmatched value leaves the key untouched; setBooleanAttr alone throws instead. The pair helper
 * splits comma-separated text with parseList and reuses the single-value setters.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.FormatUtils;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.StringUtil;

public class AttributeReader
{
    /**
     * Order matters: setBooleanAttr treats indices 0 and 1 as true and 2 and 3 as false.
     */
    public static final AttributeSet2 BOOLEAN_TOKENS;

    public static void setOptionalInt(final DrawingElement element, final int key, final String value) {
        // Text that StringUtil.hasText rejects is skipped; otherwise the trimmed integer is
        // stored.
        if (StringUtil.hasText(value)) {
            final Integer parsed = FormatUtils.parseIntTrimmed(value);
            element.properties.setOwn(key, parsed);
        }
    }

    public static void setBooleanAttr(final DrawingElement element, final int key, final String value) {
        // Matching goes by the token's position in BOOLEAN_TOKENS, so "true" gives index 1 and
        // stores true; any value outside the set throws.
        switch (AttributeReader.BOOLEAN_TOKENS.indexOf(value)) {
            case 0:
            case 1: {
                element.properties.setOwn(key, true);
                break;
            }
            case 2:
            case 3: {
                element.properties.setOwn(key, false);
                break;
            }
            default: {
                throw new IllegalStateException("Unexpected ST_TrueFalse value.");
            }
        }
    }

    public static void setParsedInt(final DrawingElement element, final int key, final String value) {
        final CssLength baseLength;
        final CssLength cssLength = baseLength = new CssLength(value);
        // Despite the method name, only a percent length is stored, converted by toPercent; other
        // lengths are ignored.
        if (baseLength.isPercent()) {
            final Integer parsed = cssLength.toPercent();
            element.properties.setOwn(key, parsed);
        }
    }

    public static void setPointsAsEmu(final DrawingElement element, final int key, final CssLength cssLength) {
        if (cssLength.isDistance()) {
            // Points are scaled by 12700 and converted through MathUtil.toInt: 1.5 points becomes
            // 19050.
            final Integer emu = MathUtil.toInt(cssLength.toPoints() * 12700.0);
            element.properties.setOwn(key, emu);
        }
    }

    public static void setPlainInt(final DrawingElement element, final int key, final CssLength baseLength) {
        // Only fixed values are stored, through toFixedPoint; other kinds leave the key untouched.
        if (baseLength.isFixed()) {
            final Integer parsed = baseLength.toFixedPoint();
            element.properties.setOwn(key, parsed);
        }
    }

    public static void setOnOffAttr(final DrawingElement element, final int key, final String onValue, final String offValue, final String value) {
        // onValue is checked first, so it wins if both match; a value matching neither leaves the
        // property unset.
        if (MessageFormatter.equalsText(value, onValue)) {
            element.properties.setOwn(key, true);
        }
        else if (MessageFormatter.equalsText(value, offValue)) {
            element.properties.setOwn(key, false);
        }
    }

    public static CssLength[] parseList(final String value) {
        final String[] split = MessageFormatter.split(value, ',');
        final CssLength[] array = new CssLength[split.length];
        for (int i = 0; i < split.length; ++i) {
            array[i] = new CssLength(split[i]);
        }
        return array;
    }

    public static void setLength(final DrawingElement element, final int key, final String value) {
        setPointsAsEmu(element, key, new CssLength(value));
    }

    public static void setPairAttr(final DrawingElement element, final int firstKey, final int secondKey, final String value) {
        // For "a,b" the first part goes to firstKey and the second to secondKey; any parts past
        // the second are ignored.
        final CssLength[] list = parseList(value);
        setPlainInt(element, firstKey, list[0]);
        if (list.length > 1) {
            setPlainInt(element, secondKey, list[1]);
        }
    }

    public static void setSingleAttr(final DrawingElement element, final int key, final String value) {
        setPlainInt(element, key, new CssLength(value));
    }

    static {
        BOOLEAN_TOKENS = new AttributeSet2("t", "true", "f", "false");
    }
}
