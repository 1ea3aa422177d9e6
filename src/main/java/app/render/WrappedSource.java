/*
 * Styled adapter around a FormulaValue: getTransform returns the wrapped value, and getFrame
 * always returns null.
 */
package app.render;

public final class WrappedSource implements Styled {
    public FormulaValue source;

    public WrappedSource(FormulaValue element) {
        this.source = element;
    }

    @Override
    public final ElementRange getFrame() {
        return null;
    }

    @Override
    public final FormulaValue getTransform() {
        return this.source;
    }
}
