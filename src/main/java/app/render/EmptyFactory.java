/*
 * Supplies an EmptyTextSegment handler for a node with no items, and null for any other.
 */
package app.render;

public final class EmptyFactory extends ContentHandlerFactory {
  @Override
  public final NameMatcher2 createHandler(ObjectList2 node) {
    if (node.getCount() == 0) {
      return new EmptyTextSegment();
    }
    return null;
  }
}
