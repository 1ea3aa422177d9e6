/*
 * Puts a block display property into the map; the typeface input is never read.
 */
package app.render;

public final class DisplayItemAdder extends LegacyAttributeMapper {
    @Override
    public final void apply(final Typeface2 input, final PropertyMap propertyMap) {
        propertyMap.put(new NamedElement2("display", CssValue.block, (byte)0));
    }
}
