package app.render;

/**
 * Default style of the code element: a monospace font.
 */
public final class CodeStyle extends LegacyAttributeMapper {
    @Override
    public final void apply(Typeface2 font, PropertyMap props) {
        props.put(new NamedElement2("font-family", new ExpressionList(CssValue.monospace)));
    }
}
