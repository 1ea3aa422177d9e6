/*
 * Fixed-size array of CellRef slots, all initially null, plus their owning RowNode.
 */
package app.render;

public final class ChildSlots
{
  public CellRef[] children;
  public RowNode owner;

  public ChildSlots(int count, RowNode owner)
  {
    children = new CellRef[count];
    this.owner = owner;
  }
}
