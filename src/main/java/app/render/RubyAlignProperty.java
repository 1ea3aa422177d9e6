/*
 * Style rule for ruby-align, built with auto as its base value, whose matches accepts only auto,
 * left, center, right, distributeLetter, distributeSpace and lineEdge.
 */
package app.render;

/**
 * A style matching rule for the {@code ruby-align} style spec.
 */
public final class RubyAlignProperty extends CellTypeMatcher {
    public RubyAlignProperty() {
        super("ruby-align", true, CssValue.auto);
    }

    @Override
    public final boolean matches(CssValue word) {
        return word.isSameAs(CssValue.auto) ||
               word.isSameAs(CssValue.left) ||
               word.isSameAs(CssValue.center) ||
               word.isSameAs(CssValue.right) ||
               word.isSameAs(CssValue.distributeLetter) ||
               word.isSameAs(CssValue.distributeSpace) ||
               word.isSameAs(CssValue.lineEdge);
    }
}
