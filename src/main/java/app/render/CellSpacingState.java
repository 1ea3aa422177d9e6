package app.render;

import app.core.LayoutPair;

public final class CellSpacingState {
  public boolean hasTop;
  public boolean hasBottom;
  public boolean hasLeft;
  public LayoutPair source;
  public boolean hasRight;
  // Neither line ends nor a text-body transform: paths pass through unsplit.
  public boolean basicOnly;

  /**
   * Constructs a spacing state for the optional shape and padding pair.
   *
   * @param pair padding pair to expose
   * @param shape optional shape; when null its flags stay false
   */
  public CellSpacingState(LayoutPair pair, PictureShape2 shape) {
    if (shape != null) {
      hasTop = shape.hasTextBody();
      hasBottom = shape.isReadOnly();
      // hasLeft requires both a text body and a blip id of 0.
      hasLeft = shape.hasTextBody() && shape.getBlipId() == 0;
    }
    source = pair;
    // hasRight is true when either padding value is nonzero. A null pair throws here.
    hasRight = source.primary.type != 0 ||
        source.secondary.type != 0;
    basicOnly = !hasRight && !hasTop;
  } /* CellSpacingState */
} /* class CellSpacingState */
