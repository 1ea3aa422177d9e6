/*
 * Public style fields for a box (weight, opacity, transform and on/off text flags), with copy
 * giving a field-by-field clone.
 */
package app.render;

public final class BoxSettings implements Cloneable {
  public int weight;
  public float opacity;
  public boolean enabled;
  public Visitor2 transform;
  public boolean visible;
  public boolean bold;
  public boolean strike;
  public boolean underline;

  /* Returns a shallow copy of this object. */
  public final BoxSettings copy() {
    BoxSettings blockProps = null;
    try {
      blockProps = (BoxSettings) this.clone();
    } catch (CloneNotSupportedException e) {
      // The class implements Cloneable, so clone should not fail here; if it does, the checked
      // exception is rethrown unchecked.
      throw new IllegalStateException(e);
    }
    return blockProps;
  }
}
