/*
 * Layout cursor that, when notified of a skip with state 4, passes its target visitor to the
 * current match's acceptVisitorResult. All other states are ignored.
 */
package app.render;

public final class DeferredAttachTask extends LayoutCursor {
    public NodeVisitor4 target;
    public RunMerger source;
    public int phase;

    @Override
    public final void onSkip(int state) {
        if (state == 4) {
            // The current match is cast to ParentNode, and any exception from the call is rethrown
            // wrapped in RuntimeException.
            try {
                ((ParentNode) this.currentMatch()).acceptVisitorResult(this.target);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

    }

    public DeferredAttachTask(ElementRange range, NodeVisitor4 target, RunMerger source) {
        super(range);
        this.target = target;
        this.source = source;
        this.phase = 1;
    }
}
