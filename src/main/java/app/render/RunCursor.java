/*
 * Steps through layout boxes in flow order, starting from the first child of a LayoutMetrics2, and
 * tracks a running vertical position. A box with flags 8 is replaced by the start marker of its
 * enclosing FloaterTextNode. When there is no such node, or its span kind is special, stepping
 * stops.
 */
package app.render;

public final class RunCursor {
    public LayoutBox2 current;
    public int position;
    public LayoutBox2 start;

    public RunCursor(LayoutMetrics2 metrics) {
        LayoutNode start = (AbstractBlock) metrics.firstChild;
        // If no usable marker is found, start stays null and advance always returns false.
        if (start.getFlags() == 8) {
            BlockLayoutNode bn = ((BlockLayoutNode) start);
            TableLayoutBox tb = (TableLayoutBox) ((FlowBoxNode) bn.getOwner()).parent;
            FloaterTextNode box = ChartWriter.findEnclosingNode(tb);
            if (box != null && !SprmUtil
                    .isSpecialSprm(((Span3) box.startMarker.firstChild).getSpanKind()))
                this.start = box.startMarker;
        } else
            this.start = (LayoutBox2) start;
    }

    public final boolean advance() {
        if (start == null)
            return false;

        AbstractBlock node = this.current;
        if (node == null) {
            this.current = start;
            // The first call only positions on start and returns true.
            this.position = start.top;
        } else {
            LayoutNode next = node.getNextInFlow();
            // The height is read before moving, so position grows by the box just left: top 100
            // and height 20 give 120.
            int length = this.current.height;
            if (next == null)
                return false;

            switch (next.getFlags()) {
                case 8:
                    BlockLayoutNode bln = ((BlockLayoutNode) next);
                    FlowBoxNode ffn = (FlowBoxNode) bln.getOwner();
                    TableLayoutBox tb = (TableLayoutBox) ffn.parent;
                    FloaterTextNode rn = ChartWriter.findEnclosingNode(tb);
                    if (rn == null || SprmUtil.isSpecialSprm(((Span3) rn.startMarker.firstChild).getSpanKind()))
                        return false;

                    this.current = rn.startMarker;
                    break;
                default:
                    this.current = (LayoutBox2) next;
                    break;
            }

            this.position += length;
            return true;
        }

        return true;
    }
}
