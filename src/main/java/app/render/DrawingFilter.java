/*
 * Widens the inherited node test: when the base rejects a node, it still accepts a node of type 33
 * whose math object has type 24.
 */
package app.render;

public final class DrawingFilter extends DefaultProperties3
{
    @Override
    public final int getType()
    {
        return 27;
    }

    @Override
    public final boolean accepts(Node2 node)
    {
        boolean result = super.accepts(node);

        if (!result)
        {
            result = node.getNodeType() == 33 && ((MathBlock)node).mathObject.getType() == 24;
        }

        return result;
    }
}
