/*
 * Whatever typeface it is given, adds the same italic font-style entry to the output map.
 */
package app.render;

public final class FontStyleWriter extends LegacyAttributeMapper
{
    @Override
    public final void apply(Typeface2 input, PropertyMap output)
    {
        output.put(new NamedElement2("font-style", CssValue.italic, (byte) 0));
    }
}
