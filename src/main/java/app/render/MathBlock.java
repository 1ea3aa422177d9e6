/*
 * Tree node (type 33) for a math object: mathObject decides which children are allowed and its
 * type marks top-level math, while runProps holds the run formatting. The deprecated LayoutState
 * members read and write runProps directly or resolve values through ChartWriter. locationPath and
 * getName derive a name from sibling indices up the tree, and toDebugString with appendTree
 * produces an indented dump of nested blocks. cloneNode and the Drawable facades work on the same
 * runProps.
 */
package app.render;

import app.core.CodePageEncoding;
import doc.util.Strings;
import app.util.Helpers;

public class MathBlock extends ParentNode<Node2> implements Drawable, LayoutState
{
   // #region Fields (4)

    public DefaultProperties3 mathObject;
    public CodePageEncoding encoding;
    public CssStyle runProps;
    public boolean visible;

   // #endregion Fields

   // #region Constructors (2)

    public MathBlock(Document3 ownerDocument, DefaultProperties3 mathObject)
    {
        this(ownerDocument, mathObject, new CssStyle());
    }

	public MathBlock(Document3 ownerDocument, DefaultProperties3 mathObject, CssStyle runPr)
    {
        super(ownerDocument);

        this.mathObject = mathObject;

        // runPr is required; the other members call runProps without null checks.
        if (runPr == null)
            throw new NullPointerException("runPr");
        this.runProps = runPr;
    }

   // #endregion Constructors

   // #region Properties (2)

    public final boolean isTopLevel()
    {
        MathBlock outermostDisplayObject = this;

        // Climbs through consecutive MathBlock parents and stops at the first parent that is not
        // one. For a block inside a block inside a paragraph, the outer block's type is tested, so
        // the inner block's own type does not matter.
        while (true)
        {
            ParentNode parentNode = outermostDisplayObject.getParentNode();
            MathBlock parent = parentNode instanceof MathBlock ? (MathBlock)parentNode : null;

            if (parent == null)
                break;

            outermostDisplayObject = parent;
        }

        return outermostDisplayObject.mathObject.getType() == 0;
    }

    /**
     * Script sizing counts fraction parts (types 12 and 11) as well as scripts for a block in
     * top-level math, as FractionBox does.
     */
    public final boolean usesExtendedCheck()
    {
        return isTopLevel();
    }

    @Override public int getNodeType()
    {
        return 33;
    }

   // #endregion Properties

   // #region Methods (19)

   // Public Methods (19)

    @Override
	@Deprecated
	public void clear2()
	{
		runProps.clearAll();
	}

	@Override
	@Deprecated
	public Object getItem(int key)
	{
		return runProps.get(key);
	}

	@Override
	@Deprecated
	public CssStyle getRootBox()
	{
		return runProps;
	}

	@Override
	@Deprecated
	public StyledBox getStyleSheet()
	{
		// Nearest ancestor of node type 8, cast to StyledBox.
		return (StyledBox)this.findAncestorOfType(8);
	}

	@Override
	@Deprecated
	public CssStyle getBox(int key)
	{
		return ChartWriter.buildVwFromJs(this, key);
	}

	@Override
	@Deprecated
	public Object getAt(int key)
	{
		return ChartWriter.resolveValue(this, key);
	}


	@Override
	@Deprecated
	public void removeAt2(int key)
	{
		CssStyle props = this.runProps;
		// The properties are marked dirty even when the key is absent; removing a missing key
		// changes nothing else.
		props.markDirty();
		int index = props.indexOf(key);
		if (index >= 0)
			props.removeAt(index);
	}

	@Override
	@Deprecated
	public void setAt(int key, Object value)
	{
		runProps.setAt(key, value);
	}

	@Override
	@Deprecated
	public void setBox(CssStyle attrs)
	{
		// Stores the given object itself, so later changes to attrs also change this block's
		// properties.
		runProps = attrs;
	}

	@Override
	@Deprecated
	public Document3 getMetrics()
	{
		return super.getDocument();
	}

