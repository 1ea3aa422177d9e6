package app.render;

/**
 * How much layout work is still queued for a part.
 */
public final class LayoutSystem2 {
    /**
     * The callbacks forwarded to the part's local layout result and not yet drained; 0 for a part
     * that has no local result.
     */
    public static int pendingCount(LayoutNode node) {
        AbstractLayoutNode result = node.getLocalResult();
        return result == null || result.pendingQueue == null ? 0 : result.pendingQueue.items.size();
    }
}
