package app.render;

public final class SpacerBox extends AbstractShadowLayer {
    public SpacerBox(RenderNode node, LayerOptions options) {
        super(node, options);
    }

    @Override
    public final void render() {
    }
}
