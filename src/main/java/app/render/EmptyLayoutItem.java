/*
 * A layout element created with a null second argument; emit passes it to the visitor's visitEmpty
 * hook.
 */
package app.render;

public final class EmptyLayoutItem extends LayoutElement {
  public EmptyLayoutItem(LayoutNode part) {
    super(part, null);
  }

  @Override
  public final void emit(LayoutVisitor visitor) {
    visitor.visitEmpty(this);
  }
}
