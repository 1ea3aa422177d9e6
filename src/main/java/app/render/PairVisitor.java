/*
 * Callback that receives two nodes in one call.
 */
package app.render;

public interface PairVisitor
  {

    void visit (Node2 first, Node2 second);

  }
