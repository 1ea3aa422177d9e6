package app.render;

/**
 * Converts the font property value to font style definition.
 */
public final class FontWeightStyle
        extends LegacyAttributeMapper {
    @Override
    public void apply(Typeface2 source, PropertyMap properties) {
        // Ignores the source typeface and always sets font-weight to bold.
        properties.put(new NamedElement2("font-weight", CssValue.bold, (byte) 0));
    }
}
