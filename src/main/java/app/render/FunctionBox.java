package app.render;

/**
 * The function math object (m:func, math type 13): a function name (math type 14) applied to its
 * argument (math type 8).
 */
public final class FunctionBox extends DefaultProperties3 {
    @Override
    public final boolean accepts(Node2 node) {
        if (super.accepts(node)) {
            return true;
        }
        // Beyond the argument, a math node holding the function name is accepted.
        return node.getNodeType() == 33 && ((MathBlock) node).mathObject.getType() == 14;
    }

    @Override
    public final int getType() {
        return 13;
    }
}
