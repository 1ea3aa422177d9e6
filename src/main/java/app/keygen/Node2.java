/*
 * Link cell for LinkedNodeList; a null value marks a sentinel or a node removed by the iterator.
 */
package app.keygen;

public final class Node2 {
	public Node2 prev;
	public Node2 next;
	public Object value;
}
