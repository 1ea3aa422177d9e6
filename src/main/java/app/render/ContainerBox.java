/*
 * A PointIndexer whose record type is whatever rankOf(true) returns; the constructor only
 * forwards.
 */
package app.render;

public final class ContainerBox extends PointIndexer {
  public ContainerBox(ModelLookup group, PresentationPoint beforeThis, LayoutArrays layout) {
    super(group, beforeThis, layout);
  }

  @Override
  public final int getRecordType() { return rankOf(true); }
}
