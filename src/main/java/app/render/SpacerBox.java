/*
 * A shadow layer that its base class builds from a node and options, with an onStop that does
 * nothing.
 */
package app.render;

public final class SpacerBox extends AbstractShadowLayer {
    public SpacerBox(RenderNode node, SmartArtContext options) {
        super(node, options);
    }

    @Override
    public final void onStop() {
    }
}
