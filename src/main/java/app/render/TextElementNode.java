package app.render;

/**
 * A text element among a field's spans whose content is plain text, which the visitor takes as a
 * text run rather than by its kind.
 */
public final class TextElementNode extends TextSegment {
    public TextElementNode(LayoutNode span) {
        super(span, null);
    }
}
