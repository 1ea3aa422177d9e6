package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Regroups shape groups, sorted by PointComparator, for painting: the groups that share flags and
 * width form a run, each run becomes a node of a chain hanging from the root, and each node keeps
 * its run farthest first, so that nearer groups paint over farther ones.
 */
public final class TreeRestructurer {

    /**
     * The first run goes into root, each later run into a new node that is the next of the one
     * before it and has it as parent.
     */
    public final void build(TreeNode3 root, List items) {
        TreeNode3 node = root;
        ShapeGroup previous = null;
        for (Object item : items) {
            ShapeGroup group = (ShapeGroup) item;
            if (previous != null && (group.scale != previous.scale || group.width != previous.width)) {
                TreeNode3 next = new TreeNode3();
                next.parent = node;
                node.next = next;
                node = next;
            }
            // Items come nearest first, so each is put before the ones already in its run.
            node.children.add(0, group);
            previous = group;
        }
    }

    /**
     * Adds the groups of node and of the chain after it to out, the last run of the chain first.
     */
    public final void collect(TreeNode3 node, ArrayList out) {
        if (node.next != null) {
            collect(node.next, out);
        }
        out.addAll(node.children);
    }
}
