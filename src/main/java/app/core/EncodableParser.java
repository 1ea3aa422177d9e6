package app.core;

import java.io.IOException;

/**
 * An ASN.1 object read from a stream on demand: loadObject reads the whole of it.
 */
public interface EncodableParser {
    Asn1Object loadObject() throws IOException;
}
