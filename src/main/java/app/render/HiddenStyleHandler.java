/*
 * Maps an element to CSS by adding display: block, then applying the text-align mapping with its
 * flag off.
 */
package app.render;

public final class HiddenStyleHandler extends LegacyAttributeMapper
{
    @Override
    public final void apply(final Typeface2 el, final PropertyMap ps)
    {
        NamedElement2 pv = new NamedElement2("display", CssValue.block, (byte) 0);
        ps.put(pv);
        LegacyAttributeMapper.applyTextAlign(el, ps, false);
    }
}
