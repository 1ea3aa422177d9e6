package app.render;

public final class ListLabelPair {
  public Footer label;
  public BoxPadding style;

  /**
   * Stores a paragraph together with its padding.
   */
  public ListLabelPair(Footer bullet, BoxPadding defaults) {
    // Either argument may be null, because nothing is checked here.
    label = bullet;
    style = defaults;
  } /* ListLabelPair */
}
