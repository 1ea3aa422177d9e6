package app.render;

/**
 * Type rule for the "page" keyword.
 */
public final class PageTypeRule extends CellTypeMatcher
{
  public PageTypeRule() {
    super("page", false, CssKeys.auto);
  }


  /**
   * Any kind-0 value matches except inherit.
   */
  @Override
  public final boolean matches(CssKeys value) {
    return value.kind==0
      && !value.isSameAs(CssKeys.inherit);
  }
}
