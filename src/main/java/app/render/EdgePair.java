package app.render;

/**
 * The two ends of a linked list of BinaryTreeNode items, both null while the list is empty.
 * depth is given to each node that starts an empty list, and then grows by one.
 */
public final class EdgePair {
    public BinaryTreeNode start;
    public BinaryTreeNode end;
    public int depth;
}
