package app.render;

public final class ChildSlots
{
  public SectionState[] children;
  public RowNode owner;

  /**
   * Slots start null. A negative count throws NegativeArraySizeException.
   */
  public ChildSlots(int count, RowNode owner)
  {
    children = new SectionState[count];
    this.owner = owner;
  }
}
