package app.render;

/**
 * Reads the marker structure of JPEG data up to the start of the scan and gives the frame size.
 * Data that is not a well-formed JPEG stream throws IllegalArgumentException.
 */
public final class JpegDecoder {
    private JpegDecoder() {
    }

    /** The width and height from the frame header. */
    public static int[] decode(byte[] data) {
        if (data == null || data.length < 4 || (data[0] & 255) != 0xFF || (data[1] & 255) != 0xD8) {
            throw new IllegalArgumentException("No JPEG start of image.");
        }
        int[] size = null;
        int pos = 2;
        while (true) {
            // fill bytes 0xFF may stand before a marker
            if (pos >= data.length || (data[pos] & 255) != 0xFF) {
                throw new IllegalArgumentException("Bad JPEG marker.");
            }
            while (pos < data.length && (data[pos] & 255) == 0xFF) {
                pos++;
            }
            if (pos >= data.length) {
                throw new IllegalArgumentException("Truncated JPEG data.");
            }
            int marker = data[pos++] & 255;
            if (marker == 0xD9) {
                throw new IllegalArgumentException("JPEG data ends before its scan.");
            }
            if (marker == 0x01 || marker >= 0xD0 && marker <= 0xD7) {
                continue;
            }
            if (pos + 2 > data.length) {
                throw new IllegalArgumentException("Truncated JPEG segment.");
            }
            int length = (data[pos] & 255) << 8 | data[pos + 1] & 255;
            if (length < 2 || pos + length > data.length) {
                throw new IllegalArgumentException("Bad JPEG segment length.");
            }
            // SOF0..SOF15 except DHT (C4), JPG (C8) and DAC (CC) hold the frame size
            if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
                if (length < 7) {
                    throw new IllegalArgumentException("Bad JPEG frame header.");
                }
                int height = (data[pos + 3] & 255) << 8 | data[pos + 4] & 255;
                int width = (data[pos + 5] & 255) << 8 | data[pos + 6] & 255;
                size = new int[] { width, height };
            }
            if (marker == 0xDA) {
                if (size == null || size[0] == 0) {
                    throw new IllegalArgumentException("JPEG scan without a frame size.");
                }
                return size;
            }
            pos += length;
        }
    }
}
