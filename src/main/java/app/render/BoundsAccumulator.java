/*
 * Accumulates into bounds the union of the rectangles computed for each applied container. Each
 * container is measured as a deep copy whose properties are nulled, and while bounds equals EMPTY
 * the new rectangle replaces it.
 */
package app.render;

import app.core.AbstractRenderer;
import app.core.BoundsCalculator;
import app.core.ContainerNode2;
import app.core.Rect2;

public final class BoundsAccumulator extends AbstractRenderer {
  public Rect2 bounds;
  public BoundsCalculator tracker = new BoundsCalculator();

  @Override
  public final void apply(ContainerNode2 w) {
    w = w.copyDeep();
    w.properties = null;

    Rect2 c = tracker.computeBounds(w);

    bounds = Rect2.areEqual(bounds, Rect2.EMPTY) ? c : Rect2.union(bounds, c);
  }
}
