/*
 * Translates legacy alignment, color and size attributes of an element into CSS properties in a
 * PropertyMap. Subclasses share the static helpers, implement apply, and may override applyDefault
 * and isEnabled. Alignment words are looked up by their position in alignValues, so the switch
 * cases depend on the order of that list.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;
import app.util.Helpers;

public abstract class LegacyAttributeMapper {

    /**
     * Positions: middle 0, center 1, absmiddle 2, left 3, right 4, justify 5, top 6, bottom 7,
     * baseline 8, ltr 9, rtl 10.
     */
    public static final AttributeSet2 alignValues = new AttributeSet2(
            "middle", "center", "absmiddle", "left", "right", "justify", "top", "bottom", "baseline", "ltr", "rtl");

    public static void applyVerticalAlign(Typeface2 element, PropertyMap properties) {
        // valign is lowercased before the lookup, so MIDDLE matches; a missing attribute resolves
        // to an empty string.
        String value = MessageFormatter.toLowerCase(element.resolveName("valign", ""));
        NamedElement2 property;
        switch (alignValues.indexOf(value)) {
            // middle
            case 0:
                property = new NamedElement2("vertical-align", CssValue.middle, (byte) 0);
                break;

            // top
            case 6:
                property = new NamedElement2("vertical-align", CssValue.top, (byte) 0);
                break;

            // bottom
            case 7:
                property = new NamedElement2("vertical-align", CssValue.bottom, (byte) 0);
                break;

            // baseline
            case 8:
                property = new NamedElement2("vertical-align", CssValue.baseline, (byte) 0);
                break;

            // Unmatched values, including center, left and right, leave properties untouched.
            default:
                return;
        }

        properties.put(property);
    }

    public static void applyBgColor(Typeface2 element, PropertyMap properties) {
        String color = element.getAlias("bgcolor");
        // When parseColor returns null, nothing is posted.
        CssValue value = CssValueParser.parseColor(color);
        if (value != null) {
            Helpers.postRequest("background-color", value, (byte) 0, properties);
        }

    }

    public static void applyWidth(Typeface2 element, PropertyMap properties) {
        String width = element.getAlias("width");
        // When parseNumber returns null, no width is posted; applyHeight behaves the same way.
        CssValue value = CssValueParser.parseNumber(width);
        if (value != null) {
            Helpers.postRequest("width", value, (byte) 0, properties);
        }
    }

    public static void applyHeight(Typeface2 element, PropertyMap properties) {
        String height = element.getAlias("height");
        CssValue value = CssValueParser.parseNumber(height);
        if (value != null) {
            Helpers.postRequest("height", value, (byte) 0, properties);
        }
    }

    public static void applyTextAlign(Typeface2 element, PropertyMap properties, boolean allowAbsMiddle) {
        String value = MessageFormatter.toLowerCase(element.resolveName("align", ""));
        NamedElement2 property;
        switch (alignValues.indexOf(value)) {
            // middle and center both map to awCenter, while absmiddle maps to plain center only
            // when the caller allows it.
            case 0:
            case 1:
                property = new NamedElement2("text-align", CssValue.awCenter, (byte) 0);
                break;

            case 2: // absmiddle
                if (!allowAbsMiddle) {
                    return;
                }

                property = new NamedElement2("text-align", CssValue.center, (byte) 0);
                break;

            // justify
            case 5:
                // justify clears any text-align already set instead of setting one.
                properties.remove("text-align");
                return;

            case 3: // left
                property = new NamedElement2("text-align", CssValue.awLeft, (byte) 0);
                break;

            case 4: // right
                property = new NamedElement2("text-align", CssValue.awRight, (byte) 0);
                break;

            // ltr, rtl, the vertical words and unknown values leave text-align as it was.
            default:
                return;
        }

        properties.put(property);
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void applyDefault(Typeface2 element, PropertyMap properties) {
    }

    public abstract void apply(Typeface2 element, PropertyMap properties);

    /**
     * Reports enabled unless a subclass overrides it.
     */
    public boolean isEnabled() {
        return true;
    }
}
