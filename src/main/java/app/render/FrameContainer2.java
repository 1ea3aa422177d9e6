/*
 * Container node for block-level children, mainly paragraph boxes, which it can append, search and
 * clone. Boxes are added at the end and may start with a text span, and the first and last box are
 * found by a child search.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.StringUtil;

public abstract class FrameContainer2 extends ParentNode<Node2> {
  public ItemList7 currentPage;
  public int depth;
  /** The paragraphs of this container, made on first use. */
  public NodeCollection2 nodeCollection;

  /**
   * Appends a new empty box after the current last child and, only when the text has a value, adds
   * a text span inside that box; null or empty text yields an empty box.
   */
  public StyledBox createChild(final String val0) {
    StyledBox v0 = new StyledBox(getDocument());
    Node2 v1 = lastChild;
    insertChild(v0, v1, true);
    boolean v7 = StringUtil.hasValue(val0);
    if (v7) {
      TextSpan v2 = new TextSpan(getDocument(), val0);
      Node2 v3 = v0.lastChild;
      v0.insertChild(v2, v3, true);
    }
    return v0;
  }

  /**
   * True only for a single child whose text matches the alternate form-feed string.
   */
  public final boolean canMerge() {
    boolean v2 = hasOnlyOneChild();
    if (v2) {
      String str = lastChild.getText();
      v2 = MessageFormatter.sameValue(str,
          ControlChars.formFeedAlt);
    }
    return v2;
  }

  public FrameContainer2(Document3 val0, int val1) {
    super(val0);
    depth = val1;
  }

  @Override
  public final Node2 cloneNode(final boolean val0,
      final PairVisitor val1) {
    FrameContainer2 v0 = (( FrameContainer2 )super.cloneNode(val0, val1));
    // The copy starts without a current page rather than sharing the source's one.
    v0.currentPage = null;
    return v0;
  }

  @Override
  public final boolean canAcceptChild(final Node2 val0) {
    return DocumentWriterHelper.isBlockLevel(val0);
  }

  /**
   * The story's section starts continuously (section start 0, key 2030), so its text flows on
   * from the page before rather than on a new one.
   */
  public final boolean isInline() {
    ParentNode parent = getParentNode();
    return parent instanceof StyleNode && ((StyleNode) parent).hasSectionProperties()
        && ((StyleNode) parent).getProperties().getRowCount() == 0;
  }

  public StyledBox firstBox() {
    return (( StyledBox )findChildAt(8, 0, false));
  }

  public StyledBox lastBox() {
    return (( StyledBox )findChildAt(8, -1, false));
  }
}
