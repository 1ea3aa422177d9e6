package app.render;

/**
 * Holds a ConvertContext; the public field can be replaced after construction.
 */
public final class SourceWrapper
{
  public ConvertContext source;

  public SourceWrapper(ConvertContext source)
  {
    this.source = source;
  }

}
