package app.render;

import app.core.ByteBuffer2;
import app.core.ColorMatrix2;
import app.core.ColorMatrixEffect;
import app.core.DrColor;
import app.core.MessageFormatter;
import app.core.RasterImage;
import app.util.Strings;

public final class ChartWriter {

    /** Writes a {prefix}:rot element with lat, lon and rev; does nothing when rotParams is null. */
    public static void writeRotationParams(String prefix, ShapeStyle4 rotParams, ElementWriter w) {
        if (rotParams == null) return;
        w.startElement(MessageFormatter.format("{0}:rot", prefix));
        w.writeDouble(NamespaceUris.prefixedName(prefix, "lat"), rotParams.fillStyle.value);
        w.writeDouble(NamespaceUris.prefixedName(prefix, "lon"), rotParams.lineStyle.value);
        w.writeDouble(NamespaceUris.prefixedName(prefix, "rev"), rotParams.effectStyle.value);
        w.endElement(false);
    }

    /**
     * Applies a color tint to image data through a color matrix effect and returns the saved result.
     */
    public static byte[] applyColorTint(byte[] imageData, DrColor color) {
        var image = new RasterImage(imageData, null);
        try {
            // Replaces the RGB channels with the color's components and keeps alpha,
            // then combines that with a matrix built from the color's alpha
            var gfx = new ColorMatrixEffect();
            // Each 255 channel value is divided by 255, so red 128 becomes an offset of about
            // 0.502. The zero rows drop the source RGB entirely, so only the tint color remains.
            var colorMatrix = new float[][] {
                new float[]{0, 0, 0, 0, 0},
                new float[]{0, 0, 0, 0, 0},
                new float[]{0, 0, 0, 0, 0},
                new float[]{0, 0, 0, 1, 0},
                new float[]{color.red() / 255f, color.green() / 255f, color.blue() / 255f, 0, 1},
            };
            gfx.setMatrix(ColorMatrix2.multiply(new ColorMatrix2(colorMatrix), Strings.alphaScaleMatrix(color.alpha())));
            if (gfx != null) {
                image.applyEffect(gfx);
            }
            var buf = new ByteBuffer2(0);
            try {
                image.save(buf, 6);
                return Strings.toByteArray(buf);
            } finally {
                // This inner finally releases the buffer before the image is recycled, even when
                // save throws.
                buf.release();
            }
        } finally {
            // Recycling in finally frees the image even if the effect or save fails.
            image.recycle();
        }
    }

    /**
     * Returns the first index whose point has kind 1 and whose following point (wrapped)
     * either has kind 1 or lies inside markerBoundary; -1 if there is none.
     */
    public static int indexOfMarker(PointList segPoints, PointList markerBoundary) {
        for (int i = 0; i < segPoints.size(); i++) {
            if (segPoints.getPoint(i).kind == 1) {
                // For the last point, i + 1 equals size(), so the wrapped index lets it pair with
                // a point at the start of the list.
                TimedKey next = segPoints.getPoint(segPoints.wrapIndex(i + 1));
                if (next.kind == 1 || markerBoundary.isInside(next.millis)) {
                    return i;
                }
            }
        }
        // An empty segPoints also gives -1, since the loop never runs.
        return -1;
    }

}
