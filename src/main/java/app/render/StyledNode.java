package app.render;

/**
 * A run node built with char 0x14 that carries an optional OleObjectInfo.
 */
public class StyledNode extends CommentedRun
{
    public OleObjectInfo style;

    public StyledNode(Document3 doc, CssStyle owner, int handle)
    {
        // The first constructor leaves style null.
        super(doc, (char)0x14, owner, handle);

        style = null;
    }

    public StyledNode(Document3 doc, CssStyle owner, int handle, OleObjectInfo factory)
    {
        super(doc, (char)0x14, owner, handle);

        style = factory;
    }

    @Override
    public boolean accept(NodeVisitor4 visitor)
    {
        // Dispatches to visitStyledNode and passes the result through Node2.isValidVisitorAction.
        return Node2.isValidVisitorAction(visitor.visitStyledNode(this));
    }

    @Override
    public int getNodeType()
    {
        // FlaggedNode.hasFieldResult looks for type 23 among preceding siblings.
        return 23;
    }
}
