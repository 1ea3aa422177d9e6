package app.render;

/**
 * A math object whose math type is the one getFilterType gives; matches decides which child nodes
 * it takes, by default those the base math object accepts.
 */
public abstract class FieldFilter extends DefaultProperties3 {
    public abstract int getFilterType();

    @Override
    public final int getType() {
        return getFilterType();
    }

    public boolean matches(Node2 record) {
        return super.accepts(record);
    }

    @Override
    public final boolean accepts(Node2 node) {
        return matches(node);
    }
}
