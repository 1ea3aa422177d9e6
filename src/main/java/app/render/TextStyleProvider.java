/*
 * Maps a tag to CSS properties: the default case puts a smaller font-size, while apply puts
 * superscript vertical-align with normal line-height, each tagged 0.
 */
package app.render;

public final class TextStyleProvider extends LegacyAttributeMapper {
    @Override
    public final void applyDefault(Typeface2 tag, PropertyMap props) {
        props.put(new NamedElement2("font-size", CssValue.smaller, (byte) 0));
    }

    @Override
    public final void apply(Typeface2 tag, PropertyMap props) {
        props.put(new NamedElement2("vertical-align", CssValue.superScript, (byte) 0));
        props.put(new NamedElement2("line-height", CssValue.normal, (byte) 0));
    }
}
