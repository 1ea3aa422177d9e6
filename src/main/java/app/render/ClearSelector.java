/*
 * Validates values of the clear property: matches returns true only for none, left, right or both,
 * tested in turn with sameAs, and false for every other value.
 */
package app.render;

public final class ClearSelector extends CellTypeMatcher {
    public ClearSelector() {
        super("clear", false, CssValue.none);
    }

    @Override
    public final boolean matches(CssValue value) {
        if (!value.sameAs(CssValue.none)) {
            if (!value.sameAs(CssValue.left)) {
                if (!value.sameAs(CssValue.right)) {
                    if (!value.sameAs(CssValue.both)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
