/*
 * Encodes a bit string as a primitive ASN.1 value with tag 3, whose content is one pad-bit count
 * byte followed by the data bytes.
 */
package app.core;

import java.io.IOException;

public final class BitStringObject extends BitStringBase {

    public BitStringObject(byte[] data, int pad) {
        super(data, pad);
    }

    @Override
    public final int encodedLength() {
        // Tag byte, length field, then content one byte longer than data; 4 data bytes give 5
        // content bytes.
        return 1 + SizeEstimator.unsignedIntSize(data.length + 1) + data.length + 1;
    }

    @Override
    public final void encode(Asn1OutputStream out) throws IOException {
        byte[] bytes = new byte[data.length + 1];
        bytes[0] = (byte)padBits;
        System.arraycopy(data, 0, bytes, 1, bytes.length - 1);
        out.writePrimitive(3, bytes);
    }

    @Override
    public final boolean isConstructed() {
        return false;
    }
}
