/*
 * Holds a single ConvertContext passed in at construction.
 */
package app.render;

public final class SourceWrapper
{
  public ConvertContext context;

  public SourceWrapper(ConvertContext source)
  {
    this.context = source;
  }

}
