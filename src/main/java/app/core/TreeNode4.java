/*
 * Tree node contract: addChild attaches children, accept takes a TagStack visitor.
 */
package app.core;

public interface TreeNode4 {
   void addChild(TreeNode4 node);

   void accept(TagStack paintVisitor);
}
