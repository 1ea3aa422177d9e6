package app.core;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the media type that the "mimetype" entry of an OpenDocument package holds: its whole
 * text, in ASCII.
 */
public final class MimetypeReader {
    public final OutputSink file;

    public MimetypeReader(OutputSink file) {
        this.file = file;
    }

    /**
     * The media type, without surrounding white space; null for an empty entry.
     */
    public final String read() {
        this.file.seek(0L);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        int n;
        while ((n = this.file.read(buffer, 0, buffer.length)) > 0) {
            out.write(buffer, 0, n);
        }
        String text = new String(out.toByteArray(), StandardCharsets.US_ASCII).trim();
        return text.length() == 0 ? null : text;
    }
}
