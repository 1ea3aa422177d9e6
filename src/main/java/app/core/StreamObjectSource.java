/*
 * Exposes a buffered stream as ASN.1 data: open and loadObject read its whole contents into a DER
 * octet string, and openStream returns the stream itself.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;

public final class StreamObjectSource implements StreamSource2 {
    public BufferedStream stream;

    public StreamObjectSource(BufferedStream stream) {
        this.stream = stream;
    }

    @Override
    public final Asn1Object open() {
        try {
            // open wraps an IOException in the unchecked CausedStateException, keeping the cause,
            // while loadObject lets it propagate.
            return new DerOctetString(this.stream.toByteArray());
        } catch (IOException ex) {
            throw new CausedStateException("IOException converting stream to byte array: " + ex.getMessage(), ex);
        }
    }

    @Override
    public final InputStream openStream() {
        return this.stream;
    }

    @Override
    public final Asn1Object loadObject() throws IOException {
        return new DerOctetString(this.stream.toByteArray());
    }
}
