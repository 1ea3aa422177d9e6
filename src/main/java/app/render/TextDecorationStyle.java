package app.render;

/**
 * The default style of the u and ins elements: an underline, whatever attributes the tag carries.
 */
public final class TextDecorationStyle extends LegacyAttributeMapper {
    @Override
    public final void apply(Typeface2 tag, PropertyMap target) {
        target.put(new NamedElement2("text-decoration", new SelectorSet(CssValue.underline)));
    }
}
