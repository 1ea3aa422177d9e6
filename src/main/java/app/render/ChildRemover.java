/*
 * Unwraps each matched node: its children move into its parent beside it, then the node itself is
 * removed.
 */
package app.render;

public final class ChildRemover extends RangeVisitor {

    @Override
    public final void handleMatch(Node2 node) {
        ParentNode boxNode = (ParentNode) node;
        while (boxNode.getFirstChild() != null) {
            ParentNode parent = boxNode.getParentNode();
            parent.insertChild(boxNode.getFirstChild(), boxNode, false);
        }
        boxNode.removeFromParent();
    }

    public ChildRemover(int... nodeTypes) {
        super(nodeTypes);
    }
}
