package app.core;

import java.io.IOException;

/**
 * An element whose whole object can be read from its source at once.
 */
public interface ContentSource {
    Asn1Object loadObject() throws IOException;
}
