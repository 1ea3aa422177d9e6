package app.core;

/**
 * A run shaded from the colour startPoint to the colour endPoint in a drawing tree; colour visitors
 * recolour both ends through transformState.
 */
public final class GlyphRun2 extends CopyableOperation {
    public DrColor startPoint;
    public DrColor endPoint;

    @Override
    public final void applyTo(AbstractRenderer renderer) {
        renderer.transformState(this);
    }
}
