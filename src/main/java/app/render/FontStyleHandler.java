/*
 * Maps an element to CSS declarations. By default it puts a 1.17 length as font-size and a bold
 * font-weight. When applied it always puts block display and then hands text-align to the base
 * class helper.
 */
package app.render;

public final class FontStyleHandler extends LegacyAttributeMapper {

    /**
     * Constructs a default rule.
     */
    public FontStyleHandler() {
    }

    @Override
    public void applyDefault(Typeface2 f, PropertyMap out) {

        CssValue value;
        
        value = new LengthValue(1.17, 7);
        out.put(new NamedElement2("font-size", value, (byte) 0));

        value = CssValue.bold;
        out.put(new NamedElement2("font-weight", value, (byte) 0));
    }

    @Override
    public void apply(Typeface2 f, PropertyMap out) {
        CssValue value;

        value = CssValue.block;
        out.put(new NamedElement2("display", value, (byte) 0));

        applyTextAlign(f, out, false);
    }
}
