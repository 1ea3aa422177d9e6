/*
 * Lays out a shape's text across a chain of boxes linked through linkedTo. The cursor box is the
 * start of the chain, and its children are kept in a FlowPart that receives first- and last-node
 * changes. applyOffsets brings the child list to one node per box in the chain. It then writes
 * packed sizes onto the children, marks any changed ones dirty, and runs the layout loop.
 */
package app.render;

import app.core.DateParseHelper;
import doc.util.Strings;

public final class TextRunLayout extends AbstractLayoutNode {
  public LayoutBox4 cursor;
  // Keeps the first and last layer nodes, which are linked into this node.
  public FlowPart layout;

  public TextRunLayout(LayoutBox4 cursor) {
    super(cursor.getContext());
    this.cursor = cursor;
    this.layout = new FlowPart(cursor.getContext(), 5);
  }

  @Override
  public final LayoutNode getFirstChild() { return this.layout == null ? null : this.layout.getFirstChild(); }

  @Override
  public final LayoutNode getLastChild() { return this.layout == null ? null : this.layout.getLastChild(); }

  @Override
  public final void onFirstNodeChanged(LayoutNode newChild) { this.layout.onFirstNodeChanged(newChild); }

  @Override
  public final void onLastNodeChanged(LayoutNode newChild) { this.layout.onLastNodeChanged(newChild); }

  @Override
  public final int getElementKind() { return 5; }

  /**
   * The layer that stands for the shape whose text this lays out.
   */
  @Override
  public final LayoutNode getOwnerNode() { return this.cursor.getShapeLayer(); }

  /**
   * Asking this node for an adapter always throws.
   */
  @Override
  public final ParentNode2 getAdapter(LayoutNode node) { throw new IllegalStateException(); }

  /**
   * Never allows a break inside this node.
   */
  @Override
  public final boolean allowsBreak() { return false; }

  /**
   * Walks the linkedTo chain of boxes against sibling nodes, moving through nextSibling. Missing
   * nodes are inserted, surplus ones are unlinked, then packed sizes are applied.
   */
  public final void applyOffsets(long[] layoutInfos) {
    LayoutBox4 box = this.cursor;
    // Children are expected to be StyleResolver nodes; another kind fails the cast.
    StyleResolver layoutNode = (StyleResolver) this.getFirstChild();

    int index = 0;

    // With no children yet, the cursor box's shape layer becomes the first child.
    if (layoutNode == null) {
      this.insertNode(null, null, layoutNode = box.getShapeLayer(), false);
    }

    box.getShapeLayer();
    while (true) {
      LayoutBox4 linked = box.linkedTo;
      // Nodes already present are kept; a node is added only where the chain runs past the last
      // sibling. For example, a chain cursor→B→C with one child adds B's layer, then C's, then
      // stops at C.
      if (linked != null && layoutNode.nextSibling == null) {
        this.insertNode(layoutNode, null, linked.getShapeLayer(), false);
      } else if (box.linkedTo == null) {
        // The chain has ended, so every node after the current one is removed, leaving one node
        // per box.
        while (layoutNode.nextSibling != null) {
          this.unlink(layoutNode.nextSibling);
        }

        LayoutNode child = this.getFirstChild();
        // The walk stops at whichever ends first. Extra entries are ignored, and children without
        // an entry keep their sizes.
        while (index < layoutInfos.length && child != null) {
          // Each entry packs width as a float in its low 32 bits and height through
          // Strings.unpackSecond. Both are converted with toMilliseconds before comparing.
          int width = DateParseHelper.toMilliseconds(Float.intBitsToFloat((int) layoutInfos[index]));
          int height = DateParseHelper.toMilliseconds(Strings.unpackSecond(layoutInfos[index]));
          // Only a child whose size actually changes is updated and marked dirty, along with this
          // node.
          if (width != child.getWidth() || height != child.getHeight2()) {
            child.setWidth(width);
            child.setHeight2(height);
            child.markDirty(5);
            this.markDirty();
          }

          child = child.nextSibling;
          index++;
        }
        runLayoutLoop();
        return;
      }

      box.linkedTo.getShapeLayer();
      box = box.linkedTo;
      // The box and the node advance together, so the node at each step lines up with its box in
      // the chain.
      layoutNode = (StyleResolver) layoutNode.nextSibling;
    }
  }
}