	public final String locationPath()
    {
        // Builds the type name, a space, then the index of this node among its siblings followed
        // by the index of each ancestor in turn, stopping below the root. A block that is the
        // second child (index 1) of a node that is itself the fourth child (index 3) of the root
        // gives "<type name> 1.3".
        StringBuilder builder = new StringBuilder(
            getNodeTypeName(33)).append(' ');

        Node2 node = this;

        // index of each ancestor-or-self among its parent's children
        while (true)
        {
            if (!(node != null && node.getParentNode() != null))
				break;

			Node2 nodeCur = node.getParentNode().getFirstChild();

            int index = 0;

            while (true)
            {
                // Counts the siblings before node; if node is not found among its parent's
                // children the count ends at the number of children.
                if (!(!(nodeCur == null || nodeCur == node)))
					break;

				nodeCur = nodeCur.getNextSibling();
                index++;
            }

            Strings.appendFormatted(builder, "{0}{1}", node == this ? "" : ".", index);
            node = node.getParentNode();
        }

        return builder.toString();
    }

    @Override
    public String toString()
    {
        return toDebugString("");
    }

    /**
     * The name of the object the ODF writer makes of this equation: "Math" and the indices of
     * locationPath joined by underscores, such as "Math0_3_1". The same node in the same tree
     * always gets the same name, so the part and the frame that links to it agree.
     */
    public final String getName()
    {
        String path = locationPath();
        // Keeps everything after the first space, which locationPath puts after the type name, and
        // turns dots into underscores: "<type name> 1.3" becomes "Math1_3".
        return "Math" + path.substring(path.indexOf(' ') + 1).replace('.', '_');
    }

    @Override
    public final boolean canAcceptChild(Node2 child)
    {
        return mathObject.accepts(child);
    }

	public final String toDebugString(String indent)
    {
        StringBuilder requiredSize = new StringBuilder();
        // Header line with the math object type, then the children indented by two more spaces,
        // each line ending in CRLF.
        requiredSize.append(indent + "MathObject:" + mathObject.getType());
        requiredSize.append("\r\n");

        appendTree(requiredSize, this, indent + "  ");

        return requiredSize.toString();
    }

    @Override
    public final Node2 cloneNode(boolean deep, PairVisitor cloneMap)
    {
        MathBlock cloned = (MathBlock)super.cloneNode(deep, cloneMap);
        // The clone is given cloneAttributes results for runProps and mathObject rather than the
        // source's objects.
        cloned.runProps = (CssStyle)runProps.cloneAttributes();
        cloned.mathObject = (DefaultProperties3)mathObject.cloneAttributes();
        return cloned;
    }

    @Override
    public final int acceptVisitorResult(NodeVisitor4 visitor)
    {
        // Visitor callbacks for entering and leaving the block; accept leaves the traversal to
        // acceptVisitor.
        return visitor.visitOfficeMathStart(this);
    }

    @Override
    public final int visitAction(NodeVisitor4 visitor)
    {
        return visitor.visitOfficeMathEnd(this);
    }

    @Override
    public boolean accept(NodeVisitor4 visitor)
    {
        return acceptVisitor(visitor);
    }

   // #endregion Methods

    // #region Static

    /// <summary>
    /// Appends a textual representation of specified node and all its descendants to specified string builder.
    /// </summary>
    public static void appendTree(StringBuilder target, ParentNode root, String indent)
    {
        for (Node2 node: (ParentNode<Node2>)root)
		{
			// A nested MathBlock prints its own header and subtree through toDebugString, which
			// already ends in CRLF, so the extra CRLF leaves an empty line after it; other nodes
			// print their type name and recurse when they are ParentNode instances.
			MathBlock subMath = node instanceof MathBlock ? (MathBlock)node : null;

			if (subMath != null)
			{
				target.append(subMath.toDebugString(indent));
				target.append("\r\n");
			}
			else
			{
				target.append(Helpers.newStringBuilder(indent).append(Node2.getNodeTypeName(node.getNodeType())).toString());
				target.append("\r\n");

				if (node instanceof ParentNode)
					appendTree(target, (ParentNode)node, indent + "  ");
			}
		}
    }

   // #endregion Static

    // #region Facades for Drawable

    @SuppressWarnings("deprecation") @Override @Deprecated
    public RevisionInfo getRevisionInfo()
    {
        // Same mapping as in Footnote: revision info through getLineStyle and key 14, style
        // revision through getFillStyle and key 12.
        return runProps.getLineStyle();
    }

    @SuppressWarnings("deprecation") @Override @Deprecated
    public RevisionInfo getStyleRevision()
    {
        return runProps.getFillStyle();
    }

    @SuppressWarnings("deprecation") @Override @Deprecated
    public void setRevisionInfo(RevisionInfo value)
    {
        runProps.setAt(14, value);
    }

    @SuppressWarnings("deprecation") @Override @Deprecated
    public void setStyleRevision(RevisionInfo value)
    {
        runProps.setAt(12, value);
    }

    // #endregion Facades for Drawable
}
