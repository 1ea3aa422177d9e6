/*
 * Encodes its elements as one BER set of unknown length: a two-byte header, each element's own
 * encoding in enumeration order, then two zero bytes that close the contents; encodedLength adds
 * up the same pieces.
 */
package app.core;

import java.io.IOException;
import java.util.Enumeration;

/**
 * A SET written in BER with indefinite length.
 */
public final class BerSet extends ASN1Util {
    public BerSet(AsnVector v) {
        super(v, false);
    }

    @Override
    public void encode(Asn1OutputStream out) throws IOException {
        out.writeByte(49); // SET, constructed

        out.writeByte(0x80); // indefinite length
        Enumeration e = getObjects();
        while (e.hasMoreElements()) {
            out.writeObject((StreamOpener) e.nextElement());
        }
        out.writeByte(0x00);
        out.writeByte(0x00);
    }

    @Override
    public int encodedLength() {
        int length = 0;
        Enumeration e = getObjects();
        while (e.hasMoreElements()) {
            Object obj = e.nextElement();
            length += ((StreamOpener) obj).open().encodedLength();
        }
        length += 2;
        // Example: elements encoding to 3 and 5 bytes give 8, the two closing zeros make 10, and
        // the tag and length bytes make 12.
        return 1 + length + 1;
    }
}
