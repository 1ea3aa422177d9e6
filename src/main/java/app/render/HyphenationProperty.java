package app.render;

/**
 * The hyphens property: inherited, manual by default, and none, manual or auto.
 */
public final class HyphenationProperty extends CellTypeMatcher {
    public static CssValue manual = new StringProperty("manual");

    public HyphenationProperty() {
        super("hyphens", true, manual);
    }

    @Override
    public final boolean matches(CssValue value) {
        return value.isSameAs(CssValue.none) || value.isSameAs(manual) || value.isSameAs(CssValue.auto);
    }
}
