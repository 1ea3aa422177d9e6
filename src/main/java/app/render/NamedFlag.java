/*
 * Mutable pair of a string value and a completion flag.
 */
package app.render;

public final class NamedFlag {
  public String value;
  public boolean complete;

  public NamedFlag(String name, boolean flag) {
    this.value = name;
    this.complete = flag;
  }
}
