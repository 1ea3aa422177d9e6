package app.render;

/**
 * Type rule for the "page" keyword.
 */
public final class PageTypeRule extends CellTypeMatcher
{
  public PageTypeRule() {
    super("page", false, CssValue.auto);
  }


  /**
   * Any kind-0 value matches except inherit.
   */
  @Override
  public final boolean matches(CssValue value) {
    return value.kind==0
      && !value.isSameAs(CssValue.inherit);
  }
}
