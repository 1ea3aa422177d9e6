package app.render;

import java.util.ArrayList;
import java.util.Iterator;
import doc.util.Strings;

/**
 * Helper visitor which collects nodes paired with nodes of the given types and handles them in one batch.
 */
public abstract class RangeVisitor implements Layoutable
{
    // List of collected nodes.
    public ArrayList pending;

    // Node types for which the paired nodes are collected.
    public int[] types;

    public RangeVisitor(int... types)
    {
        this.types = types;
    }

    @Override
    public final void checkPair(Node2 node1, Node2 node2)
    {
        // Only the first node's kind is matched; the second node is the one stored.
        if (Strings.indexOf(this.types, node1.getNodeType(), this.types.length) == -1)
        {
            return;
        }

        this.addMatch(node1, node2);
    }

    /**
     * Handles all collected nodes.
     */
    @Override
    public final void layoutTo(ElementRange from, ElementRange to)
    {
        // With nothing collected, finishBatch is not called either.
        if (this.pending == null)
        {
            return;
        }

        // pending is not cleared afterwards, so a later call handles the same nodes again.
        Iterator it = this.pending.iterator();
        while (it.hasNext())
        {
            Node2 node = (Node2) it.next();
            this.handleMatch(node);
        }

        this.finishBatch();
    }

    /**
     * Collects the second node of a matching pair.
     */
    public void addMatch(Node2 node1, Node2 node2)
    {
        // Created on the first match, so pending stays null until something is collected.
        if (this.pending == null)
        {
            this.pending = new ArrayList();
        }
        Strings.addItem(this.pending, node2);
    }

    /**
     * Called for every collected node.
     */
    public abstract void handleMatch(Node2 node);

    /**
     * Allows to finish the current batch of collected nodes.
     */
    public void finishBatch()
    {
    }
}
