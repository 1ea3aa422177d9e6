package app.render;

import app.core.AttributeSet2;

/**
 * Maps a legacy list element to CSS list properties: it always writes block display, decimal
 * numbering and a start padding, then adds a list-style-type chosen from the element's type
 * attribute.
 */
public final class ListLevelHandler
        extends LegacyAttributeMapper
{
    /**
     * An attribute set of keywords describing all numbering styles a list can have.
     */
    public static final AttributeSet2 NUMBER_STYLES = new AttributeSet2("1", "a", "A", "i", "I");

    @Override
    public final void apply(Typeface2 typeface, PropertyMap sink)
    {
        sink.put(new NamedElement2("display", CssValue.block, (byte)0));
        sink.put(new NamedElement2("list-style-type", CssValue.decimal, (byte)0));
        sink.put(new NamedElement2("-aw-padding-start", new LengthValue(36.0, 4), (byte)0));

        NamedElement2 newValue = null;

        // The type alias is looked up in NUMBER_STYLES, so "a" at index 1 gives lower-alpha and
        // "I" at index 4 gives upper-roman; any other index puts no second list-style-type entry,
        // so the decimal entry stays.
        switch (NUMBER_STYLES.indexOf(typeface.getAlias("type")))
        {
        case 0: newValue = new NamedElement2("list-style-type", CssValue.decimal, (byte)0); break;
        case 1: newValue = new NamedElement2("list-style-type", CssValue.lowerAlpha, (byte)0); break;
        case 2: newValue = new NamedElement2("list-style-type", CssValue.upperAlpha, (byte)0); break;
        case 3: newValue = new NamedElement2("list-style-type", CssValue.lowerRoman, (byte)0); break;
        case 4: newValue = new NamedElement2("list-style-type", CssValue.upperRoman, (byte)0); break;
        }

        if (newValue != null)
            sink.put(newValue);
    }
}
