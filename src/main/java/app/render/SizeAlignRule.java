package app.render;

/**
 * The default rule only shrinks the font; apply lowers text as subscript with normal line
 * height.
 */
public final class SizeAlignRule extends LegacyAttributeMapper {
    @Override
    public final void applyDefault(Typeface2 tag, PropertyMap props) {
        props.put(new NamedElement2("font-size", CssValue.smaller, (byte) 0));
    }

    @Override
    public final void apply(Typeface2 tag, PropertyMap props) {
        props.put(new NamedElement2("vertical-align", CssValue.sub, (byte) 0));
        props.put(new NamedElement2("line-height", CssValue.normal, (byte) 0));
    }
}
