package app.render;

import app.core.Drawable;
import app.core.PackedVector4;
import app.core.PathBuilder;

/**
 * Collects points into a path. Event 0 appends a point while the event index is below 2 or
 * at least count - 3; event 1 inserts a point in the middle of the path.
 */
public final class PathPanelSet extends PanelSet {
  public int index;
  public PathBuilder vertexSink;

  public PathPanelSet() {
    vertexSink = new PathBuilder();
    getDefaultPanel().add(vertexSink);
  } /* PathPanelSet */

  @Override
  public final void onItemEvent(int event, PackedVector4 point, int count) {
    switch (event) {
      case 0:
        // Only the first two and the last three event indices append. For count 10, those are
        // indices 0, 1, 7, 8 and 9.
        if (index < 2 || index >= count - 1 - 2) {
          vertexSink.add(point.getData());
        }
        break;

      case 1:
        Drawable path = vertexSink;
        path.insert(path.size() / 2, point.getData());
        break;
    }
    // The index advances for every event, including ignored ones and inserts.
    index++;
  }
}
