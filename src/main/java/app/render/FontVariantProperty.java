package app.render;

public final class FontVariantProperty extends CellTypeMatcher {

    public FontVariantProperty() {
        super(
                "font-variant",
                true, CssKeys.normal);
    }

    @Override
    public final boolean matches(CssKeys value) {
        // Only normal and small-caps are accepted.
        return value.isSameAs(CssKeys.normal)
                || value.isSameAs(CssKeys.smallCaps);
    }

    @Override
    public final void onCell(StyleValueList source, StyleWrapper target) {
        source.normalize();

        // After normalizing, 110 is true for small-caps and false otherwise.
        target.setProperty(110, source.getKeyword().isSameAs(CssKeys.smallCaps));

    }

}
