/*
 * Presents the nodes under a container that pass a RecordFilter as an indexed, iterable
 * collection. moveNode steps one position in one of three modes: deep traversal, logical traversal
 * when the filter is empty, or direct children. It treats the container itself as the position
 * before the first and after the last match. get moves from a cached index and node instead of
 * from the start, and getCount caches its result. Both caches are dropped whenever the document's
 * nodeCount no longer equals the snapshot in modCount.
 */
package app.render;

import java.util.ArrayList;
import java.util.Iterator;

public class NodeIterable<T extends Node2> implements NodeBuilder, Iterable<T>
{

    public ParentNode container;
    public RecordFilter positionSource;
    public boolean deep;
    /**
     * Starting at index -1 on the container means one forward step lands on index 0, the first
     * match.
     */
    public int cachedIndex;
    public int cachedCount;
    public Node2 cachedNode;
    public Document3 containerState;
    public int modCount;

    public NodeIterable(ParentNode container, int nodeType, boolean deep)
    {
        this(container, new TypeFilter(nodeType), deep);
    }

    public NodeIterable(ParentNode container, RecordFilter nodePredicate, boolean deep)
    {
        if (container == null)
            throw new NullPointerException("container");

        this.container = container;
        this.containerState = container.getDocument();
        this.positionSource = nodePredicate;
        this.deep = deep;

        resetCache();
    }

    @Override
    @Deprecated
    public Node2 pollChild(Node2[] shape){
        return moveNode(shape, true);
    }

    @Override
    @Deprecated
    public ParentNode asParent()
    {
        return container;
    }

    /**
     * Only shallow collections accept nodes; the node goes after the container's last child.
     */
    public void add(Node2 node)
    {
        if ((deep))
            throw new UnsupportedOperationException("Adding nodes is not yet supported for deep node collections.");

        container.insertAfter(node, container.lastChild, true);
    }

    /**
     * Removes every node the iterator yields from its parent.
     */
    public void clear()
    {
        for (T node : this)
            node.removeFromParent();
    }

    public Node2 get(int index)
    {
        try
        {
            if (modCount != (containerState != null ? containerState.nodeCount : 0))
                resetCache();

            // Negative indexes count from the end: -1 with five matches becomes 4, and anything
            // below -5 returns null.
            if (index < 0)
            {
                index += getCount();
                if (index < 0)
                    return null;
            }

            if (cachedIndex == index)
                return cachedNode;

            // Walks from the cached position, so cached at 3 and asked for 1 gives two backward
            // steps.
            int steps = index - cachedIndex;
            Node2 node = cachedNode;

            boolean isForward = steps > 0;
            steps = steps < 0 ? -steps : steps;

            for (int i = 0; i < steps; i++)
            {
                Node2[] nodeLogArr = { node };
                moveNode(nodeLogArr, isForward);
                node = nodeLogArr[0];
                if (node == null)
                    break;
            }

            // The cache moves only on success, so running past the end leaves the last good
            // position in place.
            if (node != null)
            {
                cachedIndex = index;
                cachedNode = node;
            }

            return node;
        }
        catch (Exception ex)
        {
            throw new RuntimeException(ex);
        }
    }

    public final void resetCache()
    {
        modCount = containerState != null ? containerState.nodeCount : 0;
        cachedIndex = -1;
        cachedNode = container;
        cachedCount = -1;
    }

    /**
     * Steps nodeRef[0] in place until it reaches a node the filter matches, or null. Returns the
     * position it held before the final step.
     */
    public final Node2 moveNode(Node2[] nodeRef, boolean isForward)
    {
        Node2 nodeLog;

        do
        {
            nodeLog = nodeRef[0];

            if (deep){
                if (isForward)
                    nodeRef[0] = nodeRef[0].getNextNode(container);
                else
                    nodeRef[0] = nodeRef[0].getPreviousNode(container);
            }
            else if (positionSource.isEmpty())
            {
                if (isForward)
                    nodeRef[0] = nodeRef[0] == container ? DocumentWriterHelper.findFirstChild(container.getFirstChild()) : nodeRef[0]
                            .getNextLogicalNode();
                else
                    nodeRef[0] = nodeRef[0] == container ? DocumentWriterHelper.findFirstLeaf(container.lastChild) : nodeRef[0].getPreviousLogicalNode();
            }
            else{
                if (isForward)
                    nodeRef[0] = nodeRef[0] == container ? container.getFirstChild() : nodeRef[0].getNextSibling();
                else
                    nodeRef[0] = nodeRef[0] == container ? container.lastChild : nodeRef[0].getPreviousSibling();
            }
        }
        while (nodeRef[0] != null && !positionSource.matches(nodeRef[0]));
        return nodeLog;
    }

    public int getCount()
    {
        if (modCount != (containerState != null ? containerState.nodeCount : 0))
            resetCache();

        int count = 0;
        // Counted once by exhausting a NodeIterator; later calls reuse cachedCount until the
        // document's nodeCount changes.
        if (cachedCount == -1)
        {
            NodeIterator<T> enumerator = new NodeIterator<>(this);
            for (; enumerator.hasNext(); count++)
                enumerator.cursor = enumerator.currentNode;
            cachedCount = count;
        }

        return cachedCount;
    }

    /**
     * Compares by identity in iteration order, and returns -1 when the node is not in the
     * collection.
     */
    public int indexOf(Node2 node)
    {
        int index = 0;
        for (Iterator<T> iter = iterator(); iter.hasNext(); index++)
        {
            if (node == iter.next())
                return index;
        }

        return -1;
    }

    @Override
    public Iterator<T> iterator()
    {
        return new NodeIterator<>(this);
    }

    public final ArrayList toList(){
        ArrayList list = new ArrayList<>();
        Iterator<T> iter = iterator();
        while (iter.hasNext()){
            list.add(iter.next());
            list.size();
        }
        return list;
    }
}
