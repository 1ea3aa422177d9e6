/*
 * Supplies fixed CSS properties. apply marks the element as display block and then hands off to
 * the inherited text-align logic with false, while applyDefault sets a font-size built from 1.0
 * and unit code 7, plus bold weight.
 */
package app.render;

public final class DefaultStyleRule extends LegacyAttributeMapper {

    @Override
    public final void apply(Typeface2 font, PropertyMap properties) {
        properties.put(new NamedElement2("display", CssValue.block, (byte) 0));
        applyTextAlign(font, properties, false);
    }

    @Override
    public final void applyDefault(Typeface2 font, PropertyMap properties) {
        properties.put(new NamedElement2("font-size", new LengthValue(1.0, 7), (byte) 0));
        properties.put(new NamedElement2("font-weight", CssValue.bold, (byte) 0));
    }

}
