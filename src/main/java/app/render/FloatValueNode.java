/*
 * Float value built with code 0x3D that reports the height value of its parent's owner.
 */
package app.render;

public final class FloatValueNode extends FloatValueBase
{
  public FloatValueNode(ConstraintAnchors anchors)
  {
    super(anchors, 0x3D);
  }

  @Override
  public final float getValue()
  {
    return parent.owner.getHeightValue();
  }
}
