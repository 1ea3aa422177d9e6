/*
 * Fills a property map with CSS defaults for one legacy element. applyDefault adds a reduced font
 * size and bold weight. apply forces block display and hands text alignment to the shared helper
 * in the base mapper.
 */
package app.render;

public final class FontStyleDefaults extends LegacyAttributeMapper {
    @Override // app.render.LegacyAttributeMapper
    public final void applyDefault(Typeface2 typeface2, PropertyMap propertyMap) {
        propertyMap.put(new NamedElement2("font-size", new LengthValue(0.67d, 7), (byte) 0));
        propertyMap.put(new NamedElement2("font-weight", CssValue.bold, (byte) 0));
    }

    @Override // app.render.LegacyAttributeMapper
    public final void apply(Typeface2 typeface2, PropertyMap propertyMap) {
        propertyMap.put(new NamedElement2("display", CssValue.block, (byte) 0));
        LegacyAttributeMapper.applyTextAlign(typeface2, propertyMap, false);
    }
}
