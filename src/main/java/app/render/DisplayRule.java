/*
 * Maps every element to CSS display: block; apply never looks at the element itself.
 */
package app.render;

public final class DisplayRule extends LegacyAttributeMapper {

    @Override
    public final void apply(Typeface2 element, PropertyMap properties) {
        properties.put(new NamedElement2("display", CssValue.block, (byte) 0));
    }

}
