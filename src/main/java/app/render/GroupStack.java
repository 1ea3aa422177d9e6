/*
 * Tracks nesting through a stack of DrawState entries whose bottom is the shared
 * DrawState.INSTANCE pushed by clear, plus a depth counter and the current and previous states.
 */
package app.render;

import app.core.ReverseStack;

public final class GroupStack {
   public ReverseStack stack;
   public int depth;
   public DrawState previous;
   public DrawState current;

   public final void decrementDepth(int level) {
      // Lowers depth only at a single, un-nested level whose recorded level is greater than the
      // given one.
      if (this.depth > 0 && !this.isNested() && this.current.depth > level) {
         this.depth--;
      }
   }

   public final void enter(int level) {
      this.depth = 1;
      this.current.depth = level;
   }

   public final int currentLevel() {
      return ((DrawState)this.stack.peek()).id;
   }

   public GroupStack() {
      this.stack = new ReverseStack();
      this.clear();
   }

   public final boolean isNested() {
      return this.depth > 1;
   }

   public final boolean isActive() {
      return this.depth > 0;
   }

   public final void pop() {
      this.previous = (DrawState)this.stack.peek();
      this.stack.pop();
      this.current = (DrawState)this.stack.peek();
      // A top id of 0 gives a fresh state, and depth then takes the top's id.
      if (this.currentLevel() == 0) {
         this.current = new DrawState(1);
      }

      this.depth = this.currentLevel();
   }

   public final void clear() {
      this.depth = 0;
      this.current = new DrawState(1);
      this.stack.push(DrawState.INSTANCE);
   }
}
