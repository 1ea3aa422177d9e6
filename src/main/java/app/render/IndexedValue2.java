/*
 * Pairs an integer index with an arbitrary value object.
 */
package app.render;

public final class IndexedValue2 {
  public int index;
  public Object value;

  public IndexedValue2(int index, Object value) {
    this.index = index;
    this.value = value;
  }
}
