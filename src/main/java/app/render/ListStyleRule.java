/*
 * Turns a list element into CSS. Every element gets list-item display and start alignment. The
 * type attribute then selects a list-style-type from a fixed set of eight names. Ordered kinds are
 * matched on the raw value and bullet kinds on its MessageFormatter.normalize form; a type outside
 * the set adds no list-style-type.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;

public final class ListStyleRule extends LegacyAttributeMapper {
    /**
     * Positions matter. Entries 0 to 4 are the ordered kinds tested by the first switch, and
     * entries 5 to 7 are the bullet kinds tested by the second.
     */
    public static final AttributeSet2 LIST_TYPES = new AttributeSet2("1", "a", "A", "i", "I", "disc", "circle", "square");

    @Override // app.render.LegacyAttributeMapper
    public final void apply(Typeface2 input, PropertyMap sink) {
        NamedElement2 rule;
        sink.put(new NamedElement2("display", CssValue.listItem, (byte) 0));
        sink.put(new NamedElement2("text-align", CssValue.awStart, (byte) 0));
        // An absent type attribute resolves to an empty string, which is not one of the eight
        // entries.
        String type = input.resolveName("type", "");
        switch (LIST_TYPES.indexOf(type)) {
            case 0:
                rule = new NamedElement2("list-style-type", CssValue.decimal, (byte) 0);
                break;
            case 1:
                rule = new NamedElement2("list-style-type", CssValue.lowerAlpha, (byte) 0);
                break;
            case 2:
                rule = new NamedElement2("list-style-type", CssValue.upperAlpha, (byte) 0);
                break;
            case 3:
                rule = new NamedElement2("list-style-type", CssValue.lowerRoman, (byte) 0);
                break;
            case 4:
                rule = new NamedElement2("list-style-type", CssValue.upperRoman, (byte) 0);
                break;
            default:
                rule = null;
                break;
        }
        if (rule != null) {
            sink.put(rule);
        }
        // Only indices 5 to 7 produce a rule here. Lookup uses the normalized type, so a bullet
        // name can match even when the raw value does not.
        switch (LIST_TYPES.indexOf(MessageFormatter.normalize(type))) {
            case 5:
                rule = new NamedElement2("list-style-type", CssValue.disc, (byte) 0);
                break;
            case 6:
                rule = new NamedElement2("list-style-type", CssValue.circle, (byte) 0);
                break;
            case 7:
                rule = new NamedElement2("list-style-type", CssValue.square, (byte) 0);
                break;
            default:
                rule = null;
                break;
        }
        if (rule != null) {
            sink.put(rule);
        }
    }
}
