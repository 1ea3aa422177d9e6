package app.render;

/**
 * Markup of the output tree written as it is, without escaping, such as an entity reference.
 */
public final class RawHtml extends DocTreeNode {
    public String markup;

    /**
     * Passed on to writeChunk with the markup.
     */
    public boolean flag;

    public RawHtml(String markup, boolean flag) {
        this.markup = markup;
        this.flag = flag;
    }

    @Override
    public final void write(XhtmlWriter writer) {
        writer.writeChunk(this.markup, this.flag);
    }
}
