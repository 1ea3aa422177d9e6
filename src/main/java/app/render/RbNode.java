/*
 * Field-only record: red flag, parent RbNode, three ListNode links, key and size.
 */
package app.render;

public final class RbNode
{
    // #region Fields (7)

    public boolean red;
    public RbNode parent;
    public ListNode left;
    public ListNode right;
    public ListNode data;
	public int key;
    public int size;

   // #endregion Fields
}
