/*
 * Maps the attribute by always putting display: block into the styles, whatever the font
 * definition holds.
 */
package app.render;

public final class DisplayHandler extends LegacyAttributeMapper
{
    @Override
    public final void apply(Typeface2 fontDef, PropertyMap styles)
    {
        styles.put(new NamedElement2("display", CssValue.block, (byte) 0));
    }
}
