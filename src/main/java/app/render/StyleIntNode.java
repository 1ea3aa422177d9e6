package app.render;

/**
 * The start of a commented range (node type 31); its value is the comment's id, which
 * getColumnIndex and setColumnIndex read and write.
 */
public class StyleIntNode extends Node2 implements IdentifiedNode
{

	public int value;

	@Override
	@Deprecated
	public int getColumnIndex()
	{
		return value;
	}

	public StyleIntNode(Document3 context, int i)
	{
		super(context);
		value = i;
	}

	@Override
	public boolean accept(NodeVisitor4 visitor)
	{
		int c = visitor.visitCommentRangeStart(this);
		return isValidVisitorAction(c);
	}

	@Override
	@Deprecated
	public void setColumnIndex(int i)
	{
		value = i;
	}

	@Override
	public int getNodeType()
	{
		return 31;
	}

}
