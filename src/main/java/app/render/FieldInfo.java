package app.render;

/**
 * Where the spans a field span brought into the layout stand: the story that holds them (owner),
 * the item whose anchor is the first of them (start), and the layout context of the document the
 * field belongs to. ElementTracker.removeNode takes them out again, from start up to the first
 * paragraph end, through that context's tracker.
 */
public final class FieldInfo {
    public AbstractLayoutNode owner;
    public AnchoredItem start;
    public FrameContext document;

    public FieldInfo(AbstractLayoutNode owner, AnchoredItem start, FrameContext document) {
        this.owner = owner;
        this.start = start;
        this.document = document;
    }

    public final FrameContext getDocument() {
        return this.document;
    }
}
