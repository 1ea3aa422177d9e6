package app.render;

/**
 * A block laid out in the text flow. ObjectPlacement records placement type 5 on it, which keeps
 * the block with the lines around it.
 */
public abstract class InlineBlock extends AbstractBlock {
    public int placement;

    public final void setPlacement(int placement) {
        this.placement = placement;
    }
}
