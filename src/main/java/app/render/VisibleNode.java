package app.render;

/**
 * A span of a field's text that takes room on the line (kinds 9217 and 10754 with a width), or a
 * queued space run written as the given text; the visitor takes it as a visible segment.
 */
public final class VisibleNode extends TextSegment {
    public VisibleNode(LayoutNode span) {
        super(span, null);
    }

    public VisibleNode(LayoutNode span, String text) {
        super(span, text);
    }
}
