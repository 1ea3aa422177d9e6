/*
 * Fixes the axis handling of a Positioner for render nodes. Position is capped into entry 61,
 * length is written to entry 16, start is measured from the height and end from the width, and two
 * floats are packed into one long offset.
 */
package app.render;

import doc.util.Strings;

public abstract class NodeLayoutBase extends Positioner {

  @Override
  public final void setPosition(RenderNode node, float value) {
    node.capValue(61, value);
  }

  @Override
  public final void setLength(RenderNode node, float value) {
    node.getEntry(16).setValue(value);
  }

  @Override
  public final long encodeOffset(float point1, float point2) {
    // The arguments go to packFloats in reverse order, point2 first.
    return Strings.packFloats(point2, point1);
  }

  @Override
  public final float measureStart(RenderNode node) {
    return node.getHeightValue();
  }

  @Override
  public final float measureEnd(RenderNode node) {
    return node.getWidthValue();
  }

  @Override
  public final float computeOffset(float nodeLength, long offset, int alignment, int axisSize) {
    switch (alignment) {
      // The low 32 bits of offset hold a float's bits. Alignment 2 ends flush, 1 starts at zero
      // and 0 centres, so an offset of 100 with a length of 40 gives 60, 0 and 30.
      case 2: return Float.intBitsToFloat((int) offset) - nodeLength;
      case 1: return 0;
      case 0: return (Float.intBitsToFloat((int) offset) - nodeLength) / 2;
      default:
        throw new IllegalStateException("Unexpected node alignment.");
    }
  }

  @Override
  public final float toFloat(long value) {
    // Reads only the low 32 bits as a float, whereas toDistance goes through Strings.unpackFloat.
    return Float.intBitsToFloat((int) value);
  }

  @Override
  public final float toDistance(long offset) {
    return Strings.unpackFloat(offset);
  }
}
