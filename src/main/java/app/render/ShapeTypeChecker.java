package app.render;

/**
 * Math object of type 17 that also accepts math nodes (node type 33) whose math object has type 16.
 */
public final class ShapeTypeChecker
    extends DefaultProperties3
{
    @Override
    public final boolean accepts(final Node2 node) {
        if (super.accepts(node)) {
            return true;
        }
        // Type 33 nodes whose math object has type 16 are accepted even when the base check
        // rejects them.
        if (node.getNodeType() == 33) {
            final MathBlock block = (MathBlock) node;
            if (block.mathObject.getType() == 16) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int getType() {
        return 17;
    }
}
