package app.render;

import java.util.ArrayList;

/**
 * Runs a node through each of its handlers in the order they were added, each one taking what the
 * one before gave. A handler that gives null drops the node, and the later ones are not asked.
 */
public final class ChainedProcessor implements RunMerger {
    public ArrayList handlers = new ArrayList();

    @Override
    public final Node2 merge(Node2 left, Node2 node, boolean flag, PairVisitor visitor) {
        Node2 result = node;
        for (int i = 0; i < this.handlers.size() && result != null; i++) {
            result = ((RunMerger) this.handlers.get(i)).merge(left, result, flag, visitor);
        }
        return result;
    }
}
