package app.render;

import app.core.PackedVector4;
import app.core.PathBuilder;
import app.core.PathShape;

/**
 * Shading for the can shape (type 22): its second outline, the lid, is drawn again on the panel
 * that lightens by 20%, so the top of the can shows lighter than its body.
 */
public final class PathBuilder3 extends PanelSet {
   public PathBuilder lid = new PathBuilder();
   public int step;

   // Vector items count as outlines too, so they move the lid to a later position.
   @Override
   public final void onItemEvent(int index, PackedVector4 action, int reason) {
      ++this.step;
   }

   @Override
   public final void onItemChange(int index, PathShape outline) {
      if (this.step == 1) {
         this.lid.setChild(outline.getData());
      }

      ++this.step;
   }

   public PathBuilder3() {
      this.getPanel(3).setChild(this.lid);
   }
}
