package app.render;

/**
 * The fields are independent; nothing keeps width equal to right minus left, or height to bottom
 * minus top.
 */
public final class LayoutMetrics {
  public long left;
  public long top;
  public long right;
  public long bottom;
  public long width;
  public long height;
  public boolean visible;
}
