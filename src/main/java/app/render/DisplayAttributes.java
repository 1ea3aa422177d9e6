/*
 * Ignores its match input and always adds two fixed rules to the sink: block display and italic
 * font style.
 */
package app.render;

public final class DisplayAttributes extends LegacyAttributeMapper {
    @Override
    public final void apply(Typeface2 matchInput, PropertyMap ruleSink) {
        ruleSink.put(new NamedElement2("display", CssValue.block, (byte) 0));
        ruleSink.put(new NamedElement2("font-style", CssValue.italic, (byte) 0));
    }
}
