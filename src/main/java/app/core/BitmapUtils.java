/*
 * Re-encodes an image stream by loading it into a RasterImage and saving it to an in-memory
 * buffer, and falls back to the raw stream bytes when that yields nothing. It also reports
 * per-channel bit depths for Android bitmap configurations and wraps a bitmap in a Canvas.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import doc.util.Strings;
import lombok.SneakyThrows;

public class BitmapUtils
{
    @SneakyThrows
    public static byte[] readBytesOrRaw(OutputSink input, long packedValues)
    {
            // Requires both floats packed in the long to be nonzero: the high one is read through
            // Strings.highFloat, and the low 32 bits are reinterpreted as a float. This check runs
            // only when assertions are enabled.
            assert Strings.highFloat(packedValues) != 0.0f && Float.intBitsToFloat((int) packedValues) != 0.0f;

            RasterImage image = null;
            ByteBuffer2 buffer = null;
            byte[] result = null;
            // Any exception while decoding or saving is swallowed, so result stays null and the
            // raw fallback below applies.
            try
            {
                image = new RasterImage(input);
                buffer = new ByteBuffer2(0);
                image.save(buffer, 6);
	            result = Strings.readAll(buffer);
            }
            catch (Exception e)
            { }
            finally 
            {
                // Recycling and closing run whether or not the save succeeded, and a failure while
                // closing the buffer is ignored.
                if(image != null) image.recycle();
                try { if (buffer != null) buffer.close(); }
                catch (Exception e)
                { }
            }

            return (result == null || result.length <= 0) ? Strings.readAll(input) : result;
    }

    /**
     * Returns one entry per channel: RGB_565 gives {5, 6, 5}, a total of 16 bits. Any
     * configuration not listed gets {8, 8, 8}.
     */
    public static int[] bitsPerChannel(Bitmap b) {
        switch (b.getConfig()) {
            case ARGB_8888:
                return new int[] {8, 8, 8, 8};
            case ALPHA_8:
                return new int[] {8};
            case RGB_565:
                return new int[] {5, 6, 5};
            case ARGB_4444:
                return new int[] {4, 4, 4, 4};

            default:
                return new int[] {8, 8, 8};
        }
    }

    /**
     * The canvas draws straight into the given bitmap, so Android requires that bitmap to be
     * mutable.
     */
    public static Canvas createCanvas(Bitmap bitmap) {
        return new Canvas(bitmap);
    }
}
