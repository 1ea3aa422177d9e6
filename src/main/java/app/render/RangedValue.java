package app.render;

/**
 * Pairs an element range with an integer offset; both fields stay mutable.
 */
public final class RangedValue
{
  public RangedValue(ElementRange range, int offset)
  {
    this.range = range;
    this.offset = offset;
  }

  public int offset;
  public ElementRange range;
}
