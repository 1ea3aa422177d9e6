package app.render;

/**
 * A node whose reading can only be finished once the whole document has been read; ReadContext
 * completes each one at the end of processDocument.
 */
public interface PendingNode {
    void complete();
}
