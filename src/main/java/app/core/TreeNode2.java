/*
 * Tree node with a parent, child list, value and position data; only children is created here.
 */
package app.core;

import java.util.ArrayList;

public final class TreeNode2
{
 public TreeNode2()
 {
  children =  new ArrayList();
  return;
 }


 public ArrayList children;

 public int           depth;

 public int           index;

 public TreeNode2 parent;

 public boolean   visited;



 public Object value;
}
