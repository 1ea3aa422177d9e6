/*
 * BorderSet for padding sides under the prefix "padding-". copy builds a PaddingProperty, and
 * resolve casts BorderSet.merge's result back to that type.
 */
package app.render;

public final class PaddingProperty extends BorderSet {
    @Override
    public final Object copy() {
        return new PaddingProperty(this);
    }

    public final PaddingProperty resolve(int side, boolean sameSide) {
        return (PaddingProperty) merge(side, sameSide);
    }

    public PaddingProperty() {
        super("padding-");
    }

    public PaddingProperty(PaddingProperty other) {
        super(other);
    }
}
