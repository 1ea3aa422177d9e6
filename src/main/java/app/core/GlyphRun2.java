package app.core;

/**
 * A line from startPoint to endPoint, both packed points, in a drawing tree; visitors may move its
 * ends through transformState.
 */
public final class GlyphRun2 extends CopyableOperation {
    public long startPoint;
    public long endPoint;

    @Override
    public final void applyTo(AbstractRenderer renderer) {
        renderer.transformState(this);
    }
}
