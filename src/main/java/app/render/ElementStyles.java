/*
 * Holds four stacks (row, cell, state and context), each with a peek method that returns null when
 * its stack is empty.
 */
package app.render;

import app.core.ReverseStack;

public final class ElementStyles {
   public ReverseStack rowStack = new ReverseStack();
   public ReverseStack cellStack = new ReverseStack();
   public ReverseStack stateStack = new ReverseStack();
   public ReverseStack contextStack = new ReverseStack();

   public final RevisionMark peekContext() {
      // The casts assume that only RevisionMark objects go on the context and state stacks, and
      // only RevisionInfo objects on the row and cell stacks.
      return this.contextStack.size() == 0 ? null : (RevisionMark)this.contextStack.peek();
   }

   public final RevisionMark peekState() {
      return this.stateStack.size() == 0 ? null : (RevisionMark)this.stateStack.peek();
   }

   public final RevisionInfo peekCell() {
      return this.cellStack.size() == 0 ? null : (RevisionInfo)this.cellStack.peek();
   }

   public final RevisionInfo peekRow() {
      return this.rowStack.size() == 0 ? null : (RevisionInfo)this.rowStack.peek();
   }
}
