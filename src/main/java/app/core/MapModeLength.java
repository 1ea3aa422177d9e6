/*
 * Tracks a mapping mode's window and viewport extents and origins, all held as packed points, for
 * one device size (rawValue) and its x/y scales. Points pack x as float bits in the low 32 bits
 * and y as read by Strings.unpackY. The origin and extent setters store their value and then call
 * the inherited updateTransform. Modes 1–6 ignore extent changes, mode 7 keeps the viewport at the
 * window's aspect ratio, and mode 8 accepts extents as given. The use* methods derive both extents
 * from rawValue and a units factor through applyScale.
 */
package app.core;

import doc.util.Strings;

public final class MapModeLength extends MapMode {
  /**
   * Packed (1, 1), the extent for both window and viewport after construction or resetExtents.
   */
  public static long unitValue = Strings.packPoint(1.0f, 1.0f);
  public long rawValue = 0L;
  /**
   * Divisors in applyScale and the x/y ratio in adjustForMode, so zero values make those results
   * infinite or NaN.
   */
  public float scaleX = 0.0f;
  public float scaleY = 0.0f;

  public MapModeLength(
      final long rawValue,
      final float scaleX,
      final float scaleY) {
    this.rawValue = rawValue;
    this.scaleX = scaleX;
    this.scaleY = scaleY;

    mapMode = 1;
    viewportExtent = unitValue;
    windowExtent = viewportExtent;
  }

  @Override
  public final void setViewportOrigin(final long point) {
    viewportOrigin = point;
    updateTransform();
  }
  @Override
  public final void resetExtents() {
    viewportExtent = unitValue;
    windowExtent = viewportExtent;
  }
  @Override
  public final void useLoMetric() {
    applyScale(254f);
  }
  @Override
  public final void useHiMetric() {
    applyScale(2540f);
  }
  @Override
  public final void useLoEnglish() {
    applyScale(100f);
  }
  @Override
  public final void useHiEnglish() {
    applyScale(1000f);
  }
  @Override
  public final void useTwips() {
    applyScale(1440f);
  }
  @Override
  public final void setWindowOrigin(final long point) {
    windowOrigin = point;
    updateTransform();
  }
  @Override
  public final void setViewportExtent(final long point) {
    // Modes 1 through 6 keep the current extent, but the transform is still recomputed. Any mode
    // outside 1–8 throws.
    switch (mapMode) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6: {
        break;
      }
      // Extent follows the window extent's aspect ratio.
      case 7: {
        adjustForMode(point);
        break;
      }
      case 8: {
        viewportExtent = point;
        break;
      }
      default: {
        throw new IllegalStateException("Unexpected map mode.");
      }
    }
    updateTransform();
  }
  @Override
  public final void setWindowExtent(final long point) {
    switch (mapMode) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6: {
        break;
      }
      // Extent follows the window extent's aspect ratio.
      case 7: {
        // The window extent must be stored before adjustForMode runs, because that method reads it
        // to derive the ratio.
        windowExtent = point;
        adjustForMode(viewportExtent);
        break;
      }
      case 8: {
        windowExtent = point;
        break;
      }
      default: {
        throw new IllegalStateException("Unexpected map mode.");
      }
    }
    updateTransform();
  }
  // Shrinks one side of the given extent so that it keeps the window extent's
  // aspect ratio, keeping the signs of both sides.
  public final void adjustForMode(final long f) {
    // scaleSD is the window's |x/y| times scaleX/scaleY. Whichever side would overshoot is cut
    // down. For example, with a window of (100, 50) and equal scales, scaleSD is 2. A requested
    // (300, 100) has 100 * 2 = 200 < 300, so the viewport becomes (200, 100).
    final float heightSD =
        Math.abs(Float.intBitsToFloat((int) (windowExtent)) / Strings.unpackY(windowExtent));
    final float scaleSD =
        (this.scaleX / this.scaleY) * heightSD;

    if ((Math.abs(Strings.unpackY(f)) * scaleSD) <
        Math.abs(Float.intBitsToFloat((int) (f)))) {

      final float wid2 =
        MathUtil2.sign(Float.intBitsToFloat((int) (f)));

      this.viewportExtent =
          Strings.packPoint(
              (Math.abs(Strings.unpackY(f)) * wid2) * scaleSD,
              Strings.unpackY(f));
    }
    else {
      final float hei2 =
        MathUtil2.sign(Strings.unpackY(f));

      this.viewportExtent =
          Strings.packPoint(
              Float.intBitsToFloat((int) (f)),
              (Math.abs(Float.intBitsToFloat((int) (f))) * hei2) / scaleSD);
    }
  }
  /**
   * The viewport is the raw size with y negated. The window is the raw size divided by the scales
   * and multiplied by k. For example, raw (10, 20) with scales 1 and k = 254 gives viewport (10,
   * -20) and window (2540, 5080). The mode number is left unchanged, and unlike the setters this
   * does not call updateTransform.
   */
  public final void applyScale(final float k) {
    this.viewportExtent =
        Strings.packPoint(Float.intBitsToFloat((int) (rawValue)), -Strings.unpackY(rawValue));
    windowExtent = Strings.packPoint(
        (Float.intBitsToFloat((int) (rawValue)) / scaleX) * k,
        (Strings.unpackY(rawValue) / scaleY) * k);
  }
}
