/*
 * Bends label geometry along the first path style. beginPaths measures the path length with
 * RunningTotal, takes its bounds, and samples three points to set verticalText. attachTarget
 * records the target's bounds and starts a new ContainerNode2 with the target's properties and
 * attributes. transformCoord then moves each point to the path position under the label centre and
 * rotates it to the path's slope. The calls must come in that order, since each reads fields the
 * previous one sets.
 */
package app.render;

import app.core.AffineTransform;
import app.core.BoundsCalculator;
import app.core.ContainerNode2;
import app.core.DateParseHelper;
import app.core.Rect2;
import app.util.Helpers;

public final class SeriesLabelRenderer
  extends GeometryVisitor
{
  public float zoomScale;
  public Rect2 startRect;
  public boolean verticalText;
  public Rect2 labelRect;
  public BoundsCalculator calc;

  @Override
  public final void beginPaths()
  {
    this.calc = new BoundsCalculator();
    RunningTotal visitor = new RunningTotal();
    // RunningTotal accumulates into static fields, so they are reset before each visit, and every
    // instance shares them.
    RunningTotal.total = 0.0F;
    RunningTotal.hasPrevious = false;
    this.pathStyles[0].accept(visitor);
    this.zoomScale = RunningTotal.total;
    this.startRect = this.calc.computeBounds(this.pathStyles[0]);
    long[] points = new long[3];
    for (int i = 0; i < 3; i++) {
      // The path is sampled at 0, 0.5 and 1.0. Each result packs x as float bits in the low 32
      // bits and y in the high bits.
      points[i] = this.pathState.measureSegmentPosition(this.pathStyles[0], 0.5F * i);
    }
    this.verticalText = DateParseHelper.isValidField(points);
  }

  @Override
  public final void attachTarget(ContainerNode2 target)
  {
    this.labelRect = this.calc.computeBounds(target);
    this.currentPath = new ContainerNode2(target.properties);
    this.currentPath.attributes = target.attributes;
  }

  @Override
  public final long transformCoord(long point)
  {
    // The scale is path length divided by fill width. On an open path longer than the fill, the
    // centre is instead shifted from fillMode.x toward startRect.x in proportion to the excess,
    // and the scale is set to 1.
    float scale = this.zoomScale / this.fillMode.width;
    long center = Helpers.toLong(this.labelRect.height, 2.0F, this.labelRect.y, this.labelRect.x + this.labelRect.width / 2.0F);
    if ((scale > 1.0F) && (!this.closed))
    {
      float progress = (this.zoomScale - this.fillMode.width) / (this.startRect.width - this.fillMode.width);
      float shift = this.fillMode.x - (this.fillMode.x - this.startRect.x) * progress;
      center = DateParseHelper.packFloats(Float.intBitsToFloat((int)center) - shift, DateParseHelper.highFloat(center));
      scale = 1.0F;
    }
    // direction points backward near the end so the second sample stays on the path. For example,
    // position 0.9995 also samples 0.9985.
    float position = Float.intBitsToFloat((int)center) * scale / this.zoomScale;
    float direction = position < 0.999F ? 1 : -1;
    long here = this.pathState.measureSegmentPosition(this.pathStyles[0], position);
    long next = this.pathState.measureSegmentPosition(this.pathStyles[0], position + 0.001F * direction);
    float rise = (DateParseHelper.highFloat(here) - DateParseHelper.highFloat(next)) * direction;
    // slope of the path at the label position, in degrees
    float angle = (float)(Math.atan(rise / (Float.intBitsToFloat((int)here) - Float.intBitsToFloat((int)next))) * 57.29577951308232D);
    // When the second sample lies behind the first along the direction of travel, the angle is
    // turned by 180 degrees.
    if ((Float.intBitsToFloat((int)here) - Float.intBitsToFloat((int)next)) * direction > 0.0F) {
      angle -= 180.0F;
    }
    AffineTransform transform = new AffineTransform();
    // The label centre is moved to the origin first. It is then scaled, by 0.75 times the scale on
    // open paths, offset, moved onto the path point and rotated around that point.
    transform.preTranslate(-(this.labelRect.x + this.labelRect.width / 2.0F), -(this.fillMode.y + this.fillMode.height / 2.0F), 1);
    if (this.closed)
    {
      transform.preScale(scale, scale, 1);
      transform.preTranslate(0.0F, this.fillMode.height / 2.0F * scale, 1);
      transform.preTranslate(Float.intBitsToFloat((int)here), DateParseHelper.highFloat(here) - this.fillMode.height / 2.0F * scale, 1);
    }
    else
    {
      transform.preScale(0.75F * scale, 0.75F * scale, 1);
      transform.preTranslate(0.0F, this.fillMode.y + this.fillMode.height / 2.0F, 1);
      transform.preTranslate(Float.intBitsToFloat((int)here), DateParseHelper.highFloat(here) - (this.verticalText ? this.fillMode.y : this.fillMode.getBottom()), 1);
    }
    transform.preRotateAround(angle, here);
    return transform.transformPoint(point);
  }
}
