/*
 * Plain holder of a kind, a size, an owning field code and an escape handler, with a guard that
 * rejects a failed index.
 */
package app.render;

public final class ResultHolder
{
  public int kind;
  public int size;
  public FieldCode owner;
  public EscapeSequenceHandler2 handler;

  public static void checkFound(int index)
  {
    // -1 marks a failed lookup and throws; any other value passes.
    if (index == -1)
       throw EscapeSequenceHandler2.unsupportedIndexError();
  }

  public ResultHolder(int kind, int size, FieldCode owner, EscapeSequenceHandler2 handler)
  {
    this.kind = kind;
    this.size = size;
    this.owner = owner;
    this.handler = handler;
  }
}
