package app.render;

public abstract class StyleBase extends StyleBase5
{
  public abstract void applyStyle(LinkBuilder builder);

  /**
   * Each subclass supplies both the style application and its index.
   */
  public abstract int styleIndex();
}
