/*
 * Builds a masked bitmap layer from a container. The container is split at 32768 and its first
 * part is rendered as a base image. A second image of the same part is made, either as a scaled,
 * black-tinted render or as a blurred red shadow render from encodeJpeg. blendImages then uses
 * that second image's alpha to lower the base image's alpha. The result becomes a LayerNode placed
 * at the part's computed bounds, followed by the split's remainder when there is one, and the
 * options value drives both the scale and the blur radius.
 */
package app.render;

import app.core.BitmapPixels;
import app.core.Bounds;
import app.core.ByteBuffer2;
import app.core.CloneableDictionary;
import app.core.ColorRange;
import app.core.DrColor;
import app.core.ImageProcessor;
import app.core.LayerNode;
import app.core.MathUtil;
import app.core.RasterImage;
import app.core.Rect2;
import doc.util.Strings;

public final class BitmapExporter extends ImageRendererBase {
    /**
     * Its value feeds scaleToPixels in transform and encodeJpeg, and it is the scale handed to
     * LayoutStackBuilder.
     */
    public DoubleValue options;

    /**
     * Returns image1 re-encoded with its alpha limited by image2's alpha, after image2 is
     * stretched to image1's size; with linearScaling the mask alpha is inverted first. Every
     * RasterImage made here is recycled in a finally block, even when a step throws.
     */
    public static byte[] blendImages(byte[] image1, byte[] image2, boolean linearScaling) {
        RasterImage bitmap1 = new RasterImage(image1, null);

        byte[] result;
        try {
            RasterImage bitmap3 = new RasterImage(bitmap1.getWidth(), bitmap1.getHeight(), 96.0F, 96.0F);

            try {
                RasterImage bitmap2 = new RasterImage(image2, null);

                try {
                    Bounds r2 = new Bounds(0, 0, bitmap2.getWidth(), bitmap2.getHeight());
                    Bounds r3 = new Bounds(0, 0, bitmap3.getWidth(), bitmap3.getHeight());
                    Strings.drawScaled(bitmap2.bitmap, r2, bitmap3.bitmap, r3);
                } finally {
                    bitmap2.recycle();
                }

                BitmapPixels smask = bitmap3.toWrapper();
                BitmapPixels pixels = bitmap1.toWrapper();

                // lower each pixel's alpha to the mask's alpha where the mask is more transparent
                for (int i = 0; i < smask.pixels.length; ++i) {
                    // Example: mask alpha 100 gives a limit of 100, or 155 with linearScaling; a
                    // pixel of alpha 200 is lowered to that limit, while one of alpha 80 is left
                    // as it is.
                    int a = linearScaling ? 255 - smask.alpha(i) : smask.alpha(i);
                    if (pixels.alpha(i) > a) {
                        // The mask keeps the pixel's low 24 colour bits and replaces only the top
                        // alpha byte.
                        pixels.pixels[i] = a << 24 | pixels.pixels[i] & 16777215;
                    }
                }

                smask.writeBack();
                // The changed pixels must be written back before bitmap1 is saved below, or the
                // saved bytes would keep the old alpha.
                pixels.writeBack();
            } finally {
                bitmap3.recycle();
            }

            ByteBuffer2 stream = new ByteBuffer2(0);

            try {
                bitmap1.save(stream, 6);
                result = Strings.toByteArray(stream);
            } finally {
                stream.close();
            }
        } finally {
            bitmap1.recycle();
        }

        return result;
    }

    @Override
    public final CloneableDictionary transform(CloneableDictionary container) {
        // Only elements[0] is rendered; elements[1] may be null and is then left out of the
        // result.
        CloneableDictionary[] elements = TreeSplitter.splitAt(container, 32768);
        byte[] baseIm = this.toBytesAtScale(elements[0], 200.0F, DrColor.transparent);
        CloneableDictionary first = elements[0];

        byte[] image;
        DrawContext context = this.renderContext;
        // A visible context uses a scaled, black-tinted render as the mask; otherwise the mask is
        // the blurred shadow from encodeJpeg, at 48 dpi when the context index is 0 and at 96 dpi
        // otherwise.
        if (context.visible) {
            byte[] baseIm2 = this.toBytes(first);
            int scale = this.scaleToPixels(this.options.value);
            byte[] scaled = ChartWriter.scaleImageBytes(baseIm2, scale, this.isZeroResolution());
            DrColor drC = DrColor.black;
            image = ChartWriter.applyColorTint(scaled, drC);
        } else {
            float dpi = context.getIndex() == 0 ? 48.0F : 96.0F;
            image = this.encodeJpeg(first, dpi);
        }

        // The base render keeps its colours; only its alpha is limited by the mask image.
        byte[] blendedImage = blendImages(baseIm, image, false);
        Rect2 bounds = this.getCache().computeBounds(elements[0]);
        LayerNode layer = new LayerNode(bounds.getLocation(), bounds.getSize(), blendedImage);

        CloneableDictionary result = new CloneableDictionary();
        result.add(layer);
        if (elements[1] != null) {
            result.add(elements[1]);
        }

        return result;
    }

    /**
     * Renders the top layer that LayoutStackBuilder produces in red, filters the pixels with
     * ColorRange(red, 0) and blurs them. The radius is scaled by dpi / 96, so at 48 dpi it comes
     * from half the options value. If that radius is 2 or less and dpi is not 96, the method falls
     * back to the full value and renders at 96 dpi instead.
     */
    public final byte[] encodeJpeg(CloneableDictionary root, float dpi) {
        float scale = (float) this.options.value;
        LayoutStackBuilder shadowVisitor = new LayoutStackBuilder(scale);
        root.accept(shadowVisitor);
        CloneableDictionary shadow = shadowVisitor.peekLayer();
        double dpiRatio = dpi / 96.0F;
        int blurRadius = this.scaleToPixels(this.options.value * dpiRatio);
        if (blurRadius <= 2 && !MathUtil.isEqualDouble(dpi, 96.0D)) {
            blurRadius = this.scaleToPixels(this.options.value);
            dpi = 96.0F;
        }

        byte[] ashImage = this.toBytesAtScale(shadow, dpi, DrColor.red);
        RasterImage ash = new RasterImage(ashImage, null);

        try {
            ash.filterPixels(new ColorRange(DrColor.red, 0));
            ImageProcessor filter = new ImageProcessor(ash);
            filter.blur(blurRadius);
            return filter.toBytes();
        } finally {
            ash.recycle();
        }
    }

    public BitmapExporter(DoubleValue resolution, DrawContext renderContext) {
        super(renderContext);
        this.options = resolution;
    }
}
