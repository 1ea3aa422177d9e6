/*
 * A singly linked node holding two layout nodes, a payload pair and the next node.
 */
package app.render;

public final class TreeNode3
{
	public LayoutNode6 primary;
	public LayoutNode6 secondary;
	public LongPair payload;
	public TreeNode3 next;
}
