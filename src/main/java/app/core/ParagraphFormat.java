package app.core;

/**
 * Define paragraph format
 *
 */
public final class ParagraphFormat {
    public DrColor alignment;
    public float indent;

    /**
     * Defaults: alignment Transparent, indent 0.
     */
    public ParagraphFormat() {
        this.alignment = DrColor.Transparent;
    }

    public ParagraphFormat(DrColor alignment, float indent) {
        this.alignment = DrColor.Transparent;
        this.alignment = alignment;
        this.indent = indent;
    }

}
