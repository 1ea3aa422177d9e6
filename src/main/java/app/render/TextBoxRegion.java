/*
 * A non-breakable region of element kind 2. findChild creates a LineLayout3 in the node's topEdge
 * on demand, and layoutChildren detaches and clears it again.
 */
package app.render;

public final class TextBoxRegion extends BreakableNode
{
	public TextBoxRegion(FrameContext context)
	{
		super(context);
	}
    
	@Override
	public final int getElementKind()
	{
		return 2;
	}
    
	@Override
	public final boolean allowsBreak()
	{
		return false;
	}
    
	@Override
	public final void layoutChildren(Node4 node)
	{
		PositionedNode localNode = node.topEdge;
		if (localNode != null) {
			localNode.setParent(null);
		}
		node.topEdge = null;
	}
    
	@Override
	public final PositionedNode findChild(Node4 node, boolean flag)
	{
		// A line is built only when there is none and flag is true; otherwise the current topEdge
		// is returned, which can be null.
		if ((node.topEdge == null) && (flag)) {
			LineLayout3 line = new LineLayout3();
			if (node.topEdge != null) node.topEdge.setParent(null);
			line.setParentRef(node);
			node.topEdge = line;
			PositionedNode[] nodes = findBoundaryChildren(node);
			insertNode(nodes[0], nodes[1], node.topEdge, false);
		}
		return node.topEdge;
	}
}
