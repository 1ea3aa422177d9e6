/*
 * Edits a raster image in place: a separable blur on a padded copy, a slice-by-slice shear, and
 * encoding to bytes. Effects queued through getPendingRecord are applied by flushPending, which
 * blur and shear call first so they work on current pixels. Each operation swaps in a new
 * RasterImage and recycles the old one. dispose recycles the image only when dirty is set; the
 * byte-array constructor and every edit set it, but the RasterImage constructor does not.
 */
package app.core;

import doc.util.Strings;

public final class ImageProcessor {
    public RasterImage image;
    public boolean dirty;
    /**
     * Effects queued but not yet applied; null when none are pending.
     */
    public ImageEffect pendingRecord;

    public ImageProcessor(byte[] data) {
        image = new RasterImage(data, null);
        dirty = true;
    }

    public final byte[] toBytes() {
        ByteBuffer2 sink = new ByteBuffer2(0);
        try {
            image.save(sink, 6);
            return Strings.toByteArray(sink);
        } finally {
            sink.close();
        }
    }

    public final void dispose() {
        if (image != null && dirty) {
            image.recycle();
            image = null;
        }
    }

    public final void applyBlur(int radius, boolean crop, DrColor fillColor) {
        // A radius of 0 or 1 leaves the image unchanged.
        if (radius <= 1) {
            return;
        }
        flushPending();
        int origWidth = image.getWidth();
        int origHeight = image.getHeight();
        Bounds origBounds = new Bounds(0, 0, image.getWidth(), image.getHeight());
        Bounds drawBounds = new Bounds(radius, radius, origBounds.width, origBounds.height);
        // Pads each side by radius: a 10 by 10 image with radius 3 becomes 16 by 16, filled with
        // fillColor, with the original drawn at (3, 3).
        RasterImage expanded = new RasterImage(image.getWidth() + radius * 2, image.getHeight() + radius * 2, 96.0f, 96.0f);
        CanvasRenderer g = new CanvasRenderer(expanded);
        try {
            g.fillRect(fillColor, expanded.getWidth(), expanded.getHeight());
        } finally {
            g.releaseCanvas();
        }
        try {
            Strings.drawScaled(image.bitmap, origBounds, expanded.bitmap, drawBounds);
        } finally {
            image.recycle();
        }
        image = expanded;
        // The cache supplies per-tap lookup values in products and weights in squares; each output
        // is the sum of looked-up values divided by the sum of the weights actually used.
        LookupTableCache cache = new LookupTableCache(radius);
        RasterImage src = image;
        int width = src.getWidth();
        int size = width * src.getHeight();
        int[] r = new int[size];
        int[] g2 = new int[size];
        int[] b = new int[size];
        int[] a = new int[size];
        int[] tr = new int[size];
        int[] tg = new int[size];
        int[] tb = new int[size];
        int[] ta = new int[size];
        int i = 0;
        // Split the pixels into one array per channel
        for (int row = 0; row < src.getHeight(); row++) {
            for (int col = 0; col < src.getWidth(); col++) {
                int pixel = src.getPixel(col, row);
                // The array named r holds bits 0 to 7 and b holds bits 16 to 23; the names cross
                // again when summing and packing, so each channel ends at the bit position it came
                // from.
                r[i] = (pixel >> 0) & 0xFF;
                g2[i] = (pixel >> 8) & 0xFF;
                b[i] = (pixel >> 16) & 0xFF;
                a[i] = (pixel >> 24) & 0xFF;
                i++;
            }
        }
        // Horizontal pass
        int rowOffset = 0;
        int index = 0;
        for (int row = 0; row < src.getHeight(); row++) {
            for (int col = 0; col < src.getWidth(); col++) {
                // Taps start size pixels left of the current one; only taps inside the same row
                // count, and dividing by the weightSum of those taps keeps edge pixels normalized.
                int pos = index - cache.size;
                int sumR = 0, sumG = 0, sumB = 0, sumA = 0, weightSum = 0;

                for (int k = 0; k < cache.squares.length; k++) {
                    if (pos >= rowOffset && pos < rowOffset + src.getWidth()) {
                        sumB += cache.products[k][r[pos]];
                        sumG += cache.products[k][g2[pos]];
                        sumR += cache.products[k][b[pos]];
                        sumA += cache.products[k][a[pos]];
                        weightSum += cache.squares[k];
                    }
                    pos++;
                }

                tr[index] = sumB / weightSum;
                tg[index] = sumG / weightSum;
                tb[index] = sumR / weightSum;
                ta[index] = sumA / weightSum;
                index++;
            }
            rowOffset += src.getWidth();
        }

        // Vertical pass, written straight back into the bitmap
        for (int row = 0; row < src.getHeight(); row++) {
            // The column pass starts size rows above the current row; rows outside the image are
            // skipped the same way.
            int y = row - cache.size;
            int rowOffset1 = src.getWidth() * y;

            for (int x = 0; x < src.getWidth(); x++) {
                int pos = rowOffset1 + x;
                int targetY = y;
                int sumR = 0, sumG = 0, sumB = 0, sumA = 0, weightSum = 0;

                for (int k = 0; k < cache.squares.length; k++) {
                    if (targetY >= 0 && targetY < src.getHeight()) {
                        sumB += cache.products[k][tr[pos]];
                        sumG += cache.products[k][tg[pos]];
                        sumR += cache.products[k][tb[pos]];
                        sumA += cache.products[k][ta[pos]];
                        weightSum += cache.squares[k];
                    }
                    pos += src.getWidth();
                    targetY++;
                }

                int finalA = sumA / weightSum;
                int finalR = sumR / weightSum;
                int finalG = sumG / weightSum;
                int finalB = sumB / weightSum;

                // The averages are clamped and packed as ARGB, with alpha in the top byte.
                int argb = (DrColor.clampChannel(finalA) & 0xFF) << 24
                        | (DrColor.clampChannel(finalR) & 0xFF) << 16
                        | (DrColor.clampChannel(finalG) & 0xFF) << 8
                        | (DrColor.clampChannel(finalB) & 0xFF) << 0;
                src.bitmap.setPixel(x, row, argb);
            }
        }
        if (crop) {
            // Cropping at (radius, radius) with the original size keeps only the area of the
            // source image.
            Bounds cropBounds = new Bounds(radius, radius, origWidth, origHeight);
            RasterImage cropped = image.copyRegion(cropBounds);
            image.recycle();
            image = cropped;
        }
        dirty = true;
    }

