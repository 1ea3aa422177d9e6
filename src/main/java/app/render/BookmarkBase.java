package app.render;

/**
 * Walks a range forward in document order and reports each node to a mode hook: onModeOne for a
 * node the range holds whole, onModeTwo for a range end node that the range holds only in part,
 * onModeThree on entering a composite node and onModeFour on leaving it. A hook that sets running
 * ends the walk.
 */
public abstract class BookmarkBase extends LayoutCursor {
    public ElementRange range;
    /** Set by a hook to stop the walk after it. */
    public boolean running;

    public BookmarkBase(ElementRange range) {
        super(range);
        this.range = range;
    }

    public void onModeOne() {
    }

    public void onModeTwo() {
    }

    public void onModeThree() {
    }

    public void onModeFour() {
    }

    public final void run() {
        runLoop();
    }

    /**
     * Text nodes are stepped through one character at a time, so a leaf is reported only at the
     * first position met on it.
     */
    public final void runLoop() {
        this.running = false;
        Node2 lastLeaf = null;
        while (!this.running && advance(true, false)) {
            DocCursor at = this.currentRange;
            Node2 node = at.node;
            if (node.isComposite()) {
                lastLeaf = null;
                if (at.isAtStart()) {
                    onModeThree();
                } else if (at.isAtEnd()) {
                    onModeFour();
                }
            } else if (node != lastLeaf) {
                lastLeaf = node;
                if (isCutByRange(node)) {
                    onModeTwo();
                } else {
                    onModeOne();
                }
            }
        }
    }

    private boolean isCutByRange(Node2 node) {
        return node == this.range.start.node && !this.range.start.isAtStart()
                || node == this.range.end.node && !this.range.end.isAtEnd();
    }

    public final Node2 currentNode() {
        return currentMatch();
    }

    public final Node2 getCurrentNode() {
        return currentMatch();
    }

    public final Node2 getContext() {
        return currentMatch();
    }

    public final boolean isInRange() {
        return isCurrentInRange();
    }

    /**
     * A copy of node trimmed to the range, passed through merger.
     */
    public final Node2 importNode(Node2 node, RunMerger merger, PairVisitor log, boolean includeSelf, boolean processQueue) {
        return applyReplacement(node, merger, log, includeSelf, processQueue);
    }

    public final Node2 process(Node2 node, RunMerger merger, PairVisitor log, boolean includeSelf, boolean processQueue) {
        return applyReplacement(node, merger, log, includeSelf, processQueue);
    }
}
