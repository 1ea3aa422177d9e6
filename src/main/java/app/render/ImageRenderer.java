/*
 * Renders a drawing tree to encoded image bytes. The tree is copied and scaled, its bounds are
 * measured, and it is drawn onto a raster sized from those bounds at the given resolution, which
 * is then saved to a byte array.
 */
package app.render;

import doc.util.Strings;
import app.core.AffineTransform;
import app.core.BoundsCalculator;
import app.core.ByteBuffer2;
import app.core.CanvasRenderer;
import app.core.CanvasRenderer2;
import app.core.CloneableDictionary;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.RasterImage;
import app.core.Rect2;
import app.core.ResourceProvider;
import app.core.ScaleBase;

public final class ImageRenderer
{
  public static BoundsCalculator layoutEngine;

  public static byte[] render(CloneableDictionary dictionary, float resolution, DrColor background, int scaleMode, ResourceProvider resources)
  {
    // Scaling and translation below apply to the result of copy, not to the tree the caller
    // passed.
    dictionary = (CloneableDictionary)dictionary.copy();
    ScaleBase scaler = new ScaleBase();
    scaler.applyScale = true;
    scaler.setScaleRatio(dictionary, scaleMode, 1);
    Rect2 bounds = layoutEngine.computeBounds(dictionary);
    // Pixel size comes from the bounds in points and the resolution, so a larger resolution gives
    // a larger raster for the same content.
    int width = DateParseHelper.pixelsFromPoints((double)bounds.width, (double)resolution);
    int height = DateParseHelper.pixelsFromPoints((double)bounds.height, (double)resolution);
    if (dictionary.parent == null)
       dictionary.parent = new AffineTransform();

    // Shifts the content so the top-left corner of the bounds lands at the image origin; without
    // it, content with non-zero offsets would fall outside the raster.
    dictionary.parent.translate(-bounds.left, -bounds.top, 1);
    RasterImage image = new RasterImage(width, height, resolution, resolution);

    byte[] result;
    try {
      CanvasRenderer canvas = new CanvasRenderer(image);

      // Each resource is released in its own finally block even when drawing or saving throws.
      try {
        canvas.fillRect(background, image.getWidth(), image.getHeight());
        (new CanvasRenderer2(resources)).renderTree(dictionary, canvas.getScaledCanvas());
      } finally {
        canvas.releaseCanvas();
      }

      ByteBuffer2 stream = new ByteBuffer2(0);

      try {
        image.save(stream, 6);
        result = Strings.readAll(stream);
      } finally {
        stream.close();
      }
    } finally {
      image.recycle();
    }

    return result;
  }

  static {
    layoutEngine = new BoundsCalculator();
  }
}