    public final void drawSlice(Bounds bounds, Bounds bounds2, int offset, RasterImage buff) {
        // Copies bounds2 into a scratch image, applies an adjustment built from offset, then
        // copies only the bounds area into buff.
        RasterImage tmp = new RasterImage(image.getWidth(), image.getHeight(), 96.0f, 96.0f);
        try {
            Strings.drawScaled(image.bitmap, bounds2, tmp.bitmap, bounds2);
            ImageEffect tran = new ImageEffect();
            tran.add(Strings.createAdjustment(offset));
            tmp.bitmap = RasterImage.applyTransform(tmp.bitmap, tran);
            Strings.drawScaled(tmp.bitmap, bounds, buff.bitmap, bounds);
        } finally {
            tmp.recycle();
        }
    }

    public final void shear(int x1, int x2) {
        flushPending();
        Bounds srcBounds = new Bounds(0, 0, image.getWidth(), image.getHeight());
        RasterImage tmp = new RasterImage(image.getWidth(), image.getHeight(), 96.0f, 96.0f);
        // Height 100 with x1 = 20 and x2 = 0 gives 20 slices of 5 rows and step 1, so slice i gets
        // offset i, from 0 at the top to 19.
        int sliceCount = Math.min(Math.abs(x1 - x2), image.getHeight());
        float step = x1 - x2;
        step /= sliceCount;
        int h = (int) MathUtil2.ceil((double) image.getHeight() / sliceCount);
        int rest = 0;
        try {
            for (int i = 0; i < sliceCount; i++, rest += h) {
                Bounds bounds2 = new Bounds(0, rest, image.getWidth(), h);
                drawSlice(bounds2, srcBounds, (int) (step * i) + x2, tmp);
            }
            if (rest < image.getHeight()) {
                Bounds bounds2 = new Bounds(0, rest, image.getWidth(), image.getHeight() - rest);
                drawSlice(bounds2, srcBounds, x2 + (int) (sliceCount * step), tmp);
            }
        } finally {
            image.recycle();
        }
        image = tmp;
        dirty = true;
    }

    /**
     * dirty stays false here, so dispose does not recycle this image.
     */
    public ImageProcessor(RasterImage source) {
        image = source;
    }

    public final ImageEffect getPendingRecord() {
        if (pendingRecord == null) {
            pendingRecord = new ImageEffect();
        }
        return pendingRecord;
    }

    /**
     * Fails once dispose has cleared image; otherwise applies all queued effects in one call and
     * clears the queue.
     */
    public final void flushPending() {
        if (image == null) {
            throw new IllegalStateException("Disposed object: ImageProcessor");
        }
        if (pendingRecord == null) {
            return;
        }
        image.applyEffect(pendingRecord);
        pendingRecord = null;
    }

    public final void blur(int radius) {
        // Fills the margin with DrColor(1, 255, 255, 255) and crops back to the original size.
        applyBlur(radius, true, new DrColor(1, 255, 255, 255));
    }
}
