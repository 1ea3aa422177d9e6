/*
 * Per-run record tying an owning ListFormat and an index to text that starts empty and a line
 * count that starts at zero.
 */
package app.render;

public final class PendingRun
{
  public int lineCount;
  public ListFormat owner;
  public int index;
  public String text;

  public PendingRun(ListFormat owner, int index)
  {
    this.owner = owner;
    this.index = index;
    text = "";
  }
}
