package app.render;

/**
 * Parent node of type 35 that accepts any child and answers both visitor hooks with 0. It routes
 * accept through acceptVisitor.
 */
public final class RowFilter extends ParentNode<Node2> {
    @Override
    public final boolean canAcceptChild(Node2 node) {
        return true;
    }

    @Override
    public final int acceptVisitorResult(NodeVisitor4 visitor) {
        return 0;
    }

    @Override
    public final boolean accept(NodeVisitor4 visitor) {
        return acceptVisitor(visitor);
    }

    @Override
    public final int visitAction(NodeVisitor4 visitor) {
        return 0;
    }

    @Override
    public final int getNodeType() {
        return 35;
    }

    public RowFilter(Document3 document, int kind) {
        super(document);
    }
}
