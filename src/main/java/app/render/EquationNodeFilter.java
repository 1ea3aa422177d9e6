/*
 * Accepts whatever its parent filter accepts, plus type-33 nodes whose math object has type 25; it
 * reports type 29.
 */
package app.render;

public final class EquationNodeFilter extends DefaultProperties3 {
    @Override
    public final boolean accepts(Node2 node) {
        if (super.accepts(node)) {
            return true;
        }
        return node.getNodeType() == 33 && ((MathBlock) node).mathObject.getType() == 25;
    }

    @Override
    public final int getType() {
        return 29;
    }
}
