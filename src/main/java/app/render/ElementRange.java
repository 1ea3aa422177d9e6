package app.render;

import java.util.Iterator;

/// <summary>
/// Range between two document cursors.
/// </summary>
public final class ElementRange implements Iterable
    {
    /// <summary>
    /// EMPTY range instance.
    /// </summary>
    public static ElementRange EMPTY;
    /**
     * Both offsets stay -1 unless an ancestor anchor is found.
     */
    public int startOffset;
    public int endOffset;
    public Node2 anchor;
    /// <summary>
    /// Start cursor.
    /// </summary>
    public DocCursor start;
    /// <summary>
    /// End cursor.
    /// </summary>
    public DocCursor end;

    static
        {
        // EMPTY has empty cursors and no anchor, so hasParent is false.
        EMPTY = new ElementRange(DocCursor.EMPTY, DocCursor.EMPTY, null);
        }

    public ElementRange(DocCursor start, DocCursor end, NamedNode parentId)
        {
        this.start = start;
        this.end = end;
        this.anchor = null;
        startOffset = -1;
        endOffset = -1;
        // anchor is assigned inside the condition, and offsets are set only when parentId has a
        // level and findAncestor(5) finds something. startOffset keeps the low 7 bits of flags
        // (0-127); endOffset is the level minus one.
        if (parentId != null && parentId.hasLevel() && (anchor = parentId.findAncestor(5)) != null)
            {
            startOffset = parentId.flags & 127;
            endOffset = parentId.getLevel() - 1;
            }
        }

    public ElementRange(Node2 start, boolean calcDetail, Node2 end, boolean fullEnd)
        {
        this(start, calcDetail, end, fullEnd, null);
        }

    public ElementRange(Node2 start, boolean refFlags1, Node2 end, boolean refFlags2, NamedNode bookmark) {
        // A true start flag puts the cursor at the start of the start node, false at its end. A
        // true end flag puts it at the end of the end node, false at its start. true/true covers
        // both nodes whole.
        this((refFlags1) ? DocCursor.createAtStart(start) : DocCursor.createAtEnd(start),
            (refFlags2) ? DocCursor.createAtEnd(end) : DocCursor.createAtStart(end),
            bookmark);
    }

    /// <summary>
    /// Removes the range from the document.
    /// </summary>
    /// <returns>Node at the end of the range.</returns>
    public final Node2 takeNode()
        {
        // Text nodes are split first so end.node is the fragment that ends the range.
        detachRange();
        Node2 res = end.node;
        // When the end cursor is not at its node's start, the result is the previous sibling, or
        // the parent when there is none.
        if (!end.isAtStart())
        {
            if (res.getNextSibling() != null)
                res = res.getNextSibling();
            else
                res = res.getParentNode();
        }
        RangeRemover remover = new RangeRemover(this, 1);
        remover.execute();
        return res;
        }

    @Override
    public final Iterator iterator()
        {
        return new LayoutCursor(this);
        }

    /// <summary>
    /// Applies the range to a visitor.
    /// </summary>
    /// <param name="target">Visitor to apply the range to.</param>
    /// <param name="source">Defines how the beginning/end of range are translated.</param>
    public final void apply(NodeVisitor4 target, RunMerger source)
        {
        DeferredAttachTask task = new DeferredAttachTask(this, target, source);
        while (task.moveNext())
            {
            if (task.getCurrent().isComposite())
                {
                ((ParentNode)task.getCurrent()).visitAction(task.target);
                }
            else
                {
                RunMerger dataSource = task.source;
                boolean alsoLeaf = false;
                switch (task.phase)
                    {
                    // Phase 0 builds the fragment with the leaf and its ancestors. Phase 1 keeps
                    // the leaf only for type 21 nodes and never adds ancestors. Any other phase
                    // throws.
                    case 0:
                        alsoLeaf = true;
                        break;
                    case 1:
                        alsoLeaf = false;
                        if (task.getCurrent().getNodeType() == 21)
                            alsoLeaf = true;
                        break;
                    default:
                        throw new IllegalArgumentException("Parameter name: behavior");
                    }
                boolean alsoAncestors = false;
                switch (task.phase)
                    {
                    case 0:
                        alsoAncestors = true;
                        break;
                    case 1:
                        alsoAncestors = false;
                        break;
                    default:
                        throw new IllegalArgumentException("Parameter name: behavior");
                    }
                Node2 newNode = task.applyReplacement(task.getCurrent(), dataSource, null, alsoLeaf, alsoAncestors);
                // A null fragment is skipped.
                if (newNode != null)
                    {
                    newNode.accept(task.target);
                    }
                }
            }
        }

    /// <summary>
    /// True if range is empty.
    /// </summary>
    /// <returns>True if range is empty.</returns>
    public final boolean isEmpty()
        {
        // For a type 21 end, the range is empty only when both cursors share the node and start is
        // at or past end. Cursors on different nodes never count as empty here.
        if (end.node.getNodeType() != 21)
            {
            return this.start.isSamePosition(this.end);
            }
        else
            {
            if (this.start.sameNode(this.end))
                {
                if ((this.end.offset != -1 && this.start.offset >= this.end.offset)
                    || this.start.isAtEnd())
                    {
                    return true;
                    }
                }
            return false;
            }
        }

    /// <summary>
    /// True if either cursor is empty.
    /// </summary>
    public final boolean isBoundary()
        {
        return this.start.isEmpty() || end.isEmpty();
        }

    /// <summary>
    /// Gets value indicating whether this instance has parent.
    /// </summary>
    /// <returns>True if this instance has parent.</returns>
    public final boolean hasParent()
        {
        return anchor != null;
        }

    /// <summary>
    /// Makes the range cover whole nodes: the text nodes are split at both cursors (see
    /// detachRange), so a range that began inside a node shared with other text starts a node of
    /// its own.
    /// </summary>
    public final void normalize()
        {
        detachRange();
        }

    /// <summary>
    /// Splits text nodes at the start and end cursors.
    /// </summary>
    /// <returns>Leftmost fragment (which can be null).</returns>
    public final TextSpan detachRange()
        {
        TextSpan tc = null;
        if (start.node.getNodeType() == 21)
            {
            // The part before the offset is split off and returned. The start node then begins at
            // offset 0 and its cached length is reset.
            if (!start.isAtEnd())
                {
                int offset = start.offset;
                tc = ((TextSpan)start.node).splitLeft(offset);
                start.cachedLength = -1;
                start.offset = 0;
                if (start.sameNode(end))
                    {
                    // An end in the same node shifts left by the removed length: start 3 and end 8
                    // give end 5. -1 is kept.
                    if (end.offset != -1)
                        end.offset -= offset;
                    }
                }
            }
        if (end.node.getNodeType() == 21)
            {
            // An offset of 0 or -1 means no split; otherwise the tail is cut off and the cursor
            // moves to the end of what remains.
            if (end.offset > 0)
                {
                ((TextSpan)end.node).splitOff(end.offset);
                end.cachedLength = -1;
                end.moveToEnd();
                }
            }
        return tc;
        }
    }
