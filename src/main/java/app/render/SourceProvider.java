package app.render;

/**
 * Hands a range of the document to a field result as its source.
 */
public final class SourceProvider implements Styled {
    public ElementRange range;

    public SourceProvider(ElementRange range) {
        this.range = range;
    }

    @Override
    public final ElementRange getFrame() {
        return this.range;
    }

    /**
     * A range source has no formula value; only the range is carried, as WrappedSource carries
     * only its value.
     */
    @Override
    public final FormulaValue getTransform() {
        return null;
    }
}
