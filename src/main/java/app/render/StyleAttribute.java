/*
 * Name and index pair whose copy is a shallow Object.clone, with CloneNotSupportedException
 * rethrown unchecked.
 */
package app.render;

public final class StyleAttribute implements Cloneable {
  public String name;
  public int index;

  public final StyleAttribute copy() {
    Object clone;
    try {
      clone = this.clone();
    } catch (CloneNotSupportedException ex) {
      throw new IllegalStateException(ex);
    }
    return (StyleAttribute) clone;
  }
}
