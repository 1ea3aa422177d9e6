/*
 * Whatever typeface is given, apply adds a font-size declaration with the value larger to the
 * sink.
 */
package app.render;

/**
 * Matching rule for font-size spec.
 */
public final class FontSizeRule extends LegacyAttributeMapper {
    @Override
    public final void apply(Typeface2 input, PropertyMap sink) {
        sink.put(new NamedElement2("font-size", CssValue.larger, (byte) 0));
    }
}
