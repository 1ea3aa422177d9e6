package app.render;

/**
 * Converts the font property value to font style definition.
 */
public final class FontFamilyStyle
        extends LegacyAttributeMapper {
    @Override
    public void apply(Typeface2 source, PropertyMap properties) {
        // Ignores the source typeface and always sets the monospace font family.
        properties.put(new NamedElement2("font-family",
                new ExpressionList(CssValue.monospace)));
    }
}
