/*
 * Lays a PositionedNode out within a width using the LayoutWalker kept in state, and measures the
 * result. layoutFrame sets frame, which fitLine and measureTotal then read.
 */
package app.render;

public final class FrameLayouter {

    public PositionedNode frame;
    public LayoutWalker state;

    public FrameLayouter() {
        this.state = new LayoutWalker();
    }

    public final boolean hasVisibleState() {
        return state != null && state.state != 9 && state.changed;
    }

    public final boolean fitLine(int width, boolean atUnbreakable, boolean stopAtTableStart) {
        // A negative width fails without advancing the walker; success means the walker ends with
        // a current part.
        if (width < 0)
            return false;
        state.advance(frame, width, atUnbreakable, stopAtTableStart);
        frame.refresh();
        return state.currentPart != null;
    }

    public final void layoutFrame(PositionedNode node, int width, boolean atUnbreakable, boolean stopAtTableStart) {
        if (node != null)
            node.refresh();
        frame = node;
        if (frame == null)
            return;
        frame.getFontState().getWidth();

        if (fitLine(width, atUnbreakable, stopAtTableStart)) {
            // An empty frame is closed early, so laidOut stays unset.
            if (frame.isEmpty()) {
                frame.closeEmpty();
                return;
            } else {
                this.state.advance(frame.getLineBox(), 1073741823, true, false);
                frame.getLineBox().getWidth();
                // Room left after the line box and font state, clamped at 0: width 500, line box
                // 120 and font 30 give 350, while width 100 gives 0.
                int available = Math.max(0,
                        width - frame.getLineBox().getWidth()
                                - frame.getFontState().getWidth());
                // This second pass always stops at a table start, whatever the caller asked.
                fitLine(available, atUnbreakable, true);
            }
        }

        if (frame.isEmpty())
            frame.refresh();
        frame.laidOut = true;
    }

    /**
     * Returns 0 without a frame; without a walker the offset counts as 0.
     */
    public final int measureTotal() {
        int width;
        if (frame == null)
            return 0;
        frame.refresh();
        if (state != null) {
            frame.refresh();
            width = state.computeOffset();
        } else {
            width = 0;
        }
        width += frame.getLineBox().getWidth();
        width += frame.getFontState().getWidth();
        return width;
    }

}
