package app.render;

/**
 * The segment of a line that holds a tab (span kind 12803). ParagraphRenderer draws its leader
 * across the segment's width.
 */
public final class PathNode2 extends TextSegment {
  public PathNode2(LayoutNode layoutPart, String text) {
    super(layoutPart, text);
  }

  @Override
  public final void apply(NodeVisitor2 visitor) {
    visitor.visit(this);
  }
}
