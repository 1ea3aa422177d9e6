package app.core;

import android.graphics.Bitmap;
import java.io.ByteArrayOutputStream;

/**
 * Reads the image objects of an EMF+ record: a bitmap, compressed (PNG, JPEG, GIF ...) or as
 * pixels, or a metafile. end is the stream position where the record's data stops.
 */
public final class StyleReader {
    public StreamReader stream;
    public DocumentContext context;

    public StyleReader(StreamReader stream, DocumentContext context) {
        this.stream = stream;
        this.context = context;
    }

    /**
     * The image that stands at the stream's position. Pixel formats other than 24 and 32 bits per
     * pixel are reported to the context and give null.
     */
    public final EncodedData read(long end) {
        this.stream.readInt();
        int type = this.stream.readInt();
        switch (type) {
            case 1: {
                int width = this.stream.readInt();
                int height = this.stream.readInt();
                int stride = this.stream.readInt();
                int pixelFormat = this.stream.readInt();
                int kind = this.stream.readInt();
                byte[] data;
                if (kind == 1) {
                    data = this.stream.readBytes((int) (end - this.stream.cursor.position()));
                } else {
                    data = this.readPixels(width, height, stride, pixelFormat);
                    if (data == null) {
                        this.context.addHeading("EMF+ bitmaps of this pixel format are not supported.");
                        return null;
                    }
                }
                return new RasterData(data, width, height);
            }
            case 2: {
                this.stream.readInt();
                int size = this.stream.readInt();
                return new EmbeddedMetafile(this.stream.readBytes(size), this.context);
            }
            default:
                throw new IllegalArgumentException("Unknown EMF+ image type " + type + ".");
        }
    }

    /**
     * Rows of blue, green, red (and alpha) bytes, top row first, encoded as PNG.
     */
    private byte[] readPixels(int width, int height, int stride, int pixelFormat) {
        int bytesPerPixel;
        boolean hasAlpha;
        switch (pixelFormat) {
            case 0x0026200A:
            case 0x000E200B:
                bytesPerPixel = 4;
                hasAlpha = true;
                break;
            case 0x00022009:
                bytesPerPixel = 4;
                hasAlpha = false;
                break;
            case 0x00021808:
                bytesPerPixel = 3;
                hasAlpha = false;
                break;
            default:
                return null;
        }
        int[] colors = new int[width * height];
        for (int y = 0; y < height; y++) {
            byte[] row = this.stream.readBytes(Math.abs(stride));
            for (int x = 0; x < width; x++) {
                int i = x * bytesPerPixel;
                int alpha = hasAlpha ? row[i + 3] & 0xFF : 0xFF;
                colors[y * width + x] = alpha << 24 | (row[i + 2] & 0xFF) << 16 | (row[i + 1] & 0xFF) << 8 | (row[i] & 0xFF);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * An encoded bitmap, drawn at its pixel size from the origin.
     */
    public static final class RasterData extends EncodedData {
        public final int width;
        public final int height;

        public RasterData(byte[] data, int width, int height) {
            super(data);
            this.width = width;
            this.height = height;
        }

        @Override
        public final CopyableOperation build() {
            return new LayerNode(0L, DateParseHelper.packFloats(this.width, this.height), this.data);
        }
    }
}
