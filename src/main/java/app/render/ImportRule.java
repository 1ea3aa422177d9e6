package app.render;

/**
 * An @import rule of a style sheet: the token naming the imported sheet and the optional list of
 * media names it applies to.
 */
public final class ImportRule extends ColumnSpec {
    public Attribute2 href;
    public ObjectList2 media = new ObjectList2();

    /**
     * Rule kind 2, between the style rule (1) and the media rule (3).
     */
    public ImportRule() {
        super(2);
    }
}
