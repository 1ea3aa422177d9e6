/*
 * Gives its elements a fixed block style: display block plus left and right margins of
 * LengthValue(40.0, 6). These properties live in one static bag, which apply copies into the rules
 * whatever the element.
 */
package app.render;

public final class FigureStyle extends LegacyAttributeMapper {
    public static CssValue marginValue;
    public static PropertyBag styleList;

    @Override
    public final void apply(final Typeface2 element, final PropertyMap rules) {
        rules.putAll(styleList);
    }

    static {
        FigureStyle.marginValue = new LengthValue(40.0, 6);
        FigureStyle.styleList = new PropertyBag(new NamedElement2("display", CssValue.block, (byte)0), new NamedElement2("margin-left", FigureStyle.marginValue, (byte)0), new NamedElement2("margin-right", FigureStyle.marginValue, (byte)0));
    }
}
