/*
 * Splits incoming outlines into two PathShapes, each wrapped in its own PathBuilder: first under
 * the default panel and second under panel 3.
 */
package app.render;

import app.core.PathBuilder;
import app.core.PathShape;

public final class DualChannelSink extends PanelSet {
   public PathShape first = new PathShape();
   public PathShape second;

   @Override
   public final void onItemChange(int target, PathShape outline) {
      // Target 0 needs at least six points: points 5, 0 and 1 go to second, and points 3, 4 and 5
      // go to first, so point 5 lands in both. Target 1 adds point 1 to both, and other targets
      // are ignored.
      switch(target) {
      case 0:
         this.second.points.add(outline.points.get(5));
         this.second.points.add(outline.points.get(0));
         this.second.points.add(outline.points.get(1));
         this.first.points.add(outline.points.get(3));
         this.first.points.add(outline.points.get(4));
         this.first.points.add(outline.points.get(5));
         break;
      case 1:
         this.second.points.add(outline.points.get(1));
         this.first.points.add(outline.points.get(1));
      }

   }

   public DualChannelSink() {
      PathBuilder pb = new PathBuilder();
      pb.setChild(this.first);
      this.getDefaultPanel().setChild(pb);
      this.second = new PathShape();
      pb = new PathBuilder();
      pb.setChild(this.second);
      this.getPanel(3).setChild(pb);
   }
}
