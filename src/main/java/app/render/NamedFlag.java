package app.render;

/**
 * Pairs a name with a boolean; both fields are mutable.
 */
public final class NamedFlag {
  public String name;
  public boolean flag;

  public NamedFlag(String name, boolean flag) {
    this.name = name;
    this.flag = flag;
  }
}
