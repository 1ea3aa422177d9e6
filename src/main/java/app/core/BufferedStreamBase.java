package app.core;

import java.io.InputStream;

/**
 * An input stream that reads the body of one ASN.1 element from an outer stream.
 */
public abstract class BufferedStreamBase extends InputStream {
    public final InputStream source;
    public final int limit;

    public BufferedStreamBase(InputStream source, int limit) {
        this.source = source;
        this.limit = limit;
    }

    /**
     * Called when this body is read to its end: an outer indefinite-length body, held back from
     * looking for its end marker while this one was read, looks for it again.
     */
    public void handleEnd() {
        if (this.source instanceof IndefiniteLengthStream) {
            ((IndefiniteLengthStream) this.source).detectEnd = true;
        }
    }
}
