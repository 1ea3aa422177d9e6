/*
 * A TextSegment built from a LayoutNode alone that hands itself to NodeVisitor2.visit.
 */
package app.render;

public final class RenderNode2 extends TextSegment
{
    public RenderNode2(LayoutNode node)
    {
        super(node, null);
    }

    @Override
    public final void apply(NodeVisitor2 visitor)
    {
        visitor.visit(this);
    }

}
