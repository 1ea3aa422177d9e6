/*
 * Abstract value with a flag, title and description. copy and duplicate both return an
 * Object.clone copy, which is shallow, and turn CloneNotSupportedException into
 * IllegalStateException.
 */
package app.render;

public abstract class CloneableValue extends TypeBase implements Cloneable {
  public boolean flagged;
  public String title = "";
  public String description = "";

  @Override
  public final TypeBase copy() {
    Object copied;
    try {
      copied = this.clone();
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
    return (CloneableValue)copied;
  }

  @Override
  public final Object duplicate() {
    try {
      Object copied = this.clone();
      return copied;
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }
}
