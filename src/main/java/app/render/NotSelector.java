/*
 * A selector that inverts the inner selector's match at a given position while reporting the inner
 * selector's specificity unchanged.
 */
package app.render;

/**
 * Negates the inner selector. With inner ".a", getSelectorText gives ":not(.a)" and getName gives
 * "not(.a)".
 */
public final class NotSelector extends VersionedNode {
    public BaseContainer inner;

    public NotSelector(BaseContainer inner) {
        this.inner = inner;
    }

    @Override
    public final boolean matches(Typeface2 input, int i) {
        return !this.inner.matches(input, i);
    }

    @Override
    public final ValueType getSpecificity() {
        return this.inner.getSpecificity();
    }

    @Override
    public final String getSelectorText(boolean verbose) {
        return ":not(" + this.inner.getSelectorText(verbose) + ")";
    }

    @Override
    public final String getName() {
        // Always uses the inner selector's non-verbose text, unlike getSelectorText, which passes
        // its flag through.
        return "not(" + this.inner.getSelectorText(false) + ")";
    }
}
