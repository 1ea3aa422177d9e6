/*
 * Node collection whose elements are StyleNodes; the parent is passed to the base with 2 and
 * false, and both accessors cast the base get result to StyleNode.
 */
package app.render;

public class CommentStore extends NodeCollection2<StyleNode> {

	public CommentStore(ParentNode parent) {
		super(parent, 2, false);
	}
	
	@Override
	public Node2 get(int index)
	{
		return (StyleNode)super.get(index);
	}
	
	public StyleNode getItem(int index)
	{
		return (StyleNode)super.get(index);
	}

}
