package app.render;

/**
 * Writes the closing marker of a conditional comment.
 */
public final class ConditionalCommentEnd extends DocTreeNode {
    @Override
    public final void write(XhtmlWriter writer) {
        // The marker closes both the conditional block and the enclosing HTML comment.
        writer.writeChunk("<![endif]-->", true);
    }
}
