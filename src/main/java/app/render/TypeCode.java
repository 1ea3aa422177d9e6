package app.render;

public final class TypeCode extends StyleBase {
  /**
   * Only the kind code sets this apart from StyleBase.
   */
  @Override
  public final int getKind() { return 10; }
}
