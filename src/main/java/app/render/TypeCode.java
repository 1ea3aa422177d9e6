package app.render;

public final class TypeCode extends TypeBase {
  /**
   * Only the type code, 10, sets this apart from TypeBase.
   */
  @Override
  public final int getType() { return 10; }
}
