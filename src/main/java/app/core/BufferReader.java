/*
 * Drains the stream into memory in 4096-byte chunks, picks a charset from any byte order mark at
 * the front, and decodes the rest with the mark dropped.
 */
package app.core;

import java.io.ByteArrayOutputStream;

/**
 * Reads the text of a stream from its position as UTF-8; a byte order mark at the start says
 * whether it is UTF-8, UTF-16 or UTF-32 instead.
 */
public final class BufferReader {
    public OutputSink stream;

    public BufferReader(OutputSink stream) {
        this.stream = stream;
    }

    public String readToEnd() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Stops at the first read that returns 0 or less, so a stream that returns 0 before its
        // end gives shorter text.
        while ((n = this.stream.read(buf, 0, buf.length)) > 0) {
            bytes.write(buf, 0, n);
        }
        byte[] data = bytes.toByteArray();
        String charset = "UTF-8";
        int skip = 0;
        if (data.length >= 3 && (data[0] & 0xFF) == 0xEF && (data[1] & 0xFF) == 0xBB && (data[2] & 0xFF) == 0xBF) {
            skip = 3;
        } else if (data.length >= 4 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xFE && data[2] == 0 && data[3] == 0) {
            charset = "UTF-32LE";
            skip = 4;
        } else if (data.length >= 2 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xFE) {
            charset = "UTF-16LE";
            skip = 2;
        } else if (data.length >= 2 && (data[0] & 0xFF) == 0xFE && (data[1] & 0xFF) == 0xFF) {
            charset = "UTF-16BE";
            skip = 2;
        } else if (data.length >= 4 && data[0] == 0 && data[1] == 0 && (data[2] & 0xFF) == 0xFE && (data[3] & 0xFF) == 0xFF) {
            charset = "UTF-32BE";
            skip = 4;
        }
        // With no mark, skip stays 0 and every byte is decoded as UTF-8.
        return new String(data, skip, data.length - skip, java.nio.charset.Charset.forName(charset));
    }

    /**
     * Closes the stream.
     */
    public void close() {
        this.stream.close();
    }
}
