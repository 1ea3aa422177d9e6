/*
 * Encodes a sequence in DER form: tag byte 48 (0x30), then the content length, then each element
 * written through the stream returned by toDerStream. contentLength adds up the encoded length of
 * every element and stores the total in cachedLength, and both encode and encodedLength read that
 * total. The total is computed on first use and is not recomputed afterwards.
 */
package app.core;

import java.io.IOException;
import java.util.Enumeration;

public final class DerSequence
extends ASN1Sequence {
    /**
     * A value of -1 means the content length has not been computed yet.
     */
    public int cachedLength = -1;

    public DerSequence() {
    }

    public DerSequence(AsnVector vector) {
        super(vector);
    }

    public DerSequence(Asn1Element[] elements) {
        super(elements);
    }

    public final int contentLength() {
        if (this.cachedLength < 0) {
            int length = 0;
            Enumeration enumeration = this.elements();
            while (enumeration.hasMoreElements()) {
                // Each element is opened and converted to its primitive form, so the sum matches
                // what writeObject emits.
                length += ((Asn1Element) enumeration.nextElement()).open().toPrimitive().encodedLength();
            }
            this.cachedLength = length;
        }
        return this.cachedLength;
    }

    @Override
    public final void encode(Asn1OutputStream out) throws IOException {
        Asn1OutputStream derStream = out.toDerStream();
        int length = this.contentLength();
        // Tag and length are written to the original stream, while the elements go through the DER
        // stream.
        out.writeByte(48);
        out.writeLength(length);
        Enumeration enumeration = this.elements();
        while (enumeration.hasMoreElements()) {
            derStream.writeObject((Asn1Element) enumeration.nextElement());
        }
    }

    @Override
    public final int encodedLength() {
        int length = this.contentLength();
        // The full size is one tag byte, plus the size of the length field as given by
        // SizeEstimator.unsignedIntSize, plus the content.
        return SizeEstimator.unsignedIntSize(length) + 1 + length;
    }
}
