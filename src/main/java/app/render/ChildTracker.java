/*
 * Collects path data into one PathBuilder hung under the default panel; each item event sets its
 * child, while item changes share the same step counter.
 */
package app.render;

import app.core.PackedVector4;
import app.core.PathBuilder;
import app.core.PathShape;

public final class ChildTracker extends PanelSet {
   public PathBuilder result = new PathBuilder();
   public int step;

   @Override
   public final void onItemEvent(int index, PackedVector4 action, int reason) {
      this.result.setChild(action.getData());
      ++this.step;
   }

   // Only the second outline is kept.
   @Override
   public final void onItemChange(int index, PathShape outline) {
      // step counts calls to both handlers, so step == 1 means exactly one earlier call of either
      // kind.
      if (this.step == 1) {
         this.result.setChild(outline.getData());
      }

      ++this.step;
   }

   public ChildTracker() {
      this.getDefaultPanel().setChild(this.result);
   }
}
