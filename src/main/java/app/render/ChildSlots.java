package app.render;

public final class ChildSlots
{
  public SectionState[] children;
  public PlayerSprite owner;

  /**
   * Slots start null. A negative count throws NegativeArraySizeException.
   */
  public ChildSlots(int count, PlayerSprite owner)
  {
    children = new SectionState[count];
    this.owner = owner;
  }
}
