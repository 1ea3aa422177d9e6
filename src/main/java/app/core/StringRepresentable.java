package app.core;

/**
 * String Value representable document entity.
 */
public abstract interface StringRepresentable {
  /**
   * Renders entity as string.
   *
   * @return as string
   */
  public abstract String asString();
}
