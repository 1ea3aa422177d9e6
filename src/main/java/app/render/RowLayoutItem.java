package app.render;

/**
 * A row item whose positions are in thousandths, measured relative to a packed X/Y offset.
 */
public final class RowLayoutItem extends LayoutItem {
  public long packedOffset = 0L;

  public int kind;

  public static void emitFragment(NodeVisitor2 visitor, PositionedNode node) {
    // Null or empty fragments emit nothing. The line box's cached position is set before its own
    // item is visited.
    if (node != null && !node.isEmpty()) {
      node.getLineBox().cachedY = node.getTop();
      node.getLineBox().cachedX = node.getLeft2();
      visitor.visit(new LayoutItem(node.getLineBox()));
      LayoutItem.walkElements(visitor, node.getLineBox().fontState);
      visitor.onEnd();
      LayoutItem item = new LayoutItem(node);
      float top = item.getY();
      item.setY(node.getLineBox().getHeight() / 1000.0F + top);
      visitor.visit(item);
      LayoutItem.walkElements(visitor, node.firstChild);
      visitor.onEnd();
    } 
  }

  @Override
  public final void accept(NodeVisitor2 visitor) {
    Node4 cell = (Node4) this.element;
    visitor.visit2(this);
    LayoutItem.walkElements(visitor, cell.firstChild);
    emitFragment(visitor, cell.topEdge);
    emitFragment(visitor, cell.bottomEdge);
    visitor.visit(this);
  }

  /**
   * Returns Integer.MIN_VALUE when the cell has no offset: it starts its row, is empty, or its
   * parent style is not visible.
   */
  public final int getLineX() {
    Node4 cell = (Node4) this.element;
    if (!cell.isRowStart() && !cell.isEmpty() && ((LayoutParams)((PageGridRow)cell.parent).style).keepLines) {
      int x = getOffsetX();
      // Half of this cell's column width; integer division drops the odd unit.
      int half = ((LayoutParams)((PageGridRow)cell.parent).style).tabPositions[((Node4) cell.prevSibling).indexInRow()] / 2;
      // Flexible cells measure from their right edge plus half the gap, others from X minus
      // half. For x 1000 and half 200 that gives 800.
      if (cell.isFlexible())
        return this.element.getWidth() + x + half; 
      return x - half;
    } 
    return Integer.MIN_VALUE;
  }

  public RowLayoutItem(LayoutNode part, long packedOffset, int kind) {
    super(part);
    this.packedOffset = packedOffset;
    this.kind = kind;
  }

  // Младшие 32 бита смещения относятся к Y, старшие — к X.
  @Override
  public final float getY() {
    // For example, an element Y of 15000 with an offset of 2500 gives 12.5.
    return (this.element.getTop() - (int)this.packedOffset) / 1000.0F;
  }

  @Override
  public final float getX() {
    return getOffsetX() / 1000.0F;
  }

  public final int getOffsetY() {
    return this.element.getTop() - (int)this.packedOffset;
  }

  public final int getOffsetX() {
    return this.element.getLeft2() - (int)(this.packedOffset >> 32);
  }
}
