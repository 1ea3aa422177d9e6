package app.core;

import app.render.RenderNode;

/**
 * The output of a chart model's rendering: the node it rendered into.
 */
public final class WrappedOutput implements RenderOutput {
    public final RenderNode node;

    public WrappedOutput(RenderNode node) {
        this.node = node;
    }
}
