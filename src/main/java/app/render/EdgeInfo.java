package app.render;

public final class EdgeInfo {
  public Span3 first;
  public Span3 second;
  public int index;
  public AbstractLayoutNode link;

  /**
   * The arguments run left, index, right. The link starts null until set later.
   */
  public EdgeInfo(Span3 left, int index, Span3 right) {
    this.first = left;
    this.index = index;
    this.second = right;
    this.link = null;
  }
}
