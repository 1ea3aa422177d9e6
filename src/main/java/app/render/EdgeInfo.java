package app.render;

public final class EdgeInfo {
  public Span3 current;
  public Span3 position;
  public int type;
  public AbstractLayoutNode story;


  /**
   * The arguments run current, story type, position. The story starts null until set later.
   */
  public EdgeInfo(Span3 left, int index, Span3 right) {
    this.current = left;
    this.type = index;
    this.position = right;
    this.story = null;
  }
}
