package app.render;

/**
 * An item placed in a story at a span: anchor is the span it stands at.
 */
public final class AnchoredItem {
    public Span3 anchor;

    public AnchoredItem(Span3 anchor) {
        this.anchor = anchor;
    }
}
