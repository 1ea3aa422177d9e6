/*
 * Pairs a DrColor alignment with a float indent; both constructors start alignment at
 * DrColor.transparent, and the two-argument one then replaces it with its argument.
 */
package app.core;

/**
 * Define paragraph format
 *
 */
public final class ParagraphFormat {
    public DrColor alignment;
    public float indent;

    public ParagraphFormat() {
        this.alignment = DrColor.transparent;
    }

    public ParagraphFormat(DrColor alignment, float indent) {
        this.alignment = DrColor.transparent;
        this.alignment = alignment;
        this.indent = indent;
    }

}
