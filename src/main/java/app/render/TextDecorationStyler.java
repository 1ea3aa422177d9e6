/*
 * Maps every typeface to a text-decoration: line-through declaration without reading the input.
 */
package app.render;

public final class TextDecorationStyler extends LegacyAttributeMapper {

    @Override
    public final void apply(Typeface2 input, PropertyMap sink) {
        sink.put(new NamedElement2("text-decoration", new SelectorSet(CssValue.lineThrough)));
    }

}
