package app.render;

/**
 * Node with left and right links, an integer level and a pair value.
 */
public final class ListNode {
    public ListNode left;
    public int level;
    public ListNode right;
    public LongPair value;
}
