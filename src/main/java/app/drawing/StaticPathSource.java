package app.drawing;

import vector.path.expr.FormulaPath;

/**
 * Path source backed by a formula path.
 */
public final class StaticPathSource implements PathSource {
    public FormulaPath path;

    public StaticPathSource(FormulaPath path) {
        this.path = path;
    }

    @Override
    public final PathDefinition getPath() {
        // Returns the same instance on every call and does not call evaluate on it.
        return this.path;
    }
}
