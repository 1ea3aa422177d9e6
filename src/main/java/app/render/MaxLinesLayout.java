/*
 * Adds a rectangle to the current path layout and caps each step at lineLimit items. draw opens a
 * new step once the last one is full, then tries to place the rectangle. If that fails, it builds
 * a layout with a limit computed from the last step, replays every placed rectangle row by row,
 * and then places the new one.
 */
package app.render;

import java.util.ArrayList;
import java.util.Iterator;

public final class MaxLinesLayout extends ShapeAnimator {
   public int lineLimit;

   @Override
   public final void draw(ScaledSize gdi) {
      ArrayList segments = this.shape.segments;
      LayoutBox5 item = (LayoutBox5)segments.get(segments.size() - 1);
      // With lineLimit 3 and three children already in the last step, the rectangle goes into a
      // new step.
      if(item.children.size() >= this.lineLimit) {
         this.shape.appendNextStep();
      }

      if(!this.shape.tryFinishStep(gdi)) {
         PathSearcher oldTable = this.shape;
         LayoutBox5 lastChild = (LayoutBox5)this.shape.segments.get(this.shape.segments.size() - 1);
         float limit = oldTable.computeLimit(gdi, lastChild);
         PathSearcher newTable = new PathSearcher(this.shape.baseOffset, limit, this.shape.direction, this.shape.snakeType, this.shape.stepSpacing);
         Iterator rowIterator = oldTable.segments.iterator();

         while(rowIterator.hasNext()) {
            LayoutBox5 row = (LayoutBox5)rowIterator.next();
            newTable.appendNextStep();
            Iterator childIterator = row.children.iterator();

            while(childIterator.hasNext()) {
               ScaledSize oldRect = (ScaledSize)childIterator.next();
               newTable.tryFinishStep(oldRect);
            }
         }

         // The rebuilt layout replaces shape before the rectangle is added, so later draws extend
         // it.
         this.shape = newTable;
         newTable.tryFinishStep(gdi);
      }
   }

   @Override
   public final boolean isVisible() {
      return true;
   }

   public MaxLinesLayout(long key, int mode, int type, float scale, int lineLimit) {
      super(key, mode, type, scale);
      this.lineLimit = lineLimit;
   }
}
