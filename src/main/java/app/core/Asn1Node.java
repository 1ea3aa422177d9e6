package app.core;

import java.io.IOException;

/**
 * An element read lazily from an encoding; its object is read when asked for. Implementations
 * give the object under one of the two names, and the other follows.
 */
public interface Asn1Node extends StreamOpener {

    default Asn1Object toASN1Object() throws IOException {
        return this.load();
    }

    default Asn1Object load() throws IOException {
        return this.open();
    }
}
