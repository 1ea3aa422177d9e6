package app.render;

import java.io.OutputStream;

import app.core.ByteBuffer2;
import app.core.OutputSink;
import doc.util.Strings;

/** Holds an {@link OutputSink} and an optional {@link OutputStream}.
 *
 *  <ul>
 *    <li>With an output stream: {@link #getEncoder()} hands out a fresh
 *        in-memory {@link ByteBuffer2}, whose content {@link #finish()}
 *        copies to the stream.</li>
 *    <li>Without an output stream: the sink given at construction is
 *        used directly.</li>
 *  </ul> */
public final class EncodedWriter {

    /** Optional terminal stream. */
    public OutputStream output;

    /** Underlying sink. Replaced with a {@link ByteBuffer2} when an
     *  {@link #output} stream is set. */
    public OutputSink encoder;

    /** When set, {@link #finish()} neither closes the output stream nor
     *  flushes the sink. */
    public boolean leaveOpen;

    public EncodedWriter(OutputSink encoder, boolean leaveOpen) {
        this.encoder = encoder;
        this.leaveOpen = leaveOpen;
    }

    /** Returns the underlying sink; if an output stream is set, swaps the
     *  sink for a fresh in-memory buffer first. */
    public final OutputSink getEncoder() {
        return (output != null) ? (encoder = new ByteBuffer2(0)) : encoder;
    }

    /** Copies the in-memory buffer to {@link #output} (closing that stream
     *  unless {@link #leaveOpen} is set); otherwise flushes the sink unless
     *  {@link #leaveOpen} is set. */
    public final void finish() {
        try {
            if (output != null) {
                encoder.seek(0);
                Strings.copyTo(encoder, output);

                if (!leaveOpen) {
                    output.close();
                }
            } else if (!leaveOpen) {
                encoder.flush();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /** Rethrows {@code thrown} unchanged, checked exceptions included. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
