/*
 * A node value with the fixed code 12. It is equal to another after the base equality check when
 * its chart data and index also match, and it hashes by XOR of the code, the data's hash and the
 * index.
 */
package app.render;

import doc.util.Strings;

public final class TypedValue3 extends NodeValue {
  public ChartData value;
  public int index;

  @Override
  public final int value() {
    return 12;
  }

  @Override
  public final int hashCode() {
    return value() ^ this.value.hashCode() ^ this.index;
  }

  @Override
  public final boolean equals(Object obj) {
    if (!super.equals(obj)) {
      return false;
    }
    TypedValue3 other = (TypedValue3) obj;
    return Strings.equal(other.value, this.value) && other.index == this.index;
  }
}
