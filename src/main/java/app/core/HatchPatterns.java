/*
 * Produces small pattern images for HatchBrush. The static block loads a mask table once, with 8
 * bytes per pattern. renderMask turns one 8-byte entry into an 8 by 8 image in the brush colors,
 * and getMask caches the encoded bytes for each pattern and color pair.
 */
package app.core;

import doc.util.Strings;
import java.util.HashMap;

public final class HatchPatterns {
    public static HashMap cache = new HashMap();
    public static Object cacheLock = new Object();
    public static byte[] maskData;

    static {
        try {
            OutputSink s = FontLoader.loadResource("Aspose.Resources.HatchMasks.dat");
            try {
                maskData = new byte[(int) s.length()];
                s.read(maskData, 0, maskData.length);
            } finally {
                s.close();
            }
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    public static byte[] renderMask(HatchBrush brush) {
        byte[] pattern = new byte[8];
        // Pattern n occupies bytes 8n to 8n+7; an index past the table makes arraycopy throw.
        System.arraycopy(maskData, brush.pattern * 8, pattern, 0, 8);
        RasterImage raster = new RasterImage(8, 8, 96.0f, 96.0f);
        try {
            for (int row = 0; row < 8; row++) {
                for (int col = 0; col < 8; col++) {
                    // Shift binds tighter than &, so this tests bit 7 - col of the row: col 0
                    // tests 0x80 and col 7 tests 0x01. Rows are flipped vertically when set.
                    int x = pattern[row] & 255 & 128 >> col;
                    raster.setPixel(col, 7 - row, x > 0 ? brush.foreground : brush.background);
                }
            }
            ByteBuffer2 sink = new ByteBuffer2(0);
            raster.save(sink, 6);
            return Strings.toByteArray(sink);
        } finally {
            raster.recycle();
        }
    }

    public static byte[] getMask(HatchBrush brush) {
        String key = MessageFormatter.format("{0}{1:X}{2:X}", brush.pattern, brush.background.value, brush.foreground.value);
        byte[] cached;
        synchronized (cacheLock) {
            cached = (byte[]) cache.get(key);
        }
        // The map is read under the lock and checked again inside it, so two threads asking for
        // the same key render it only once.
        if (cached == null) {
            synchronized (cacheLock) {
                cached = (byte[]) cache.get(key);
                if (cached == null) {
                    cached = renderMask(brush);
                    cache.put(key, cached);
                }
            }
        }
        return cached;
    }
}
