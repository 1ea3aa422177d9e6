/*
 * Adapts a ByteSource to an AuxiliaryHolder: loadObject wraps the source's elements in a
 * SequenceValue, and open calls it, turning an IOException into an unchecked IllegalStateException
 * with its message.
 */
package app.core;

import java.io.IOException;

public final class StreamSourceAdapter implements AuxiliaryHolder {
    public ByteSource source;

    public StreamSourceAdapter(ByteSource source) {
        this.source = source;
    }

    @Override
    public final Asn1Object loadObject() throws IOException {
        return new SequenceValue(source.readElements());
    }

    @Override
    public final Asn1Object open() {
        try {
            return loadObject();
        } catch (IOException exception) {
            throw new IllegalStateException(exception.getMessage());
        }
    }
}
