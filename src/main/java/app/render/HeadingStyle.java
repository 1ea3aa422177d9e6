/*
 * Maps a legacy element to CSS: the defaults give font-size 0.83 and bold weight, and apply makes
 * the element a block and hands text alignment to LegacyAttributeMapper.
 */
package app.render;

public final class HeadingStyle extends LegacyAttributeMapper {

    @Override // app.render.LegacyAttributeMapper
    public final void applyDefault(Typeface2 element, PropertyMap props) {
        props.put(new NamedElement2("font-size", new LengthValue(0.83d, 7), (byte) 0));
        props.put(new NamedElement2("font-weight", CssValue.bold, (byte) 0));
    }

    @Override // app.render.LegacyAttributeMapper
    public final void apply(Typeface2 element, PropertyMap props) {
        props.put(new NamedElement2("display", CssValue.block, (byte) 0));
        LegacyAttributeMapper.applyTextAlign(element, props, false);
    }
}
