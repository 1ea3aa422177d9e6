package app.render;

/**
 * The CSS orphans property: a positive count turns on the paragraph's widow and orphan control
 * (1470), so no page break leaves a lone line behind; zero turns it off.
 */
public final class PageBreakAvoidProperty extends CellTypeMatcher {
    public PageBreakAvoidProperty() {
        super("orphans", true, new DoubleValue3(2.0D));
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
            format.properties.setValue(1470, Boolean.valueOf(((DoubleValue3) value).value4 > 0.0D));
        }
    }
}
