package app.render;

import app.core.MessageFormatter;

/**
 * An HTML comment of the output tree; the text is written as it is, between the comment marks.
 */
public final class CommentNode extends DocTreeNode {
    public String text;

    public CommentNode(String text) {
        this.text = text;
    }

    @Override
    public final void write(XhtmlWriter writer) {
        writer.writeChunk(MessageFormatter.format("<!--{0}-->", this.text), true);
    }
}
