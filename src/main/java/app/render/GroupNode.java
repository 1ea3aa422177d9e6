/*
 * Visits this group, then wraps each row member of its element in a RowLayoutItem that shares the
 * element's start time and one common height, and finally calls onEnd.
 */
package app.render;

import java.util.ArrayList;

public final class GroupNode extends LayoutItem {
  public int cachedValue;

  public GroupNode(LayoutNode layoutPart) {
    super(layoutPart);
    this.cachedValue = Integer.MIN_VALUE;
  }

  @Override
  public final void accept(NodeVisitor2 visitor) {
    Node4 parent = (Node4) this.element;
    visitor.visit(this);

    for (Node4 child : (ArrayList<Node4>) parent.collectRowMembers()) {
      long timelineStart = this.element.getStartTime();
      // Integer.MIN_VALUE marks the height as not yet computed, so the largest child extent is
      // computed once and reused by later calls.
      if (this.cachedValue == Integer.MIN_VALUE) this.cachedValue = Node4.maxChildExtent((Node4) this.element);
      int height = this.cachedValue;
      new RowLayoutItem(child, timelineStart, height).accept(visitor);
    }

    visitor.onEnd();
  }
}
