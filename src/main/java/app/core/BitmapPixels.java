/*
 * Copies a Bitmap's pixels into an int array of packed ARGB values, reads or sets the channels of
 * one pixel by array index, and copies the array back with writeBack. Edits show in the bitmap
 * only after writeBack is called.
 */
package app.core;

import android.graphics.Bitmap;

public final class BitmapPixels {
    public int[] pixels;
    final public Bitmap bitmap;

    public BitmapPixels(Bitmap bitmap) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        pixels = new int[width * height];
        // Rows are stored with a stride of width, so pixel (x, y) sits at index y * width + x.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        this.bitmap = bitmap;
    }

    public final void writeBack() {
        bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    public final void setArgb(int i, int alpha, int r, int g, int b) {
        pixels[i] = (alpha << 24) | (r & 255) << 16 | (g & 255) << 8 | b & 255;
    }

    public final int red(int i) {
        return (pixels[i] >> 16) & 255;
    }

    public final int green(int i) {
        return (pixels[i] >> 8) & 255;
    }

    public final int blue(int i) {
        return pixels[i] & 255;
    }

    public final int alpha(int i) {
        return (pixels[i] >>> 24);
    }
}
