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
     * The text of the range, as ResolvedText gives its own text, for the field's format switches.
     */
    @Override
    public final FormulaValue getTransform() {
        return new NamedValueRef(TextExtractor3.collectText(this.range, new Flags()));
    }
}
