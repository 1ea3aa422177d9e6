package app.render;

/**
 * Keeps runs of spaces in HTML text from collapsing. seedText is the run's text; buffer, once
 * filled from it, holds the text with non-breaking spaces put in.
 */
public final class SpacePadder {
    public Tagged context;
    public StringBuilder buffer = new StringBuilder();
    public String seedText;

    public SpacePadder(Tagged context) {
        this.context = context;
    }

    /**
     * True when the element being written is a table cell that holds nothing yet.
     */
    public final boolean isSpaceOnlyCell() {
        StyledElement2 node = ((HtmlDocumentWriter) this.context).htmlWriter.currentNode;
        return node != null && ("td".equals(node.tagName) || "th".equals(node.tagName))
                && node.children.getCount() == 0;
    }

    /**
     * For the run of spaces from start up to end, every space but the last becomes a
     * non-breaking space, so "a   b" keeps its three spaces and may still break at the last one.
     * A single space is left as it is.
     */
    public final void padWithNbsp(int end, int start) {
        if (end - start < 2) {
            return;
        }
        if (this.buffer.length() == 0 && this.seedText != null) {
            this.buffer.append(this.seedText);
        }
        for (int i = start; i < end - 1; i++) {
            this.buffer.setCharAt(i, '\u00a0');
        }
    }
}
