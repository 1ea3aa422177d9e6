package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.ByteArrayOutputStream;

/**
 * The images that texture brushes paint with, as an SVG pattern takes them.
 */
public final class TextureImages {
    private TextureImages() {
    }

    /**
     * The brush's image, cut to its source rectangle when it has one (as PNG); an image the
     * platform cannot decode, such as a metafile, is given as it is.
     */
    public static byte[] toImage(ImageShape texture) {
        byte[] data = texture.imageData;
        Rect2 crop = texture.sourceRect;
        if (crop == null || crop.isEmpty()) {
            return data;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return data;
        }
        int x = Math.max(0, Math.min(bitmap.getWidth() - 1, Math.round(crop.x)));
        int y = Math.max(0, Math.min(bitmap.getHeight() - 1, Math.round(crop.y)));
        int width = Math.max(1, Math.min(bitmap.getWidth() - x, Math.round(crop.width)));
        int height = Math.max(1, Math.min(bitmap.getHeight() - y, Math.round(crop.height)));
        Bitmap part = Bitmap.createBitmap(bitmap, x, y, width, height);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        part.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
