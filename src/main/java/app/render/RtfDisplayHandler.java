/*
 * Puts display: block into the property map for every element, regardless of its properties.
 */
package app.render;

/**
 * Sets the display property.
 */
public final class RtfDisplayHandler extends LegacyAttributeMapper {
    @Override
    public final void apply(Typeface2 properties, PropertyMap map) {
        map.put(new NamedElement2("display", CssValue.block, (byte) 0));
    }
}
