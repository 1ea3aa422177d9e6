package app.render;

/**
 * Negates the inner selector. With inner ".a", toCss gives ":not(.a)" and toFunctionText gives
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
    public final String toCss(boolean verbose) {
        return ":not(" + this.inner.toCss(verbose) + ")";
    }

    @Override
    public final String toFunctionText() {
        return "not(" + this.inner.toCss(false) + ")";
    }
}
