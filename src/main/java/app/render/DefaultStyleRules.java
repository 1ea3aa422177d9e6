/*
 * Styles the element as a centered block.
 */
package app.render;

public final class DefaultStyleRules extends LegacyAttributeMapper {
    @Override
    public final void apply(Typeface2 ctx, PropertyMap props) {
        props.put(new NamedElement2("display", CssValue.block, (byte) 0));
        props.put(new NamedElement2("text-align", CssValue.awCenter, (byte) 0));
    }
}
