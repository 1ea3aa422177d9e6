package app.core;

/**
 * A content model of a document type: what an element may hold.
 */
public abstract class GlyphTable2 {
    /**
     * Why the content does not fit the model, or null when it does.
     */
    public abstract String describe(Payload payload);

    public abstract String getLabel();

    /**
     * The same model in its simplest form.
     */
    public abstract GlyphTable2 simplify();
}
