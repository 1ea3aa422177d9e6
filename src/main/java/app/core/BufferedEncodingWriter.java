/*
 * Writes encodable objects to a wrapped stream in one fixed encoding, so both the DER and BER
 * conversions return this same writer. writeObject opens the sink, normalizes the result and has
 * it encode itself here.
 */
package app.core;

import java.io.IOException;
import java.io.OutputStream;

public final class BufferedEncodingWriter extends Asn1OutputStream {
    public BufferedEncodingWriter(OutputStream stream) {
        super(stream);
    }

    @Override
    public final Asn1OutputStream toDerStream() {
        return this;
    }

    @Override
    public final Asn1OutputStream toBerStream() {
        return this;
    }

    @Override
    public final void writeObject(StreamOpener sink) {
        try {
            if (sink == null) {
                throw new IOException("null object detected");
            } else {
                sink.open().normalize().encodeTo(this);
            }
        } catch (Throwable ex) {
            // Failures, including the IOException for a null sink, leave here unchanged and
            // undeclared.
            throw sneakyThrow(ex);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
