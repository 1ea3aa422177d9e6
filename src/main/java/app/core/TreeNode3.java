/*
 * A tree node with a parent link, a next link and a mutable list of children.
 */
package app.core;

import java.util.ArrayList;

public final class TreeNode3 {
    public TreeNode3 parent;
    public TreeNode3 next;
    public ArrayList children = new ArrayList<>();
}
