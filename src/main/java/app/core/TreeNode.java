/*
 * Holds a binary tree node whose update recomputes total bottom-up as the sum of its children's
 * totals. Nodes missing either child keep their own total.
 */
package app.core;

public final class TreeNode {
  public long total;
  public TreeNode left;
  public TreeNode right;
  public TreeNode parent;

  public int size;
  public int level;

  public final void update() {
    if (left == null || right == null) {
      return;
    }

    left.update();
    right.update();

    total = left.total + right.total;
  }
}
