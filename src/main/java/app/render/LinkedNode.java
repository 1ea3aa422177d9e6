/*
 * Singly linked cell holding a key, head and tail nodes, and the next cell.
 */
package app.render;

public final class LinkedNode
{
	public app.render.LayoutNode6 head;
	public long key;
	public app.render.LayoutNode6 tail;
	public app.render.LinkedNode next;
}
