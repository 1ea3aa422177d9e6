/*
 * Gives any input the same CSS properties: block display, a monospace font family and preserved
 * white space, all copied from one shared static bag.
 */
package app.render;

public final class FontAttrRule extends LegacyAttributeMapper {
    public static PropertyBag defaultAttrs = new PropertyBag(new NamedElement2("display", CssValue.block, (byte) 0), new NamedElement2("font-family", new ExpressionList(CssValue.monospace)), new NamedElement2("white-space", CssValue.pre, (byte) 0));

    @Override // app.render.LegacyAttributeMapper
    public final void apply(Typeface2 input, PropertyMap sink) {
        sink.putAll(defaultAttrs);
    }
}
