/*
 * Handles the page-break-after CSS property: it accepts auto, always, avoid, left and right, and
 * stores under property id 1050 only whether the first value is avoid.
 */
package app.render;

public final class PageBreakAfterProperty extends CellTypeMatcher {

    public PageBreakAfterProperty() {
        super("page-break-after", false, CssValue.auto);
    }

    @Override
	public final boolean matches(CssValue value) {
        return value.isSameAs(CssValue.auto) ||
                value.isSameAs(CssValue.always) ||
                value.isSameAs(CssValue.avoid) ||
                value.isSameAs(CssValue.left) ||
                value.isSameAs(CssValue.right);
    }

    @Override
	public final void onImage(StyleProperty e,
            ParagraphFormat2 apply) {
        e.size();
        // always, left and right store false, the same as auto.
        boolean avoid = e.first().isSameAs(CssValue.avoid);
        apply.properties.setValue(1050, avoid);
    }
}
