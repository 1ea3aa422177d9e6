/*
 * Maps any input to a block display property, ignoring the typeface it receives.
 */
package app.render;

public final class DisplayPanelBuilder extends LegacyAttributeMapper {
    @Override
    public final void apply(Typeface2 anInput, PropertyMap anOrigin) {
        anOrigin.put(new NamedElement2("display", CssValue.block, (byte)0));
    }
}
