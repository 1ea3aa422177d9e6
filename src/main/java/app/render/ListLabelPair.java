package app.render;

public final class ListLabelPair {
  public StyledBox label;
  public BoxPadding style;

  /**
   * Stores a paragraph together with its padding.
   */
  public ListLabelPair(StyledBox bullet, BoxPadding defaults) {
    // Either argument may be null, because nothing is checked here.
    label = bullet;
    style = defaults;
  } /* ListLabelPair */
}
