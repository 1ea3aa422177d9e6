package app.render;

/**
 * A field marker built with character 21 and reported as node type 24. The outlined flag is stored
 * as given.
 */
public class FlaggedNode extends CommentedRun
{
    public boolean outlined;

    public FlaggedNode(Document3 document, CssStyle owner, int handle, boolean outlined)
    {
        super(document, (char)21, owner, handle);

        this.outlined = outlined;
    }

    @Override
    public boolean accept(NodeVisitor4 visitor)
    {
        // The return value comes from passing the visitor's result through Node2.isValidVisitorAction.
        return Node2.isValidVisitorAction(visitor.visitFlaggedNode(this));
    }

    @Override
    public int getNodeType()
    {
        return 24;
    }
}
