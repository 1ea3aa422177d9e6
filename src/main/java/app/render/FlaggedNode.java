package app.render;

/**
 * A field marker built with character 21 and reported as node type 24. The outlined flag is stored
 * as given.
 */
public class FlaggedNode extends CommentedRun
{
    public boolean outlined;
    /** The end mark's own flags, as the binary reader finds them with the mark. */
    public boolean flagD;
    public boolean flagE;
    public boolean flagF;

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

    /**
     * True when a separator (node type 23) of this field stands among the preceding siblings
     * before its start (type 22); the separators of nested fields do not count.
     */
    public final boolean hasFieldResult()
    {
        int depth = 0;
        for (Node2 node = getPreviousSibling(); node != null; node = node.getPreviousSibling())
        {
            int type = node.getNodeType();
            if (type == 24)
            {
                depth++;
            }
            else if (type == 22)
            {
                if (depth == 0)
                {
                    return false;
                }
                depth--;
            }
            else if (type == 23 && depth == 0)
            {
                return true;
            }
        }
        return false;
    }
}
