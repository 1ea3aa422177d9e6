/*
 * ASN.1 sequence that keeps its encoded content bytes and parses them into elements only when an
 * element, the size or a converted form is first requested. parseEncoded appends the parsed
 * objects and drops the bytes, which marks the sequence as parsed. Until then, encode and
 * encodedLength work from the raw bytes, and elements iterates over them without parsing.
 */
package app.core;

import java.io.IOException;
import java.util.Enumeration;

public final class LazyDerSequence extends Asn1Sequence {
    public byte[] encodedBytes;

    public final void parseEncoded() {
        Asn1ObjectIterator asn1ObjectIterator = new Asn1ObjectIterator(this.encodedBytes);
        while (asn1ObjectIterator.hasMoreElements()) {
            this.objects.addElement(asn1ObjectIterator.nextElement());
        }
        // Null bytes mark the sequence as parsed, so later calls skip this step.
        this.encodedBytes = null;
    }

    public LazyDerSequence(byte[] bArr) {
        super();
        this.encodedBytes = bArr;
    }

    @Override
    public synchronized Asn1Encodable getObjectAt(int i) {
        byte[] bArr = this.encodedBytes;
        if (bArr != null) {
            parseEncoded();
        }
        return (Asn1Encodable) this.objects.elementAt(i);
    }

    @Override
    public void encode(Asn1OutputStream asn1OutputStream) throws IOException {
        byte[] bArr = this.encodedBytes;
        if (bArr != null) {
            // Writes the stored bytes unchanged under tag 48, so no parse is needed.
            asn1OutputStream.writePrimitive(48, bArr);
        } else {
            super.toDerObject().encodeTo(asn1OutputStream);
        }
    }

    @Override
    public synchronized Asn1Object toDerObject() {
        if (this.encodedBytes != null) {
            parseEncoded();
        }
        return super.toDerObject();
    }

    @Override
    public synchronized Asn1Object toDlObject() {
        if (this.encodedBytes != null) {
            parseEncoded();
        }
        return super.toDlObject();
    }

    @Override
    public int encodedLength() {
        byte[] bArr = this.encodedBytes;
        if (bArr != null) {
            // One tag byte, the size of the length field, then the content bytes.
            return SizeEstimator.unsignedIntSize(bArr.length) + 1 + this.encodedBytes.length;
        }
        return super.toDerObject().encodedLength();
    }

    @Override
    public synchronized int size() {
        if (this.encodedBytes != null) {
            parseEncoded();
        }
        return super.size();
    }

    @Override
    public synchronized Enumeration elements() {
        byte[] bArr = this.encodedBytes;
        if (bArr == null) {
            return super.elements();
        }
        // Returns a fresh iterator over the bytes on each call and leaves objects unfilled.
        return new Asn1ObjectIterator(bArr);
    }
}
