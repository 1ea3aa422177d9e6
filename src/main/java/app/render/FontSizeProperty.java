/*
 * Ignores the typeface and writes font-size: smaller into the sink.
 */
package app.render;

public final class FontSizeProperty extends LegacyAttributeMapper {
    @Override
    public final void apply(Typeface2 input, PropertyMap sink) {
        sink.put(new NamedElement2("font-size", CssValue.smaller, (byte) 0));
    }
}
