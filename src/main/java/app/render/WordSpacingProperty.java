package app.render;

/**
 * The word-spacing property: inherited, normal by default, and normal or a length. Documents
 * keep no spacing between words, so a value is accepted and nothing is stored for it.
 */
public final class WordSpacingProperty extends CellTypeMatcher {
    public WordSpacingProperty() {
        super("word-spacing", true, CssValue.normal);
    }

    @Override
    public final boolean matches(CssValue value) {
        return value.kind == 4 || value.isSameAs(CssValue.normal);
    }
}
