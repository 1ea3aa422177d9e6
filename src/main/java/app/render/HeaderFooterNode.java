package app.render;

/**
 * Holds a node that is processed in both modes.
 *
 */
public final class HeaderFooterNode extends BookmarkBase
{
    public RunMerger nodeRef;

    @Override
    public final void onModeOne()
    {
        // Both modes make the same call, so the result does not depend on which mode runs.
        process(getContext(), this.nodeRef, null, false, true);
    }

    @Override
    public final void onModeTwo()
    {
        process(getContext(), this.nodeRef, null, false, true);
    }

    /**
     * Creates a new instance.
     *
     * @param ch the element range
     * @param node the node to process
     */
    public HeaderFooterNode(ElementRange ch, RunMerger node)
    {
        super(ch);
        // The same node is processed in each mode.
        this.nodeRef = node;
    }
}
