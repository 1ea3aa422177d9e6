package app.render;

/**
 * A live collection of the nodes of one type under a container: its direct children, or with
 * deep set all its descendants. Type 0 takes every node. The walk and the cache are those of
 * NodeIterable.
 */
public class NodeCollection2<T extends Node2> extends NodeIterable<T>
{
    public NodeCollection2(ParentNode container, int nodeType, boolean deep)
    {
        super(container, nodeType, deep);
    }

    public NodeCollection2(ParentNode container, RecordFilter nodePredicate, boolean deep)
    {
        super(container, nodePredicate, deep);
    }

    public int size()
    {
        return getCount();
    }

    public boolean isEmpty()
    {
        return getCount() == 0;
    }

    /**
     * Lets each node of the collection, in order, accept the visitor; stops and gives false at the
     * first node whose accept gives false. The nodes are taken before the walk, so a visitor that
     * changes the tree does not disturb it.
     */
    public boolean acceptVisitor(NodeVisitor4 visitor)
    {
        for (Object node : toList())
        {
            if (!((Node2) node).accept(visitor))
            {
                return false;
            }
        }
        return true;
    }

    /** The node at the index, typed as the collection's nodes; see get. */
    @SuppressWarnings("unchecked")
    public T itemAt(int index)
    {
        return (T) get(index);
    }
}
