package app.core;

import java.io.IOException;

import doc.util.Strings;

/**
 * ASN.1 primitive that wraps a byte array, built from Strings.copyOf of the argument and encoded
 * with tag 0x19. asString decodes the bytes as Latin-1, and equality and hashing both go by the
 * byte content.
 */
public final class PdfByteString extends Asn1Object implements StringRepresentable {

    public final byte[] data;

    public PdfByteString(byte[] data) {
        this.data = Strings.copyOf(data);
    }

    @Override
    public String asString() {
        return StringUtil2.latin1ToString(data);
    }

    @Override
    public int hashCode() {
        return Strings.hashOf(data);
    }

    @Override
    public void encode(Asn1OutputStream out) throws IOException {
        out.writePrimitive(0x19, data);
    }

    @Override
    public boolean asn1Equals(Asn1Object na) {
        return (na instanceof PdfByteString) && Strings.areEqual(data, ((PdfByteString)na).data);
    }

    @Override
    public boolean isConstructed() {
        return false;
    }

    @Override
    public int encodedLength() {
        // One tag byte, the size of the length field from unsignedIntSize, then the data; for
        // example, 10 data bytes give 1 + unsignedIntSize(10) + 10.
        return 1 + SizeEstimator.unsignedIntSize(data.length) + data.length;
    }
}
