/*
 * Mutable layout node with position, size, margins, zoom, flag bits, grid row, column and spans,
 * and links to its parent, first and last child, siblings, owner and linked node.
 */
package app.render;

public final class LayoutNode6 {
  public long posX;
  public long posY;
  public long sizeX;
  public long sizeY;
  public long marginLeft;
  public long marginTop;
  public double zoomFactor;
  public long flagBits;
  public int rowIndex;
  public int columnIndex;
  public int rowSpan;
  public int colSpan;
  public int depth;
  public int order;
  public LayoutNode6 parentNode;
  public LayoutNode6 firstChild;
  public LayoutNode6 lastChild;
  public LayoutNode6 prevSibling;
  public LayoutNode6 nextSibling;
  public LayoutNode6 ownerNode;
  public LayoutNode6 linkedNode;
}
