/*
 * Ignores the typeface and always puts an italic font-style element into the given style map.
 */
package app.render;

public final class FontStyleConverter extends LegacyAttributeMapper {

    @Override public final void apply(Typeface2 f, PropertyMap style) {
        style.put(new NamedElement2("font-style", CssValue.italic, (byte) 0));
    }
}
