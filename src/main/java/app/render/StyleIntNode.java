package app.render;

/**
 * Holds one mutable int. getValue and setValue only read and write the public field.
 */
public class StyleIntNode extends Node2 implements ValueHolder
{

	public int value;

	@Override
	@Deprecated
	public int getValue()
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
	public void setValue(int i)
	{
		value = i;
	}

	@Override
	public int getNodeType()
	{
		return 31;
	}

}
