/*
 * Renderer that moves geometry lying right of a vertical line by a horizontal offset. The
 * constructor puts the threshold at the horizontal centre of the bounds and builds a translation
 * by shift minus the bounds width. transformVector and transformPath send each packed point
 * through transformComponent, which applies the translation only to points past the threshold.
 * Each point is rewritten in place.
 */
package app.render;

import app.core.AbstractRenderer;
import app.core.AffineTransform;
import app.core.LongList2;
import app.core.PackedVector4;
import app.core.PathShape;
import app.core.Rect2;

public final class ShiftedPositionMapper extends AbstractRenderer {
  public float threshold;
  public AffineTransform pathBuilder;

  public ShiftedPositionMapper(float shift, Rect2 bounds) {
    super();
    // Example: left 10 and width 40 give a threshold of 30, and a shift of 100 then gives an
    // offset of 60.
    this.threshold = bounds.left + bounds.width / 2.0F;
    this.pathBuilder = new AffineTransform();
    AffineTransform transform = this.pathBuilder;
    float offset = shift - bounds.width;
    transform.translate(offset, 0.0F);
  }

  @Override
  public final void transformVector(PackedVector4 vector) {
    long value = this.transformComponent(vector.comp0);
    vector.comp0 = value;
    value = this.transformComponent(vector.comp1);
    vector.comp1 = value;
    value = this.transformComponent(vector.comp2);
    vector.comp2 = value;
    value = this.transformComponent(vector.comp3);
    vector.comp3 = value;
  }

  @Override
  public final void transformPath(PathShape path) {
    int index = 0;

    while(true) {
      LongList2 points = path.points;
      if (index >= points.size) {
        return;
      }

      points.set(index, this.transformComponent(points.get(index)));
      ++index;
    }
  }

  // shifts points whose x (low 32 bits as float) lies past the threshold
  public final long transformComponent(long packed) {
    float x = Float.intBitsToFloat((int)packed);
    long result;
    // A point lying exactly on the threshold is not moved.
    if (x > this.threshold) {
      result = this.pathBuilder.transformPoint(packed);
    } else {
      result = packed;
    }

    return result;
  }
}
