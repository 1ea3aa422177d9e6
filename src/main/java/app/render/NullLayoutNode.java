/*
 * A parent node that refuses every child and answers visitors with fixed results, 1 or true,
 * without visiting anything, reporting node type 35.
 */
package app.render;

public final class NullLayoutNode extends ParentNode {
    @Override
    public final boolean canAcceptChild(Node2 child) {
        return false;
    }

    @Override
    public final int acceptVisitorResult(NodeVisitor4 visitor) {
        return 1;
    }

    @Override
    public final boolean accept(NodeVisitor4 visitor) {
        return true;
    }

    @Override
    public final int visitAction(NodeVisitor4 visitor) {
        return 1;
    }

    @Override
    public final int getNodeType() {
        return 35;
    }
}
