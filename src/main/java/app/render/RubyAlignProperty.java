package app.render;

/**
 * A style matching rule for the {@code ruby-align} style spec.
 */
public final class RubyAlignProperty extends CellTypeMatcher {
    public RubyAlignProperty() {
        super("ruby-align", true, CssKeys.auto);
    }

    /**
     * Accepts only these seven keywords. auto is also the default passed to the base.
     */
    @Override
    public final boolean matches(CssKeys word) {
        return word.isSameAs(CssKeys.auto) ||
               word.isSameAs(CssKeys.left) ||
               word.isSameAs(CssKeys.center) ||
               word.isSameAs(CssKeys.right) ||
               word.isSameAs(CssKeys.distributeLetter) ||
               word.isSameAs(CssKeys.distributeSpace) ||
               word.isSameAs(CssKeys.lineEdge);
    }
}
