package app.render;

/**
 * Styles a &lt;center&gt; element: a block whose content is centred.
 */
public final class CenterStyle extends LegacyAttributeMapper {

    @Override
    public final void apply(Typeface2 element, PropertyMap attrs) {
        attrs.put(new NamedElement2("display", CssValue.block, (byte) 0));
        attrs.put(new NamedElement2("text-align", CssValue.center, (byte) 0));
    }
}
