/*
 * Doubly linked node holding depth, weight (starting at 1), parent, range and element.
 */
package app.render;

public final class TreeNode
{
	public int depth;

	public int weight = 1;

	public CellRef parent;

	public int start;
	public int end;

	public Element4 element;

	public TreeNode next;
	public TreeNode previous;
}
