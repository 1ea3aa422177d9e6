/*
 * Adds a CSS font-style italic entry to the sink for any typeface.
 */
package app.render;

public final class FontStyleRule extends LegacyAttributeMapper {
    @Override
    public final void apply(Typeface2 input, PropertyMap sink) {
        sink.put(new NamedElement2("font-style", CssValue.italic, (byte) 0));
    }
}
