/*
 * Reads the streams handed out by a ByteSource one after another as if they were a single stream.
 * When the current stream ends, the next source is opened, and -1 is reported only once nextSource
 * returns null.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;

public final class ChainedInputStream extends InputStream {

    public final ByteSource sources;
    public InputStream current;
    /**
     * True until the first source is opened; once it is false and current is null, every source
     * has been used up and reads return -1 without asking again.
     */
    public boolean started = true;

    public ChainedInputStream(ByteSource sources) {
        this.sources = sources;
    }

    @Override
    public final int read() throws IOException {
        if (current == null) {
            if (!started)
                return -1;
            else {
                // If no source exists yet, started stays true, so a later call asks nextSource
                // again.
                StreamSource2 s = sources.nextSource();
                if (s == null)
                    return -1;
                else {
                    started = false;
                    current = s.openStream();
                }
            }
        }
        int read;
        do {
            read = current.read();
            if (read >= 0)
                return read;
            // The current stream is at its end, so reading moves to the next one; an empty source
            // is skipped this way.
            StreamSource2 s = sources.nextSource();
            if (s == null) {
                current = null;
                return -1;
            }

            current = s.openStream();
        }while (true);
    }

    @Override
    public final int read(byte b[], int off, int len) throws IOException {
        int bytesRead = 0;
        if (current == null) {
            if (!started)
                return -1;
            else {
                StreamSource2 s = sources.nextSource();
                if (s == null)
                    return -1;
                else {
                    started = false;
                    current = s.openStream();
                }
            }
        }
        do {
            // Fills the rest of the range, carrying on into the next source until len bytes are
            // gathered; with len 0 the first call returns 0 and so does this method.
            int read = current.read(b, off + bytesRead, len - bytesRead);
            if (read >= 0) {
                bytesRead += read;
                if (bytesRead == len)
                    return bytesRead;
                continue;
            }
            StreamSource2 s = sources.nextSource();
            if (s == null) {
                current = null;
                // Bytes already copied are still returned when the sources run out; 3 of 10 bytes
                // gives 3, and the next call gives -1.
                return (bytesRead <= 0) ? -1 : bytesRead;
            }
            current = s.openStream();
        }while (true);
    }
}
