/*
 * Holds one shared set of default attribute values, filled once when the class loads, and returns
 * it from getDefaults, while the three setters store each value through setOwn under the caller's
 * key.
 */
package app.render;

public final class DefaultSettings2 extends AttributeContainer {

  /**
   * Public and not final, so any code can replace the instance that getDefaults returns.
   */
  public static DefaultSettings2 defaults;

  static {
    // Initial defaults.
    defaults = new DefaultSettings2();
    defaults.insert(31010, 746588187L);
    defaults.insert(31205, 4L);
    defaults.insert(31290, 0);
    defaults.insert(31280, 0L);

    defaults.insert(31075, 0);
    defaults.insert(31160, 0);
    defaults.insert(31165, 0);
    defaults.insert(31170, 0);
    defaults.insert(31015, "");
    defaults.insert(31030, "");
    defaults.insert(31505, null);
  }

  @Override
  public final AttributeContainer getDefaults() {
    return defaults;
  }

  // The record readers store their options under these names.
  public final void setFlag(int key, boolean value) {
    setOwn(key, value);
  }

  public final void setBooleanOption(int key, boolean value) {
    setOwn(key, value);
  }

  public final void setData(int key, byte[] value) {
    setOwn(key, value);
  }

}
