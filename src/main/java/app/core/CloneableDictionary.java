/*
 * A drawable canvas that holds an AffineTransform, returned as the page tree, and a
 * ContainerNode2, returned as the page style, so it can act as a page layout source. Copying goes
 * through copyWith, which copies the base drawable and then copies the transform and style through
 * copyInto. A renderer visiting it sees beginCanvas, then the base content, then endCanvas.
 */
package app.core;

public final class CloneableDictionary extends Drawable implements PageLayoutSource, Cloneable {

  public AffineTransform parent;
  public ContainerNode2 value;
  public IdReference entry;
  public boolean dirty;

  @Override
  public final ContainerNode2 getPageStyle() {
    return value;
  }

  @Override
  public final AffineTransform getPageTree() {
    return parent;
  }

  @Override
  public final Object clone2() {
    try {
      return clone();
    } catch (CloneNotSupportedException ex) {
      throw new IllegalStateException(ex);
    }
  }

  @Override
  public final CopyableOperation copy() {
    CloneableDictionary obj = (CloneableDictionary)this.copyWith(true);
    copyInto(obj);
    return obj;
  }

  @Override
  public final void accept(AbstractRenderer vc) {
    vc.beginCanvas(this);
    super.accept(vc);
    vc.endCanvas(this);
  }

  @Override
  public final Drawable copyWith(boolean recursive) {
    CloneableDictionary obj = (CloneableDictionary)super.copyWith(recursive);
    copyInto(obj);
    return obj;
  }

  public final void setParent(AffineTransform node) {
    this.parent = node;
  }

  /**
   * Only non-null members are copied, so a null parent or value leaves obj's own field as it was;
   * entry and dirty are not touched here.
   */
  public final CloneableDictionary copyInto(CloneableDictionary obj) {
    if (parent != null) {
      obj.parent = parent.copy();
    }

    if (value != null) {
      obj.value = (ContainerNode2)value.copy();
    }

    return obj;
  }

  public final void setValue(ContainerNode2 style) {
    this.value = style;
  }
}
