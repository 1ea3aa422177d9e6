/*
 * A drawing element of node type 17 that a visitor handles in two steps: a pre-visit through
 * acceptVisitorResult and a post-visit through visitAction. Which children it takes depends on its
 * own kind and the kinds of parent elements.
 */
package app.render;

/**
 * Drawing element of node type 17.
 */
public class Anchor2 extends DrawingElement {

  @Override
  public final int acceptVisitorResult(NodeVisitor4 writer) {
    return writer.visitAnchorPre(this); // pre
  }

  @Override
  public final boolean supportsChildren() {
    // Only inline elements whose kind is not 1 report that they take children.
    return isInline() && kind != 1;
  }

  @Override
  public int getNodeType() {
    return 17;
  }

  public Anchor2(final Document3 parent) {
    super(parent, (byte) 1);
    setLevel(-1);
  }


  @Override
  public final boolean canAcceptChild(Node2 node) {
    BaseElement that = ((DrawingElement)node).parentElement;
    // For kinds other than 1, a kind-12 parent on either side decides by parent kind alone.
    // Otherwise only node types 17 and 18 are accepted.
    if (kind != 1 && (parentElement.getKind() ==
       12 || that.getKind() ==
       12)) {
      if (that.getKind() == 12) {
        return parentElement.getKind() == 9 ||
           parentElement.getKind() ==
           3 ||
           parentElement.getKind() ==
           6;
      }
      return that.getKind() == 6 ||
         that.getKind() ==
         7;
    }
    int nodeType = node.getNodeType();
    return nodeType == 17 ||
       nodeType == 18;
  } /* canAcceptChild */

  public Anchor2(final Document3 parent,
                        final byte kind) {
    super(parent, kind);
    setLevel(-1);
  }

  @Override
  public final int visitAction(final NodeVisitor4 writer) {
    return writer.visitAnchorPost(this); // post
  }

  @Override
  public boolean accept(final NodeVisitor4 writer) {
    return acceptVisitor(writer);
  }
}
