package app.core;

/**
 * A ValueSource that always gives the value it was made with.
 */
public final class ElementHolder implements ValueSource {
    public final Object value;

    public ElementHolder(Object value) {
        this.value = value;
    }

    @Override
    public GlyphRequest get() {
        return (GlyphRequest) this.value;
    }
}
