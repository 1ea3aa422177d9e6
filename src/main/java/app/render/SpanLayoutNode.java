/*
 * A level node of type 14 that answers accept by calling visitor.leaveLevelNode and turning the
 * returned action into a boolean with Node2.isValidVisitorAction.
 */
package app.render;

public final class SpanLayoutNode extends LevelNode {

    public SpanLayoutNode(Document3 ctx, int n) {
        super(ctx, n);
    }

    @Override
    public final boolean accept(NodeVisitor4 visitor) {
        int action = visitor.leaveLevelNode(this);
        return Node2.isValidVisitorAction(action);
    }

    @Override
    public final int getNodeType() {
        return 14;
    }

}
