/*
 * Reads everything from the stream's current position to its end in the constructor, lets a byte
 * order mark replace the given encoding, and decodes the bytes into one string. nextLine then
 * walks that string from linePosition, so lines come out in order without touching the stream
 * again.
 */
package app.core;

/**
 * The text of a byte stream from its position to its end, decoded with the given encoding.
 * detectBom other than 0 lets a byte order mark at the start choose the encoding instead.
 */
public final class FlushChunk extends ChunkSource {
    public String text;
    public int linePosition;

    public FlushChunk(OutputSink stream, CodePageEncoding encoding, byte detectBom) {
        // The remaining length is cast to int and bounds the loop. A short or failed read stops
        // it, with read holding the count that arrived.
        int length = (int) (stream.getLength() - stream.getPosition());
        byte[] bytes = new byte[Math.max(length, 0)];
        int read = 0;
        while (read < bytes.length) {
            int n = stream.read(bytes, read, bytes.length - read);
            if (n <= 0) {
                break;
            }
            read += n;
        }
        int start = 0;
        if (detectBom != 0) {
            // start skips the mark so it does not reach the text. Matching uses read, not the
            // array size, so bytes that were never read cannot match.
            if (startsWith(bytes, read, CodePageEncoding.utf8Bom)) {
                encoding = CodePageEncoding.getUtf8Encoding();
                start = 3;
            } else if (startsWith(bytes, read, CodePageEncoding.utf16LeBom)) {
                encoding = CodePageEncoding.getUnicodeEncoding();
                start = 2;
            } else if (startsWith(bytes, read, CodePageEncoding.utf16BeBom)) {
                encoding = CodePageEncoding.getBigEndianUnicodeEncoding();
                start = 2;
            }
        }
        this.text = encoding.getString(bytes, start, read - start);
    }

    static boolean startsWith(byte[] bytes, int length, byte[] prefix) {
        if (length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (bytes[i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int getCount() {
        return this.text.length();
    }

    @Override
    public final String getText() {
        return this.text;
    }

    /**
     * Lines end at \n, \r or \r\n.
     */
    @Override
    public final String nextLine() {
        if (this.linePosition >= this.text.length()) {
            // Also the answer at once for an empty text.
            return null;
        }
        int start = this.linePosition;
        int end = start;
        while (end < this.text.length() && this.text.charAt(end) != '\n' && this.text.charAt(end) != '\r') {
            end++;
        }
        // Steps past the terminator. For \r\n the extra step skips the \n, so "a\r\nb" yields "a"
        // and then "b", and "a\n" yields "a" and then null with no empty last line.
        this.linePosition = end + 1;
        if (end < this.text.length() && this.text.charAt(end) == '\r' && end + 1 < this.text.length() && this.text.charAt(end + 1) == '\n') {
            this.linePosition++;
        }
        return this.text.substring(start, end);
    }
}
