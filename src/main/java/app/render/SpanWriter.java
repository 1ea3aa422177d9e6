/*
 * Tracks an open HTML span for a writer context. close checks that the builder's current node is a
 * span, closes it, and then clears depth and currentSpan.
 */
package app.render;

import app.core.MessageFormatter;

public final class SpanWriter {
    public StyledRun2 currentSpan;
    public int depth;
    public Tagged context;

    public SpanWriter(Tagged c) {
        this.context = c;
    }

    public final void close() {
        // The context must be an HtmlDocumentWriter; any other Tagged makes this cast throw
        // ClassCastException.
        HtmlDocumentWriter c = (HtmlDocumentWriter) this.context;
        DocumentBuilder2 builder = c.htmlWriter;
        MessageFormatter.expectTag(builder.currentNode.tagName, "span");
        builder.closeNode();
        this.depth = 0;
        this.currentSpan = null;
    }
}
