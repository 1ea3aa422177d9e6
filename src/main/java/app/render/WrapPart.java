/*
 * A story part with one LayoutMetrics2 child, created on the first getAdapter call and returned as
 * both first and last child. getAdapter accepts only frames whose flags are 8 or 32, and
 * getPrimaryChild returns a new WrapPart each time.
 */
package app.render;

public final class WrapPart extends StoryBase {
    public LayoutMetrics2 metrics;

    @Override
    public final LayoutNode5 getPrimaryChild() {
        return new WrapPart();
    }

    @Override
    public final LayoutNode getFirstChild() {
        return this.metrics;
    }

    @Override
    public final LayoutNode getLastChild() {
        return this.metrics;
    }

    @Override
    public final ParentNode2 getAdapter(LayoutNode frame) {
        int flags = frame.getFlags();
        if (flags != 8 && flags != 32) {
            throw new IllegalStateException("Unexpected part type.");
        }
        if (this.metrics == null) {
            this.metrics = new LayoutMetrics2();
            this.metrics.owner = this;
            this.metrics.setOwner(this);
        }
        return this.metrics;
    }
}
