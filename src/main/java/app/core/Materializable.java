package app.core;

import java.io.IOException;

/**
 * An element read lazily from a stream, that can be read whole into memory.
 */
public interface Materializable {
    /**
     * The element as a whole object, read from what is left of its stream.
     */
    Asn1Object loadObject() throws IOException;
}
