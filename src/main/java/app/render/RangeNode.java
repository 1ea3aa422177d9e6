/*
 * An image texture span that carries a start and an end index. copyNode builds a new node with the
 * same range and mip level, then copies properties onto it.
 */
package app.render;

public final class RangeNode
  extends ImageTexture
{

  public int start;

  public int end;

  public RangeNode (int start, int end)
    {
      this.start = start;
      this.end = end;
    }

  @Override
  public final Span3 copyNode ()
    {
      RangeNode r = new RangeNode (start, end);
      r.mipLevel = mipLevel;
      copyPropertiesTo (r);
      return r;
    }

  @Override
  public final boolean supportsAlpha ()
    {
      return true;
    }
}
