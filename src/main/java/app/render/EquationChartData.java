/*
 * Node type 18 that accepts whatever its base accepts, plus math blocks (node type 33) whose math
 * object reports type 16.
 */
package app.render;

public final class EquationChartData extends DefaultProperties3
{
    @Override
    public final boolean accepts(final Node2 origNode) {
        return super.accepts(origNode) || (origNode.getNodeType() == 33 && ((MathBlock)origNode).mathObject.getType() == 16);
    }
    
    @Override
    public final int getType() {
        return 18;
    }
}
