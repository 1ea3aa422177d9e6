/*
 * Picks a path renderer for a container from its stroke properties.
 */
package app.render;

import app.core.ContainerNode2;
import app.core.StrokeStyle2;

public final class RendererFactory2 {
   public static PathSplitter createRenderer(ContainerNode2 container, CellSpacingState state) {
      StrokeStyle2 stroke = container.properties;
      // No stroke, or a basic-only state, gives BoundedFilter.
      if (stroke != null && !state.basicOnly) {
         boolean useDashed = false;
         if (stroke.kind != 1) {
            float[] dashArray = stroke.dashArray;
            boolean plainPattern;
            if (dashArray != null && dashArray.length != 0 && dashArray != new float[0]) {
               float[] pattern = container.properties.dashArray;
               // A dash array of exactly {0, 1} counts as plain, as does a null or empty one.
               plainPattern = pattern.length == 2 && pattern[0] == 0.0F && pattern[1] == 1.0F;
            } else {
               plainPattern = true;
            }

            if (!plainPattern) {
               StrokeStyle2 current = container.properties;
               // A real pattern uses GradientStopSplitter unless dashStyle and lineCap are both 2;
               // for example, {3, 2} with dashStyle 1 does. Stroke kind 1 skips the dash check.
               useDashed = !(current.dashStyle == 2 && current.lineCap == 2);
            }
         }

         if (useDashed) {
            return new GradientStopSplitter(container, state);
         }

         // Otherwise a nonzero dashStyle gives ArcSegmentBuilder, and zero falls through to
         // BoundedFilter.
         if (container.properties.dashStyle != 0) {
            return new ArcSegmentBuilder(container, state);
         }
      }

      return new BoundedFilter(container, state);
   }
}
