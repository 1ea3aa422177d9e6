package app.render;

/**
 * A node of type 32 that carries only an index; visitors reach it through visitCommentRangeEnd.
 */
public class TextMetrics extends Node2 implements IdentifiedNode
{
    public int index;

    @Override
    @Deprecated
    public int getColumnIndex() {
        return this.index;
    }

    public TextMetrics(Document3 context, int index) {
        super(context);
        this.index = index;
    }

    @Override
    public boolean accept(NodeVisitor4 visitor) {
        return Node2.isValidVisitorAction(visitor.visitCommentRangeEnd(this));
    }

    @Override
    @Deprecated
    public void setColumnIndex(int index) {
        this.index = index;
    }

    @Override
    public int getNodeType() {
        return 32;
    }
}
