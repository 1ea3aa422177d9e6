package app.core;

import java.io.IOException;

public final class StreamAdapter
        implements AuxiliaryHolder {
    public ByteSource source;

    @Override
    public final Asn1Object open() {
        // Wraps IOException in an unchecked exception that keeps only the message.
        // loadObject lets the exception propagate instead.
        try {
            return new DerSequence(source.readBytes());
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    public StreamAdapter(ByteSource e) {
        source = e;
    }

    @Override
    public final Asn1Object loadObject() throws IOException {
        return new DerSequence(source.readBytes());
    }

}
