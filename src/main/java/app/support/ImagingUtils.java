package app.support;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import app.core.Bounds;
import app.core.ColorMatrix2;

/**
 * Pixel helpers for the image effects: copying a region of one bitmap onto another, and the colour
 * matrix that makes an image partly transparent.
 */
public final class ImagingUtils {

    /**
     * Draws the part of source inside sourceRect over target, scaled into targetRect. Pixels of
     * target that source covers are blended with the usual source-over rule, so a transparent
     * source leaves them as they are.
     */
    public static void blit(Bitmap source, Bounds sourceRect, Bitmap target, Bounds targetRect) {
        Canvas canvas = new Canvas(target);
        canvas.drawBitmap(source,
                new Rect(sourceRect.x, sourceRect.y, sourceRect.x + sourceRect.width, sourceRect.y + sourceRect.height),
                new Rect(targetRect.x, targetRect.y, targetRect.x + targetRect.width, targetRect.y + targetRect.height),
                null);
    }

    /**
     * An identity colour matrix whose alpha is scaled to the given percent of the original.
     */
    public static ColorMatrix2 createMatrix(int alphaPercent) {
        ColorMatrix2 matrix = new ColorMatrix2(true);
        matrix.values[3][3] = alphaPercent / 100.0f;
        return matrix;
    }
}
