package app.render;

import app.core.Rect2;

/**
 * Holder of frame layout values; every field starts at zero, false or null.
 */
public final class FrameSettings {

  public float offsetX;

  public float offsetY;

  public float width;

  public float height;

  public int alignment;

  public boolean locked;

  public int colorMode;

  public float scale;

  public boolean flipped;

  public float rotation;

  public float cropLeft;

  public float cropTop;

  public float cropRight;

  public Rect2 borderStyle;

  public int depth;

  /**
   * The marker argument is ignored and no field is set.
   */
  public FrameSettings(byte marker) {
  }

  public float getWidth() {
    return width;
  }

  public float getHeight() {
    return height;
  }

  /** Half the width: the horizontal centre measured from the left edge. */
  public float getHalfWidth() {
    return width / 2f;
  }

  /** Half the height: the vertical centre measured from the top edge. */
  public float getHalfHeight() {
    return height / 2f;
  }

  public float getRightEdge() {
    return offsetX + width;
  }

  public float getBottomEdge() {
    return offsetY + height;
  }

}
