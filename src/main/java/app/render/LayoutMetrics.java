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
  // Values of a MOBI header that the e-book reader keeps: its length, where the book's full name
  // stands and how long it is, and the record of the first image.
  public long headerLength;
  public long fullNameOffset;
  public long fullNameLength;
  public long firstImageIndex;
}
