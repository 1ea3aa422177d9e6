/*
 * Defines the widows property with a default of 2.0 and accepts only values of kind 3. onImage
 * stores whether that number is positive under format key 1470, so 2 gives true and 0 gives false.
 */
package app.render;

public final class WidowsRule extends CellTypeMatcher {
    public WidowsRule() {
        super("widows", true, new DoubleValue3(2.0D));
    }

    @Override
    public final boolean matches(CssValue value) {
        return value.kind == 3;
    }

    @Override
    public final void onImage(StyleProperty values, ParagraphFormat2 format) {
        values.size();
        CssValue value = values.first();
        if (value.kind == 3) {
            boolean positive = ((DoubleValue3) value).value4 > 0.0D;
            format.properties.setValue(1470, positive);
        }

    }
}
