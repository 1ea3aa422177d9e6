/*
 * A filter of type 13 that accepts whatever its parent accepts, plus type-33 nodes, taken as
 * MathBlock, whose math object is of type 14.
 */
package app.render;

public final class SectionBreakFilter extends DefaultProperties3
{
    @Override
    public final boolean accepts(final Node2 node) {
        if (super.accepts(node)) {
            return true;
        }
        if (node.getNodeType() == 33) {
            final MathBlock equationNode = (MathBlock)node;
            return equationNode.mathObject.getType() == 14;
        }
        return false;
    }
    
    @Override
    public final int getType() {
        return 13;
    }
}
