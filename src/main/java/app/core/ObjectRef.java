/*
 * An operation that refers to an object by number, generation and name, and hands itself to the
 * renderer's visitObjectRef when applied.
 */
package app.core;

public final class ObjectRef extends CopyableOperation {

  public long objectNumber = 0;

  public int generation;

  public String name;

  public ObjectRef(long objectNumber, int generation, String name) {
    this.objectNumber = objectNumber;
    this.generation = generation;
    this.name = name;
  }

  @Override
  public final void applyTo(AbstractRenderer vc) {
    vc.visitObjectRef(this);
  }
}
