package app.render;

/**
 * A radical (math object type 23): its argument, and a degree (math type 7) unless property 15540
 * hides it.
 */
public final class NodeTypeFilter extends DefaultProperties3 {
    @Override
    public final boolean accepts(Node2 node) {
        if (super.accepts(node)) {
            return true;
        }
        return node.getNodeType() == 33 && ((MathBlock) node).mathObject.getType() == 7;
    }

    @Override
    public final int getType() {
        return 23;
    }
}
