package app.render;

/**
 * A span of a field's text that the visitor takes as a special node of its own.
 */
public final class WrapperNode2 extends TextSegment {
    public WrapperNode2(LayoutNode span) {
        super(span, null);
    }
}
