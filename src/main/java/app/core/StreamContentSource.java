/*
 * Reads all elements from a ByteSource into a BerSequence. open does the same as loadObject but
 * rethrows an IOException as CausedStateException carrying its message.
 */
package app.core;

import java.io.IOException;

public final class StreamContentSource implements ElementInterface {
    public ByteSource source;

    @Override
    public final Asn1Object open()
    {
        try {
            return new BerSequence(this.source.readElements(), (byte) 0);
        } catch (IOException ioe) {
            throw new CausedStateException(ioe.getMessage(), ioe);
        }
    }

    @Override
    public final Asn1Object loadObject()
        throws IOException {
        return new BerSequence(this.source.readElements(), (byte) 0);
    }

    public StreamContentSource(ByteSource source)
    {
        this.source = source;
    }
}
