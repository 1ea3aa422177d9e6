/*
 * Rule for the text-transform property with default none that accepts capitalize, uppercase,
 * lowercase and none; onCell sets flag property 120 to true only when the first value is
 * uppercase, so the other three set it to false.
 */
package app.render;

public final class TextTransformRule extends CellTypeMatcher
{
    public TextTransformRule() {
        super("text-transform", true, CssValue.none);
    }
    
    @Override
    public final boolean matches(final CssValue value) {
        return value.sameAs(CssValue.capitalize) || value.sameAs(CssValue.uppercase) || value.sameAs(CssValue.lowercase) || value.sameAs(CssValue.none);
    }
    
    @Override
    public final void onCell(final StyleProperty styleValueList, final StyleWrapper style) {
        styleValueList.size();
        style.setFlagProp(120, styleValueList.first().sameAs(CssValue.uppercase));
    }
}
